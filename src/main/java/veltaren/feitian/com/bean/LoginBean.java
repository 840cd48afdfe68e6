/*
 * Plain holder for the logged-in user's fields, filled from the login reply and written and read
 * back through UserHelper.
 */
package veltaren.feitian.com.bean;

/**
 * The logged-in user as UserHelper stores it. uid is null when nobody is logged in.
 */
public class LoginBean {
    private String uid;
    /**
     * Sent together with uid on requests that need a login, such as the user's show-off list.
     */
    private String key;
    private String username;
    private String mobile;
    private String img;
    /**
     * Parsed from a string in the login reply, and 0 when the reply has no money.
     */
    private float money;
    /**
     * Whole points, parsed with Long.parseLong, so a decimal value in the reply cannot be stored
     * here.
     */
    private long score;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
