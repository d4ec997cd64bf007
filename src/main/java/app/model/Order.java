/*
 * Holds the values for one order row. Each setter stores its argument into one field and the
 * matching getter returns it, with no shared state and no required call order between fields.
 */
package app.model;

/**
 * One order of the order list, as OrdersPageCallback fills it: ten independent string fields, and
 * no setter checks its input.
 */
public class Order {
    /**
     * The id is sent as the "oid" argument when the order's details screen is opened.
     */
    String id;
    String totalAmount;
    String consumerName;
    String chemistMobile;
    /**
     * totalQty and totalAmount are kept as strings and never parsed here, so whatever formatting
     * the source used reaches the details screen unchanged.
     */
    String totalQty;
    String createdAt;
    String placedBy;
    String type;
    String chemistName;
    String status;

    /**
     * Every field starts as null, so a getter returns null until its setter has run.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getChemistName() {
        return chemistName;
    }

    public String getChemistMobile() {
        return chemistMobile;
    }

    public String getId() {
        return id;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getStatus() {
        return status;
    }
    public String getConsumerName() {
        return consumerName;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter keeps the reference it is given, null included, so the getter returns exactly
     * what was last stored.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setChemistName(String chemistName) {
        this.chemistName = chemistName;
    }

    public void setChemistMobile(String chemistMobile) {
        this.chemistMobile = chemistMobile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlacedBy(String placedBy) {
        this.placedBy = placedBy;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
