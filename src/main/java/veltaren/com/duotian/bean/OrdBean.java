/*
 * Mutable holder for one record: three strings canyurenshu, shengyurenshu and zongrenshu, a User,
 * qishu and xsjx_time, a thumbnail, a title and an end time. Most fields are private behind plain
 * getters and setters, while qishu and xsjx_time are public with no accessors. It does not
 * implement Serializable, unlike most beans in this package.
 */
package veltaren.com.duotian.bean;
import veltaren.feitian.com.bean.User;

public class OrdBean{

    private String canyurenshu;
    private String shengyurenshu;
    private String zongrenshu;
    /**
     * User is imported from veltaren.feitian.com.bean, a different package from the beans here.
     */
    private User user;
    /**
     * These two fields have no getter or setter; code reads and writes them directly.
     */
    public String qishu;
    public String xsjx_time;
    private String thumb;
    private String title;
    private String endtime;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public User getUser() {
        return user;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public void setCanyurenshu(String canyurenshu) {
        this.canyurenshu = canyurenshu;
    }

    public String getShengyurenshu() {
        return shengyurenshu;
    }

    public void setShengyurenshu(String shengyurenshu) {
        this.shengyurenshu = shengyurenshu;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    @Override
    public String toString() {
        // The output leaves out qishu and xsjx_time, and prints user through User's own toString.
        return "OrdBean{" +
                "user=" + user +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", canyurenshu='" + canyurenshu + '\'' +
                ", shengyurenshu='" + shengyurenshu + '\'' +
                ", zongrenshu='" + zongrenshu + '\'' +
                ", endtime='" +endtime+ '\'' +
                '}';
    }
}
