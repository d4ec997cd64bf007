/*
 * Holds ten string fields of one address record, each with a getter and a setter that store and
 * return values as given. Nothing is checked or trimmed, and any field never set reads as null.
 */
package app.model;

/**
 * Plain holder for one saved delivery address (AddressListCallback). The fields are
 * package-private, so code outside app.model must use the accessors.
 */
public class Profile {
    String contactId;
    String address2;
    String email;
    String phone;
    String address1;
    String city;
    String state;
    /**
     * Kept as a String, so the code's digits are stored exactly as given, including any leading
     * zero.
     */
    String pincode;
    String country;
    /**
     * Null until setLandmark is called, since no constructor sets defaults.
     */
    String landmark;

    public String getAddress2() {
        return address2;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getContactId() {
        return contactId;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getAddress1() {
        return address1;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
