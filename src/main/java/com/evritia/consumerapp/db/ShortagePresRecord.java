/*
 * Plain data holder for a shortage entry. It has sixteen text fields describing a drug, its batch,
 * supplier, dates, codes and status, plus an approved flag. DaoSession registers it as the entity
 * handled by GetShortagePresDao. Quantity, price and the dates are all strings, so no parsing,
 * validation or arithmetic happens here. It has the same sixteen text fields as ShortageRecord and
 * adds only approved.
 */
package com.evritia.consumerapp.db;

public class ShortagePresRecord {

    /**
     * The class declares no id field; every field is a data value.
     */
    private String drugName;
    private String batchNumber;
    private String manufacturer;
    private String expiryDate;
    /**
     * Held as text, so values are stored exactly as written and comparing two quantities compares
     * strings: "9" sorts after "10".
     */
    private String quantity;
    private String unit;
    /**
     * Price is text as well, so any currency or decimal format is kept exactly as set.
     */
    private String price;
    private String status;
    private String remarks;
    private String supplierName;
    /**
     * Request, order and expiry dates are plain strings, and no format is enforced here.
     */
    private String requestDate;
    private String orderDate;
    private String code;
    private String description;
    private String category;
    private String reference;
    /**
     * Starts false after the no-arg constructor. The full constructor overwrites it, so passing
     * null there leaves getApproved returning null.
     */
    private Boolean approved = false;

    public String getRequestDate() {
        return this.requestDate;
    }

    public String getReference() {
        return this.reference;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getCategory() {
        return this.category;
    }

    public String getPrice() {
        return this.price;
    }

    public String getBatchNumber() {
        return this.batchNumber;
    }

    /**
     * Returns the Boolean as stored, so callers that unbox it need approved to be non-null.
     */
    public Boolean getApproved() { return this.approved; }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getStatus() {
        return this.status;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public String getDrugName() {
        return this.drugName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCode() {
        return this.code;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public ShortagePresRecord(){

    }

    /**
     * Parameters follow field declaration order, seventeen in all with approved last. Two adjacent
     * String arguments can be swapped and still compile, so the order must be checked by hand.
     */
    public ShortagePresRecord(String drugName, String batchNumber, String manufacturer,
            String expiryDate, String quantity, String unit, String price, String status, String remarks,
            String supplierName, String requestDate, String orderDate, String code, String description,
            String category, String reference, Boolean approved) {
        this.drugName = drugName;
        this.batchNumber = batchNumber;
        this.manufacturer = manufacturer;
        this.expiryDate = expiryDate;
        this.quantity = quantity;
        this.unit = unit;
        this.price = price;
        this.status = status;
        this.remarks = remarks;
        this.supplierName = supplierName;
        this.requestDate = requestDate;
        this.orderDate = orderDate;
        this.code = code;
        this.description = description;
        this.category = category;
        this.reference = reference;
        this.approved = approved;
    }

    /**
     * Accepts null, which replaces the false default.
     */
    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }


    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
