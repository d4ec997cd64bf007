/*
 * Plain data holder for a shortage entry made of sixteen text fields covering the drug, batch,
 * manufacturer, quantity, price, supplier, dates, codes and status. DaoSession registers it as the
 * entity handled by GetShortageDao. Every field is a String with no default, so all of them are
 * null after the no-arg constructor, and nothing is parsed or checked. ShortagePresRecord carries
 * the same fields plus an approved flag.
 */
package com.evritia.consumerapp.db;

public class ShortageRecord {
    /**
     * The class declares no id field; every field is a data value.
     */
    private String drugName;
    private String batchNumber;
    private String manufacturer;
    private String expiryDate;
    /**
     * Quantity and price are text, so comparisons between them are string comparisons: "9" sorts
     * after "10".
     */
    private String quantity;
    private String unit;
    private String price;
    private String status;
    private String remarks;
    private String supplierName;
    /**
     * Dates are kept as written, with no format enforced or converted.
     */
    private String requestDate;
    private String orderDate;
    private String code;
    private String description;
    private String category;
    /**
     * Last of the sixteen fields; the full constructor takes them in this same order.
     */
    private String reference;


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

    public String getManufacturer() {
        return this.manufacturer;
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

    public ShortageRecord(){

    }

    /**
     * Sixteen String parameters in field order, from drugName first to reference last. Because
     * they all share one type, swapped arguments still compile, so positions must be matched
     * carefully.
     */
    public ShortageRecord(String drugName, String batchNumber, String manufacturer,
            String expiryDate, String quantity, String unit, String price, String status, String remarks,
            String supplierName, String requestDate, String orderDate, String code, String description,
            String category, String reference) {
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
    }

    /**
     * Each setter stores the value as given, null included, with no trimming or validation.
     */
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

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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
