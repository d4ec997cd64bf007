package app.model;

/**
 * Holds one preview page: id (the image address) and status (its caption), exactly as set, with
 * no checks.
 */
public class Credentials {
    String id;
    String status;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }
}
