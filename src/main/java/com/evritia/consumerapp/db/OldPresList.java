/*
 * Plain data holder for a prescription entry with a Long id, patient and doctor names, an uploaded
 * flag and an image path. DaoSession registers it as the entity handled by OLDPresListDao. Unlike
 * OldPres, it has a numeric id and its flag defaults to false.
 */
package com.evritia.consumerapp.db;

public class OldPresList {
    /**
     * Null until assigned, so an entry can exist before it has an id.
     */
    private Long id;
    private String patientName;
    private String doctorName;
    /**
     * false only after the no-arg constructor. The full constructor sets whatever it is passed,
     * null included.
     */
    private Boolean uploaded = false;
    private String imagePath;


    public Long getId() {
        return this.id;
    }

    public Boolean getUploaded() {
        return this.uploaded;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDoctorName(){
        return this.doctorName;
    }

    public OldPresList(){

    }

    /**
     * Parameters follow field declaration order.
     */
    public OldPresList(Long id, String patientName, String doctorName,
            Boolean uploaded, String imagePath) {
        this.id = id;
        this.patientName = patientName;
        this.doctorName = doctorName;
        this.uploaded = uploaded;
        this.imagePath = imagePath;
    }



    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }
}
