/*
 * Public-field data holder for a Slides block of ListItems, a long pagesize, three untyped Object
 * values, and lists of Renqi and Zuixinjiexiao records, each Zuixinjiexiao carrying a nested
 * Q_user. Every nested type is a non-static inner class, so each instance keeps a hidden reference
 * to an enclosing IndexBean and, from outside, has to be created as outer.new Renqi(...) and so
 * on. Nothing is validated or copied: constructors store the given references and toString
 * concatenates fields, so nulls print as "null" and empty lists as "[]".
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class IndexBean implements Serializable {

    /**
     * Changing this value makes IndexBean streams written before the change fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1976656205L;

    public Slides slides;
    public long pagesize;
    /**
     * dijia, zuixin and gaojia are typed Object and accept any value, so readers must test the
     * runtime type with instanceof before casting; toString prints whatever that value's own
     * toString returns.
     */
    public Object dijia;
    public Object zuixin;
    public Object gaojia;
    public List<Renqi> renqi;
    public List<Zuixinjiexiao> zuixinjiexiao;


    public IndexBean() {
        super();
    }

    /**
     * The two lists are kept by reference, so later changes the caller makes to them show up in
     * this bean.
     */
    public IndexBean(Slides slides, long pagesize, Object dijia, Object zuixin, Object gaojia, List<Renqi> renqi, List<Zuixinjiexiao> zuixinjiexiao) {
        super();
        this.slides = slides;
        this.pagesize = pagesize;
        this.dijia = dijia;
        this.zuixin = zuixin;
        this.gaojia = gaojia;
        this.renqi = renqi;
        this.zuixinjiexiao = zuixinjiexiao;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString methods and List.toString expands each
        // element, so one call renders the whole tree down to each Q_user.
        return "RenBean [slides = " + slides + ", pagesize = " + pagesize + ", dijia = " + dijia + ", zuixin = " + zuixin + ", gaojia = " + gaojia + ", renqi = " + renqi + ", zuixinjiexiao = " + zuixinjiexiao + "]";
    }


    /**
     * Unlike Slides and ListItems, this is not Serializable, so writing one through an
     * ObjectOutputStream throws NotSerializableException; without a toString it prints in the
     * default class-name-and-hash form.
     */
    public class BannerItem {
        public List<String> id;
        public String width;
        public String height;
        public String src;
        public String url;

    }


    /**
     * Holds BannerItem elements, while the slides field uses Slides with ListItems; the two types
     * are unrelated and cannot be assigned to each other.
     */
    public class Slids {
        public List<BannerItem> listItems;
    }

    /**
     * Serializing a Slides also writes its enclosing IndexBean through the hidden outer reference,
     * so that outer instance must itself be serializable.
     */
    public class Slides implements Serializable {

        private static final long serialVersionUID = 1213555436L;

        public long state;
        public List<ListItems> listItems;

        public Slides() {
            super();
        }

        public Slides(long state, List<ListItems> listItems) {
            super();
            this.state = state;
            this.listItems = listItems;
        }

        @Override
        public String toString() {
            return "Slides [state = " + state + ", listItems = " + listItems + "]";
        }

    }

    public class ListItems implements Serializable {

        private static final long serialVersionUID = 1213555436L;

        public String alt;
        public List<String> id;
        public String src;
        public String goods_id;

        public ListItems() {
            super();
        }

        public ListItems(String alt, List<String> id, String src, String goods_id) {
            super();
            this.alt = alt;
            this.id = id;
            this.src = src;
            this.goods_id = goods_id;
        }

        @Override
        public String toString() {
            return "ListItems [alt = " + alt + ", id = " + id + ", src = " + src + ", goods_id = " + goods_id + "]";
        }

    }

    public class Renqi implements Serializable {

        private static final long serialVersionUID = 1213555436L;

        public String zongrenshu;
        public String thumb;
        /**
         * t_max_qishu is the only numeric field; qishu and the renshu-named counts are Strings, so
         * comparing or summing them needs Long.parseLong, which throws NumberFormatException on
         * null or non-digit text.
         */
        public long t_max_qishu;
        public String title;
        public String id;
        public String qishu;
        public String xsjx_time;
        public String sid;
        public String shenyurenshu;
        public String canyurenshu;

        public Renqi() {
            super();
        }

        public Renqi(String zongrenshu, String thumb, long t_max_qishu, String title, String id, String qishu, String xsjx_time, String sid, String shenyurenshu, String canyurenshu) {
            super();
            this.zongrenshu = zongrenshu;
            this.thumb = thumb;
            this.t_max_qishu = t_max_qishu;
            this.title = title;
            this.id = id;
            this.qishu = qishu;
            this.xsjx_time = xsjx_time;
            this.sid = sid;
            this.shenyurenshu = shenyurenshu;
            this.canyurenshu = canyurenshu;
        }

        @Override
        public String toString() {
            return "Renqi [zongrenshu = " + zongrenshu + ", thumb = " + thumb + ", t_max_qishu = " + t_max_qishu + ", title = " + title + ", id = " + id + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", sid = " + sid + ", shenyurenshu = " + shenyurenshu + ", canyurenshu = " + canyurenshu + "]";
        }

    }

    public class Zuixinjiexiao implements Serializable {

        private static final long serialVersionUID = 1976656205L;

        public String title;
        public String id;
        public String qishu;
        public String q_uid;
        /**
         * Inside IndexBean this name resolves to the nested five-field IndexBean.Q_user, not to
         * the top-level veltaren.feitian.com.bean.Q_user.
         */
        public Q_user q_user;
        public String sid;
        public String thumb;
        public String xsjx_time;
        public String q_end_time;

        public Zuixinjiexiao() {
            super();
        }

        public Zuixinjiexiao(String title, String id, String qishu, String q_uid, Q_user q_user, String sid, String thumb, String xsjx_time, String q_end_time) {
            this.title = title;
            this.id = id;
            this.qishu = qishu;
            this.q_uid = q_uid;
            this.q_user = q_user;
            this.sid = sid;
            this.thumb = thumb;
            this.xsjx_time = xsjx_time;
            this.q_end_time = q_end_time;
        }

        @Override
        public String toString() {
            return "Zuixinjiexiao [title = " + title + ", id = " + id + ", qishu = " + qishu + ", q_uid = " + q_uid + ", q_user = " + q_user + ", sid = " + sid + ", thumb = " + thumb + ", xsjx_time = " + xsjx_time + ", q_end_time = " + q_end_time + "]";
        }

    }

    public class Q_user implements Serializable {

        private static final long serialVersionUID = 1976656205L;

        public String username;
        public String mobile;
        public String img;
        public String uid;
        public String email;

        public Q_user() {
            super();
        }

        /**
         * Parameter order is username, mobile, img, while the top-level Q_user constructor takes
         * img before mobile; code moved between the two still compiles but swaps those values.
         */
        public Q_user(String username, String mobile, String img, String uid, String email) {
            this.username = username;
            this.mobile = mobile;
            this.img = img;
            this.uid = uid;
            this.email = email;
        }

        @Override
        public String toString() {
            return "Q_user [username = " + username + ", mobile = " + mobile + ", img = " + img + ", uid = " + uid + ", email = " + email + "]";
        }

    }

    /**
     * Here q_user is a plain String rather than the Q_user object used in Zuixinjiexiao; with no
     * constructor, toString or Serializable, it prints in the default Object form.
     */
    public class Zuixing {

        public String id;
        public String q_user;
        public String qishu;
        public String sid;
        public String thumb;
        public String time;
        public String title;
        public String xsjx_time;

    }

}
