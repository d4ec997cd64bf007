package app.model;

/**
 * Holds one preview page: imageUrl (the image address) and remarks (its caption), exactly as set,
 * with no checks.
 */
public class Credentials {
    String imageUrl;
    String remarks;

    public String getRemarks() {
        return remarks;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
