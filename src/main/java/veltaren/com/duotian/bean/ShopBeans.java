/*
 * Groups a Slides object, an int count and three lists into one container, with a nested type for
 * the entries of each list. The class is not Serializable and has no toString, so it prints in the
 * default Object form. Every nested type is a non-static inner class. An instance can only be
 * created through an enclosing instance, as outer.new RenQiItem(), and keeps a reference to it.
 */
package veltaren.com.duotian.bean;

import java.util.List;

public class ShopBeans {

    public Slides slides;
    public List<ShopItem> jinri_shoplist;
    /**
     * A separate int; nothing here ties it to the size of jinri_shoplist, so the two can disagree.
     */
    public int jinri_shopcount;
    public List<RenQiItem> shoplistrenqi;

    public List<ShopQiShu> shopqishu;

    /**
     * Package-private, unlike the other nested types, so code outside this package cannot name
     * ShopQiShu even though the shopqishu list is public.
     */
    class ShopQiShu {

        public String id;
        public String yunjiage;
        /**
         * Uses the nested User class declared below, an inner class of ShopQiShu that needs a
         * ShopQiShu instance to be created.
         */
        public User q_user;
        public String pos;
        public String title;
        public String sid;
        public String money;
        public String description;
        public String newpos;
        public String zongrenshu;
        public String canyurenshu;
        public String xsjx_time;
        public String quyu;
        public String time;
        public String bannershop;
        public String renqi;
        public String title_style;
        public String content;
        public String q_content;
        public String posthumb;
        public String shenyurenshu;
        public String q_uid;
        public String q_user_code;
        public String keywords;
        public String brandid;
        public String codes_table;
        public String title2;
        public String renqipos;
        public String q_showtime;
        public String cateid;
        public String maxqishu;
        public String qishu;
        public String order;
        public String picarr;
        public String thumb;
        public String q_end_time;
        public String def_renshu;
        public String q_counttime;

        public class User {
            public String mobile;
            public String img;
            public String email;
            public String uid;
            public String username;
        }

    }

    /**
     * Declares no members, so entries of jinri_shoplist carry no data of their own.
     */
    public class ShopItem {
    }

    public class RenQiItem {
        public String id;
        public String yunjiage;
        public String pos;
        public String title;
        public String sid;
        public String money;
        public String def_renshu;
        public String description;
        public String newpos;
        public String zongrenshu;
        public String canyurenshu;
        public String xsjx_time;
        public String quyu;
        public String time;
        public String bannershop;
        public String renqi;
        public String title_style;
        public String content;
        public String posthumb;
        public String shenyurenshu;
        public String keywords;
        public String brandid;
        public String codes_table;
        public String title2;
        public String renqipos;
        public String q_showtime;
        public String cateid;
        public String maxqishu;
        public String qishu;
        public String order;
        public String picarr;
        public String thumb;
        public String t_max_qishu;
        /**
         * Starts as the text "0" rather than null, so a new RenQiItem has a value here until it is
         * overwritten.
         */
        public String now_time = "0";
    }

    /**
     * Differs from ZuixinBean.Slides: state is an int here, and the list holds SlidesItem entries
     * with src, width and height.
     */
    public class Slides {
        public List<SlidesItem> listItems;
        public int state;

        public class SlidesItem {
            public String src;
            public String width;
            public String height;
        }
    }

}
