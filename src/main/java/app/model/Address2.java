package app.model;

/**
 * Ten independent string fields. Setting zip does not touch pincode, and no setter checks its
 * input.
 */
public class Address2 {
    String city;
    String street;
    String state;
    String zip;
    String country;
    String landmark;
    String area;
    String pincode;
    String locality;
    String district;

    /**
     * Every field starts as null, so a getter returns null until its setter has run.
     */
    public String getLandmark() {
        return landmark;
    }

    public String getStreet() {
        return street;
    }

    public String getLocality() {
        return locality;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }
    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
    public void setStreet(String street) {
        this.street = street;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
