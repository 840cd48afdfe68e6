/*
 * Serializable container of slide data, a page size, three untyped values and two lists. Five
 * nested types describe the list entries, the slides and a user. Each nested type is a non-static
 * inner class, so it must be created through a ZuixinBean, as outer.new Renqi(), and keeps a
 * hidden reference to it. Serializing any inner instance therefore also serializes its enclosing
 * ZuixinBean, which is possible because ZuixinBean is itself Serializable. Every type offers an
 * empty constructor and one that sets all of its fields.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class ZuixinBean implements Serializable {

    private static final long serialVersionUID = 1976656205L;
    public Slides slides;
    public long pagesize;
    /**
     * dijia, gaojia and renqi are Object, so each keeps whatever value is assigned and prints with
     * its own toString.
     */
    public Object dijia;
    public List<Renqi> zuixin;
    public Object gaojia;
    /**
     * Lower-case field, distinct from the nested Renqi class whose instances fill zuixin.
     */
    public Object renqi;
    public List<Zuixinjiexiao> zuixinjiexiao;

    /**
     * Parameter order differs from field order: renqi comes before gaojia, and zuixin is second to
     * last. Callers must follow the signature, not the field list.
     */
    public ZuixinBean(Slides slides, long pagesize, Object dijia, Object renqi, Object gaojia, List<Renqi> zuixin
            , List<Zuixinjiexiao> zuixinjiexiao) {
        this.slides = slides;
        this.pagesize = pagesize;
        this.dijia = dijia;
        this.zuixin = zuixin;
        this.gaojia = gaojia;
        this.renqi = renqi;
        this.zuixinjiexiao = zuixinjiexiao;
    }

    /**
     * Leaves all references null and pagesize 0.
     */
    public ZuixinBean() {
    }

    @Override
    public String
    toString() {
        return "RenBean [slides = " + slides + ", pagesize = " + pagesize + ", dijia = " + dijia + ", zuixin = " + zuixin + ", gaojia = " + gaojia + ", renqi = " + renqi + ", zuixinjiexiao = " + zuixinjiexiao + "]";
    }

    /**
     * Within this file, plain Q_user means this inner class. Other classes of the package that
     * write Q_user, such as Yungouwu, refer to a different type.
     */
    public class Q_user implements Serializable {

        /**
         * Same number as the other nested ids; ids are compared per class, so the reuse has no
         * effect.
         */
        private static final long serialVersionUID = 1976656205L;
        public String username;
        public String mobile;
        public String img;
        public String uid;
        public String email;

        /**
         * Sets all five fields; every argument is a String, so the compiler cannot catch a swapped
         * pair.
         */
        public Q_user(String username, String mobile, String img, String uid, String email) {
            this.username = username;
            this.mobile = mobile;
            this.img = img;
            this.uid = uid;
            this.email = email;
        }

        public Q_user() {
        }

        @Override
        public String
        toString() {
            return "Q_user [username = " + username + ", mobile = " + mobile + ", img = " + img + ", uid = " + uid + ", email = " + email + "]";
        }
    }

    public class Zuixinjiexiao implements Serializable {

        private static final long serialVersionUID = 1976656205L;
        public String title;
        public String thumb;
        public String qishu;
        public String xsjx_time;
        public String id;
        public String sid;
        public String q_uid;
        /**
         * Typed with this file's inner Q_user, so filling it also needs a ZuixinBean instance.
         */
        public Q_user q_user;
        public String q_end_time;

        /**
         * Arguments follow neither field order nor toString order: id comes second, and q_uid
         * precedes q_user.
         */
        public Zuixinjiexiao(String title, String id, String qishu, String q_uid, Q_user q_user, String sid,
                             String thumb, String xsjx_time, String q_end_time) {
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

        public Zuixinjiexiao() {
        }

        @Override
        public String
        toString() {
            return "Zuixinjiexiao [title = " + title + ", id = " + id + ", qishu = " + qishu + ", q_uid = " + q_uid + ", q_user = " + q_user + ", sid = " + sid + ", thumb = " + thumb + ", xsjx_time = " + xsjx_time + ", q_end_time = " + q_end_time + "]";
        }
    }

    /**
     * Unlike ShopBeans.Slides, state is a long here and the list holds ListItems entries.
     */
    public class Slides implements Serializable {

        private static final long serialVersionUID = 1213555436L;
        public long state;
        public List<ListItems> listItems;

        public Slides(long state, List<ListItems> listItems) {
            this.state = state;
            this.listItems = listItems;
        }

        public Slides() {
        }

        @Override
        public String
        toString() {
            return "Slides [state = " + state + ", listItems = " + listItems + "]";
        }
    }

    public class ListItems implements Serializable {

        private static final long serialVersionUID = 1213555436L;
        public String alt;
        /**
         * A list of strings, while goods_id is a single string.
         */
        public List<String> id;
        public String src;
        public String goods_id;

        /**
         * Sets all four fields in declaration order.
         */
        public ListItems(String alt, List<String> id, String src, String goods_id) {
            this.alt = alt;
            this.id = id;
            this.src = src;
            this.goods_id = goods_id;
        }

        public ListItems() {
        }

        @Override
        public String
        toString() {
            return "ListItems [alt = " + alt + ", id = " + id + ", src = " + src + ", goods_id = " + goods_id + "]";
        }
    }

    public class Renqi implements Serializable {

        private static final long serialVersionUID = 1213555436L;
        public String zongrenshu;
        public String thumb;
        /**
         * The only long in Renqi; every other field is String, so a missing value here reads 0
         * rather than null.
         */
        public long t_max_qishu;
        public String title;
        public String id;
        public String qishu;
        public String xsjx_time;
        public String sid;
        public String shenyurenshu;
        public String canyurenshu;

        /**
         * Assigns all ten fields in declaration order; nine are String, so swapped text arguments
         * compile without error.
         */
        public Renqi(String zongrenshu, String thumb, long t_max_qishu, String title, String id, String qishu,
                     String xsjx_time, String sid, String shenyurenshu, String canyurenshu) {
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

        public Renqi() {
        }

        @Override
        public String
        toString() {
            // Prints every field in declaration order.
            return "Renqi [zongrenshu = " + zongrenshu + ", thumb = " + thumb + ", t_max_qishu = " + t_max_qishu +
                    ", title = " + title + ", id = " + id + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time +
                    ", sid = " + sid + ", shenyurenshu = " + shenyurenshu + ", canyurenshu = " + canyurenshu + "]";
        }
    }

}
