/*
 * Plain holder for a user's profile: eight string fields, each with a getter and a setter, and no
 * validation or derived values. Every field may be null; the no-argument constructor leaves all of
 * them null, and the full constructor sets them from arguments in declaration order. Because every
 * argument is a String, a swap between two positions still compiles, so callers must keep the
 * mobile, name, email, landmark, address1, address2, city, pincode order.
 */
package com.evritia.consumerapp.db;

/**
 * The signed-in user's profile as stored by ProfileDao; mobile is the key.
 */
public class Profile {
    private String mobile;
    private String name;
    private String email;
    private String landmark;
    private String address1;
    private String address2;
    private String city;
    /**
     * Held as a String, so leading zeros of a postal code are kept as typed.
     */
    private String pincode;

    public Profile() {
    }

    /**
     * The argument order is mobile, name, email, landmark, address1, address2, city, pincode; all
     * eight are String.
     */
    public Profile(String mobile, String name, String email, String landmark, String address1, String address2, String city, String pincode) {
        this.mobile = mobile;
        this.name = name;
        this.email = email;
        this.landmark = landmark;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.pincode = pincode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandmark() {
        return this.landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return this.pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
