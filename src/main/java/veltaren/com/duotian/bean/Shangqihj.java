/*
 * Serializable holder of eleven public fields, ten String and one long, read and written directly
 * with no accessors; toString lists them all.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Shangqihj implements Serializable {

    /**
     * Same number as Shangqihuojiang's id; each id is checked only against its own class, so the
     * match has no effect.
     */
    private static final long serialVersionUID = 966604519L;
    public String ip;
    public String uid;
    public String username;
    public String goucode;
    public String qishu;
    public String xsjx_time;
    public String huode;
    public String canyurenshu;
    public String uphoto;
    public String q_end_time;
    /**
     * Only non-String field, so it defaults to 0 rather than null.
     */
    public long status;

    @Override
    public String toString() {
        return "Shangqihj [ip = " + ip + ", uid = " + uid + ", username = " + username + ", goucode = " + goucode + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", huode = " + huode + ", canyurenshu = " + canyurenshu + ", uphoto = " + uphoto + ", status = " + status + ", q_end_time = " + q_end_time + "]";
    }
}
