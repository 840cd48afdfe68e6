/*
 * Holds an int status, a message and two lists, myshaidan of Myshaidan and weishaidan of
 * Weisaidan, all as public fields, with no explicit constructor and no Serializable support.
 */
package veltaren.feitian.com.bean;

import java.util.List;

public class SaidanBean {
    public int status;
    public String message;
    public List<Myshaidan> myshaidan;
    public List<Weisaidan> weishaidan;

    @Override
    public String toString() {
        return "SaidanBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", myshaidan=" + myshaidan +
                ", weishaidan=" + weishaidan +
                '}';
    }

    public class Myshaidan{
         public int sd_id;
         public String sd_title;
         public String sd_time;
         public String sd_zhan;
         public String sd_shopsid;
         public String sd_thumbs;
         /**
          * A single String here, whereas Shaidandata stores its own sd_photolist as a
          * List<String>.
          */
         public String sd_photolist;
         public String thumb;
         public String sd_ping;
         public String uphoto;
    }
    public class Weisaidan{
        public String qishu;
        public String thumb;
        public String title;
        public String time;
        public String id;
    }
}
