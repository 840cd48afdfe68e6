/*
 * Holds data shaped like DiJiaBean's, but here gaojia is the typed list of Renqi, while dijia,
 * zuixin and renqi stay plain Object. Slides owns ListItems, gaojia holds Renqi records, and each
 * Zuixinjiexiao may reference a Q_user. The nested classes are non-static and are distinct types
 * from DiJiaBean's classes of the same names, so a DiJiaBean.Renqi cannot go into this bean's
 * gaojia list without conversion. Serializing the bean walks the whole tree, and each nested
 * instance carries a reference to its enclosing GaoJiaBean.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class GaoJiaBean implements Serializable {
    private static final long serialVersionUID = 1976656205L;
    public Slides slides;
    public long pagesize;
    /**
     * If dijia, zuixin or renqi holds a value whose class is not Serializable, Java serialization
     * of this bean throws NotSerializableException.
     */
    public Object dijia;
    public Object zuixin;
    public List<Renqi> gaojia;
    public Object renqi;
    public List<Zuixinjiexiao> zuixinjiexiao;

    public GaoJiaBean() {
        super();
    }

    /**
     * Parameters run dijia, zuixin, renqi and then gaojia, which is not field order. The first
     * three are Object, so swapping them compiles and stores each value in another field.
     */
    public GaoJiaBean(Slides slides, long pagesize, Object dijia,
                      Object zuixin, Object renqi, List<Renqi> gaojia, List<Zuixinjiexiao> zuixinjiexiao) {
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
        // Prints the label RenBean, which DiJiaBean also prints, so log output does not show which
        // of the two classes produced it.
        return "RenBean [slides = " + slides + ", pagesize = " + pagesize
                + ", dijia = " + dijia + ", zuixin = " + zuixin + ", gaojia = " + gaojia
                + ", renqi = " + renqi + ", zuixinjiexiao = " + zuixinjiexiao + "]";
    }

    public class Slides implements Serializable {

        private static final long serialVersionUID = 1213555436L;
        public long state;
        public List<ListItems> listItems;

        public Slides() {
            super();
        }

        /**
         * Stores the list reference itself, so later changes to the caller's list show through
         * listItems.
         */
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

    public class Renqi implements Serializable {
        private static final long serialVersionUID = 1213555436L;
        public String zongrenshu;
        public String thumb;
        /**
         * Only t_max_qishu is numeric; qishu, zongrenshu and the rest arrive and stay as Strings.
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

        /**
         * Nine of the ten arguments are Strings, so the compiler catches a misplaced value only
         * when it lands in, or comes from, the long t_max_qishu slot.
         */
        public Renqi(String zongrenshu, String thumb, long t_max_qishu, String title, String id,
                     String qishu, String xsjx_time, String sid, String shenyurenshu,
                     String canyurenshu) {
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
            return "Renqi [zongrenshu = " + zongrenshu + ", thumb = " + thumb + ", t_max_qishu = "
                    + t_max_qishu + ", title = " + title + ", id = " + id + ", qishu = " + qishu
                    + ", xsjx_time = " + xsjx_time + ", sid = " + sid + ", shenyurenshu = "
                    + shenyurenshu + ", canyurenshu = " + canyurenshu + "]";
        }

    }

    public class ListItems implements Serializable {
        private static final long serialVersionUID = 1213555436L;
        public String alt;
        /**
         * id holds a list of Strings, while goods_id is a single String.
         */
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
            return "ListItems [alt = " + alt + ", id = " + id + ", src = " + src
                    + ", goods_id = " + goods_id + "]";
        }

    }

    public class Zuixinjiexiao implements Serializable {

        private static final long serialVersionUID = 1976656205L;
        public String title;
        public String id;
        public String qishu;
        public String q_uid;
        /**
         * q_user is a full Q_user object and prints through Q_user.toString, or as null when
         * absent.
         */
        public Q_user q_user;
        public String sid;
        public String thumb;
        public String xsjx_time;
        public String q_end_time;

        public Zuixinjiexiao() {
            super();
        }

        public Zuixinjiexiao(String title, String id, String qishu, String q_uid, Q_user q_user,
                             String sid, String thumb, String xsjx_time, String q_end_time) {
            super();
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
            return "Zuixinjiexiao [title = " + title + ", id = " + id + ", qishu = " + qishu
                    + ", q_uid = " + q_uid + ", q_user = " + q_user + ", sid = " + sid
                    + ", thumb = " + thumb + ", xsjx_time = " + xsjx_time + ", q_end_time = "
                    + q_end_time + "]";
        }

    }

    public class Q_user implements Serializable {
        /**
         * The UID matches the outer bean's and Zuixinjiexiao's, while Slides, Renqi and ListItems
         * use another value; each UID applies only to its own class.
         */
        private static final long serialVersionUID = 1976656205L;
        public String username;
        public String mobile;
        public String img;
        public String uid;
        public String email;

        public Q_user() {
            super();
        }

        public Q_user(String username, String mobile, String img, String uid, String email) {
            super();
            this.username = username;
            this.mobile = mobile;
            this.img = img;
            this.uid = uid;
            this.email = email;
        }

        @Override
        public String toString() {
            return "Q_user [username = " + username + ", mobile = " + mobile + ", img = " + img
                    + ", uid = " + uid + ", email = " + email + "]";
        }

    }

    /**
     * Zuixing is neither Serializable nor given constructors or toString, and its q_user is a
     * String rather than a Q_user object.
     */
    public class Zuixing {
        public String id, thumb, sid, now_time, q_user, time, title, qishu;
    }
}
