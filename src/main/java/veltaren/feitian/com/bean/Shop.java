/*
 * Serializable record with twelve public fields mixing Strings, a boolean, an Object and a list of
 * Strings; toString lists all twelve in declaration order.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {
    private static final long serialVersionUID = 1113609757L;

    /**
     * Typed as Object, so it accepts any value; serializing needs that value to be null or
     * Serializable.
     */
    public Object q_user;

    public String zongrenshu;

    public String shenyurenshu;

    /**
     * Primitive boolean, false until set.
     */
    public boolean content;

    public String title;

    public String id;

    public String qishu;

    /**
     * toString prints the list with the list's own format, for example [a, b], or null when unset.
     */
    public List<String> picarr;

    public String sid;

    public String thumb;

    public String canyurenshu;

    public String zongqishu;

    @Override
    public String toString() {
        return "Shop [q_user = " + q_user + ", zongrenshu = " + zongrenshu + ", "
                + "shenyurenshu = " + shenyurenshu + ", content = " + content + ", "
                + "title = " + title + ", id = " + id + ", qishu = " + qishu + ", "
                + "picarr = " + picarr + ", sid = " + sid + ", thumb = " + thumb + ", "
                + "canyurenshu = " + canyurenshu + ", zongqishu = " + zongqishu + "]";
    }
}
