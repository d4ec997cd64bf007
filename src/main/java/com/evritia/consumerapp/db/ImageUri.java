/*
 * Plain data holder for one image entry. It carries an id, two paths, a sid, remote and local
 * URLs, and flags for selection, local changes and upload state, plus a retry count. DaoSession
 * registers it as the entity handled by ImagesUriDao. The no-arg constructor keeps the field
 * defaults, while the full constructor overwrites every field with whatever it is given.
 */
package com.evritia.consumerapp.db;

public class ImageUri {

    /**
     * Boxed Long, so an image that has no id yet holds null.
     */
    private Long id;
    private String imagePath;
    private String realPath;
    private String sid;
    /**
     * These defaults apply only through the no-arg constructor: new ImageUri() gives selected
     * false, dirty false and retryCount 0.
     */
    private Boolean selected = false;
    private Boolean dirty = false;
    /**
     * No default, so this is null after the no-arg constructor.
     */
    private Boolean uploaded;
    private String remoteUrl;
    private String localUrl;
    /**
     * Kept as an Integer. Nothing in this class increments it; callers change it through
     * setRetryCount.
     */
    private Integer retryCount = 0;

    public ImageUri(){

    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSid() {
        return this.sid;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public Integer getRetryCount() {
        return this.retryCount;
    }

    public String getRealPath() {
        return this.realPath;
    }

    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    public String getLocalUrl() {
        return this.localUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRealPath(String realPath) { this.realPath = realPath; }

    public Boolean getDirty() {
        return this.dirty;
    }

    public void setDirty(Boolean dirty) {
        this.dirty = dirty;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getUploaded() {
        return this.uploaded;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Argument order differs from field order: uploaded comes before the URLs and dirty comes
     * after them. A null passed for selected, dirty or retryCount replaces the default, and
     * unboxing that getter's result then throws NullPointerException.
     */
    public ImageUri(Long id, String imagePath, String realPath, String sid,
            Boolean selected, Boolean uploaded, String remoteUrl, String localUrl,
            Boolean dirty, Integer retryCount) {
        this.id = id;
        this.imagePath = imagePath;
        this.realPath = realPath;
        this.sid = sid;
        this.selected = selected;
        this.uploaded = uploaded;
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
        this.dirty = dirty;
        this.retryCount = retryCount;
    }
}
