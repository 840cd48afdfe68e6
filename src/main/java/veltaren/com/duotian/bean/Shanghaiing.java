/*
 * Holds twelve values about one record, eleven as String or untyped Object and one as a long. Each
 * sits behind a getter and setter pair that stores and returns the value unchanged, with no checks
 * or conversion. The class is Serializable, and toString joins every field into one line for
 * logging.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Shanghaiing implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * of this class fail to load.
     */
    private static final long serialVersionUID = 925609654L;

    private String q_user;

    private String zongrenshu;

    private String title;

    private String username;

    private String id;

    private String qishu;

    private String xsjx_time;

    private String huode;

    private String shenyurenshu;

    private String canyurenshu;

    /**
     * Typed as Object, so it keeps whatever value was assigned, and toString prints that value's
     * own string form.
     */
    private Object uphoto;

    /**
     * Primitive long, so it reads 0 when never set, while the other fields read null.
     */
    private long if_pub;

    public String getQ_user() {
        return q_user;
    }

    public void setQ_user(String q_user) {
        this.q_user = q_user;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQishu() {
        return qishu;
    }

    public void setQishu(String qishu) {
        this.qishu = qishu;
    }

    public String getXsjx_time() {
        return xsjx_time;
    }

    public void setXsjx_time(String xsjx_time) {
        this.xsjx_time = xsjx_time;
    }

    public String getHuode() {
        return huode;
    }

    public void setHuode(String huode) {
        this.huode = huode;
    }

    public String getShenyurenshu() {
        return shenyurenshu;
    }

    public void setShenyurenshu(String shenyurenshu) {
        this.shenyurenshu = shenyurenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public void setCanyurenshu(String canyurenshu) {
        this.canyurenshu = canyurenshu;
    }

    public Object getUphoto() {
        return uphoto;
    }

    public void setUphoto(Object uphoto) {
        this.uphoto = uphoto;
    }

    public long getIf_pub() {
        return if_pub;
    }

    public void setIf_pub(long if_pub) {
        this.if_pub = if_pub;
    }

    @Override
    public String
    toString() {
        // The output is labelled Shangqihuojiang, not Shanghaiing, so log searches for this
        // class's entries must use that label.
        return "Shangqihuojiang [q_user = " + q_user + ", zongrenshu = " + zongrenshu + ", title = " + title + ", username = " + username + ", id = " + id + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", huode = " + huode + ", shenyurenshu = " + shenyurenshu + ", canyurenshu = " + canyurenshu + ", uphoto = " + uphoto + ", if_pub = " + if_pub + "]";
    }
}
