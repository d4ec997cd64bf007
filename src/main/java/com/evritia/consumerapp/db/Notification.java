/*
 * Plain data holder for one notification. It holds text fields (title, message, type, link, image
 * URL, status, category, date), read and deleted flags, and a numeric timestamp. DaoSession
 * registers it as the entity handled by NotificationDao. It does no checks or conversions, so
 * every getter returns exactly what was last set.
 */
package com.evritia.consumerapp.db;

public class Notification {
    /**
     * Boxed, so a notification without an id can carry null.
     */
    private Long id;
    private String title;
    private String message;
    private String type;
    private String link;
    private String imageUrl;
    private String status;
    private String category;
    /**
     * The date is held as free text and is not derived from timestamp, so the two can disagree if
     * only one is set.
     */
    private String date;
    /**
     * Both flags start false after the no-arg constructor. The full constructor replaces them with
     * its arguments, null included.
     */
    private Boolean read = false;
    private Boolean deleted = false;
    /**
     * Has no default, so it is null until set; unboxing it into a long before then throws
     * NullPointerException.
     */
    private Long timestamp;

    public Notification(){

    }
    public void setId(Long id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return this.message;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getType() {
        return this.type;
    }

    public String getLink() {
        return this.link;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getDate() {
        return this.date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return this.status;
    }

    public Boolean getRead() {
        return this.read;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Parameters follow field declaration order exactly, ending with read, deleted and timestamp.
     */
    public Notification(Long id, String title, String message, String type,
            String link, String imageUrl, String status, String category,
            String date, Boolean read, Boolean deleted, Long timestamp) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.type = type;
        this.link = link;
        this.imageUrl = imageUrl;
        this.status = status;
        this.category = category;
        this.date = date;
        this.read = read;
        this.deleted = deleted;
        this.timestamp = timestamp;
    }
}
