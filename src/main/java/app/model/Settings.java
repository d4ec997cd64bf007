package app.model;

/**
 * One line of an order, as the order-details reply fills it (OrderDetailsCallback). quantity holds
 * the line total, mrp times qty.
 */
public class Settings {
    String id;
    /**
     * A boxed Boolean that defaults to false rather than null; it has no accessor here.
     */
    Boolean enabled =false;
    /**
     * These fields are public, so they can be read directly. This matters where no getter exists,
     * as for drugId, orderId, discount and chemistId.
     */
    public String orderId,prescriptionUrl,drugId,brand,qty,mrp,discount,chemistId;
    /**
     * remarks and quantity are package-private, so code outside app.model reaches them only
     * through their accessors.
     */
    String remarks,quantity;

    public String getBrand() {
        return brand;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getQty() {
        return qty;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getId() {
        return id;
    }

    public String getPrescriptionUrl() {
        return prescriptionUrl;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrescriptionUrl(String prescriptionUrl) {
        this.prescriptionUrl = prescriptionUrl;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setChemistId(String chemistId) {
        this.chemistId = chemistId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getQuantity() {
        return quantity;
    }

}
