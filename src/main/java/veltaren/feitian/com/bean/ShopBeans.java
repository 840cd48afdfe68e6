/*
 * Groups a count, a slide block and three lists into one object that is not Serializable, with
 * every element type declared as a non-static inner class. Each inner instance keeps a hidden
 * reference to its enclosing object, so building one needs an outer instance, for example
 * beans.new Slides(), or qishu.new User() for the doubly nested User. All fields are public, and
 * no class here has constructors or toString.
 */
package veltaren.feitian.com.bean;

import java.util.List;

public class ShopBeans {
    /**
     * Primitive int, so it is 0 until set.
     */
    public int jinri_shopcount;
    public Slides slides;
    /**
     * The element type is package-private, so code outside this package cannot name it or reach
     * its fields, even though the list itself is public.
     */
    public List<ShopQiShu> shopqishu;
    public List<ShopItem> jinri_shoplist;
    public List<RenQiItem> shoplistrenqi;

    /**
     * The only package-private nested class here; each instance belongs to one enclosing
     * ShopBeans.
     */
    class ShopQiShu {
        /**
         * Each User instance is tied to its enclosing ShopQiShu rather than directly to ShopBeans.
         */
        public User q_user;
        public String zongrenshu;
        public String shenyurenshu;
        public String canyurenshu;
        public String q_end_time;
        public String pos;
        public String qishu;
        public String thumb;
        public String id;
        public String xsjx_time;
        public String q_user_code;
        public String q_uid;
        public String q_showtime;
        public String order;
        public String title2;
        public String posthumb;
        public String sid;
        public String money;
        public String q_content;
        public String time;
        public String renqi;
        public String brandid;
        public String maxqishu;
        public String title;
        public String title_style;
        public String content;
        public String picarr;
        public String keywords;
        public String description;
        public String renqipos;
        public String bannershop;
        public String q_counttime;
        public String def_renshu;
        public String quyu;
        public String codes_table;
        public String newpos;
        public String cateid;
        public String yunjiage;

        public class User {
            public String uid;
            public String username;
            public String img;
            public String mobile;
            public String email;
        }
    }

    public class Slides {
        public int state;
        /**
         * Each SlidesItem in this list is an inner class of Slides, so it needs a Slides instance
         * to be created with new.
         */
        public List<SlidesItem> listItems;

        public class SlidesItem {
            public String height;
            public String src;
            public String width;
        }
    }

    public class RenQiItem {
        /**
         * The initializer runs inside the constructor, so a RenQiItem built with new starts with
         * now_time as "0" while every other field stays null.
         */
        public String now_time = "0";
        public String t_max_qishu;
        public String zongrenshu;
        public String shenyurenshu;
        public String canyurenshu;
        public String pos;
        public String qishu;
        public String thumb;
        public String id;
        public String xsjx_time;
        public String q_showtime;
        public String order;
        public String title2;
        public String posthumb;
        public String sid;
        public String money;
        public String time;
        public String renqi;
        public String brandid;
        public String maxqishu;
        public String title;
        public String title_style;
        public String content;
        public String picarr;
        public String keywords;
        public String description;
        public String renqipos;
        public String bannershop;
        public String def_renshu;
        public String quyu;
        public String codes_table;
        public String newpos;
        public String cateid;
        public String yunjiage;
    }

    /**
     * Declares no members, so elements of this type carry no data beyond their reference to the
     * enclosing ShopBeans.
     */
    public class ShopItem {

    }
}
