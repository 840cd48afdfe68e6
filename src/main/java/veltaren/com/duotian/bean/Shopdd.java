/*
 * Holds six text values behind getter and setter pairs that store and return them unchanged,
 * without checks. Unlike most classes in this package it is not Serializable.
 */
package veltaren.com.duotian.bean;

public class Shopdd {

    private String sd_id;
    private String username;
    private String imgtitle;
    private String ping;
    private String pinglun;
    private String zan;

    public String getImgtitle() {
        return imgtitle;
    }

    public void setImgtitle(String imgtitle) {
        this.imgtitle = imgtitle;
    }

    public String getSd_id() {
        return sd_id;
    }

    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }


    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    /**
     * Wraps each value in single quotes, so a null prints as 'null'. Fields appear in a different
     * order from their declaration, with sd_id last.
     */
    @Override
    public String toString() {
        return "Shopdd{" +
                "imgtitle='" + imgtitle + '\'' +
                ", username='" + username + '\'' +
                ", pinglun='" + pinglun + '\'' +
                ", zan='" + zan + '\'' +
                ", ping='" + ping + '\'' +
                ", sd_id='" + sd_id + '\'' +
                '}';
    }
}
