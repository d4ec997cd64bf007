package app.model;

/**
 * Holds username and password exactly as set, with no checks.
 */
public class Credentials {
    String username;
    String password;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
