package veltaren.feitian.com.bean;

/**
 * The winner of an order's issue (flddlist), filled by hand from the keys huode and username.
 */
public class User {
    private String huode;
    private String username;

    public void setHuode(String huode) {
        this.huode = huode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
