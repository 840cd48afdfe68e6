/*
 * Response holding status, message and two lists, myshaidan and weishaidan, of inner records made
 * only of public fields with implicit no-arg constructors. Neither the outer class nor the inner
 * classes implement Serializable.
 */
package veltaren.com.duotian.bean;

import java.util.List;

public class SaidanBean {

    public int status;
    public String message;
    public List<Myshaidan> myshaidan;
    public List<Weisaidan> weishaidan;

    /**
     * Non-static, so creating one needs an enclosing SaidanBean: outer.new Myshaidan().
     */
    public class Myshaidan{
        public String thumb;
        public String sd_photolist;
        public String sd_zhan;
        public String sd_shopsid;
        public String sd_title;
        public String sd_ping;
        public int sd_id;
        public String uphoto;
        public String sd_thumbs;
        public String sd_time;
    }
    public class Weisaidan{
        public String time;
        public String thumb;
        public String title;
        public String qishu;
        public String id;
    }

    @Override
    public String toString() {
        // The inner classes do not override toString, so list elements print as class name and
        // hash code.
        return "SaidanBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", myshaidan=" + myshaidan +
                ", weishaidan=" + weishaidan +
                '}';
    }
}
