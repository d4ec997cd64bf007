/*
 * Plain data holder for a prescription with a String presId, patient and doctor names, an image
 * path and a synced flag. DaoSession registers it as the entity handled by OLDPresDao.
 */
package com.evritia.consumerapp.db;

/**
 * presId is the only identifier here. synced has no default.
 */
public class OldPres {
    private String presId;
    private String patientName;
    private String doctorName;
    private String imagePath;
    /**
     * Held as a Boolean, so using getSynced() directly in a condition throws NullPointerException
     * while the field is still null.
     */
    private Boolean synced;


    public String getDoctorName(){
        return this.doctorName;
    }

    public String getPresId() {
        return this.presId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setPresId(String presId) {
        this.presId = presId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public OldPres(){

    }

    /**
     * Parameters follow field order, with presId first and synced last.
     */
    public OldPres(String presId, String patientName, String doctorName,
            String imagePath, Boolean synced) {
        this.presId = presId;
        this.patientName = patientName;
        this.doctorName = doctorName;
        this.imagePath = imagePath;
        this.synced = synced;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
