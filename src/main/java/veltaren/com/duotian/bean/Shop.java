/*
 * Serializable holder of twelve public fields describing one record: mostly String, plus a list of
 * strings, a boolean and an untyped object. toString lists them all for logging.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * content is a boolean here, while ShopDetailsbean.Shop.content is a String. q_user is Object and
 * holds whatever is assigned.
 */
public class Shop implements Serializable {

    private static final long serialVersionUID = 1113609757L;
    public String sid;
    public String title;
    public String thumb;
    /**
     * Null until assigned; toString then prints null rather than an empty list.
     */
    public List<String> picarr;
    public String canyurenshu;
    public String zongqishu;
    public String zongrenshu;
    public String id;
    public String qishu;
    /**
     * Primitive, so it reads false unless set.
     */
    public boolean content;
    public String shenyurenshu;
    public Object q_user;

    @Override
    public String
    toString() {
        return "Shop [q_user = " + q_user + ", zongrenshu = " + zongrenshu + ", shenyurenshu = " + shenyurenshu + ", content = " + content + ", title = " + title + ", id = " + id + ", qishu = " + qishu + ", picarr = " + picarr + ", sid = " + sid + ", thumb = " + thumb + ", canyurenshu = " + canyurenshu + ", zongqishu = " + zongqishu + "]";
    }
}
