/*
 * Holds one record of eight private String fields behind getters and setters, with a toString that
 * quotes every value. Fields are set either through the setters or through the seven-argument
 * constructor.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Huode implements Serializable {
    private static final long serialVersionUID = 1961333371L;
    /**
     * q_end_time has accessors but is not a constructor parameter, so after the seven-argument
     * constructor it stays null until setQ_end_time is called.
     */
    private String q_end_time;
    private String money;
    private String title;
    private String id;
    private String qishu;
    private String xsjx_time;
    private String huode;
    private String thumb;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public void setQ_end_time(String q_end_time) {
        this.q_end_time = q_end_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Huode() {
        super();
    }

    /**
     * Parameters begin with money, not in declaration order, and all are Strings, so two swapped
     * arguments compile and land in each other's fields.
     */
    public Huode(String money, String title, String id, String qishu,
                 String xsjx_time, String huode, String thumb) {
        super();
        this.money = money;
        this.title = title;
        this.id = id;
        this.qishu = qishu;
        this.xsjx_time = xsjx_time;
        this.huode = huode;
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null title prints as title='null', which
        // looks the same as the four-letter text null.
        return "Huode{" +
                "money='" + money + '\'' +
                ", title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", qishu='" + qishu + '\'' +
                ", xsjx_time='" + xsjx_time + '\'' +
                ", huode='" + huode + '\'' +
                ", thumb='" + thumb + '\'' +
                ", q_end_time='" + q_end_time + '\'' +
                '}';
    }
}
