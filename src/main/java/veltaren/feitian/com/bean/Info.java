package veltaren.feitian.com.bean;

/**
 * One participant of an issue (get_canyurenshu), filled by hand from the reply's JSON keys
 * uid, img, time, username and ip.
 */
public class Info {
    private String uid;
    private String img;
    private String time;
    private String username;
    private String user_ip;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_ip() {
        return user_ip;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }
}
