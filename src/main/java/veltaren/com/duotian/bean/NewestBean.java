/*
 * Models a paged response: a status, a message, a page number and a list of Laterylist entries,
 * each holding money, title, id, qishu, time and thumb strings plus an untyped img. Unlike the
 * public-field beans in this package, the state is private and reached through getters and
 * setters. These accessors only read and assign, with no checks and no copies, so the list
 * returned by getLaterylist is the stored list itself.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 最新揭晓的bean类
 */
public class NewestBean implements Serializable {

    private static final long serialVersionUID = 765905356;
    /**
     * status and page are long and stay 0 after the no-arg constructor; message and laterylist
     * stay null.
     */
    private long status;
    private String message;
    private List<Laterylist> laterylist;
    private long page;

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Laterylist> getLaterylist() {
        return laterylist;
    }

    /**
     * Stores the given list without copying, so later changes to the caller's list show through
     * this bean; passing null makes getLaterylist return null.
     */
    public void setLaterylist(List<Laterylist> laterylist) {
        this.laterylist = laterylist;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public NewestBean() {
    }

    public NewestBean(long status, String message, List<Laterylist> laterylist, long page) {
        this.status = status;
        this.message = message;
        this.laterylist = laterylist;
        this.page = page;
    }

    @Override
    public String toString() {
        // Nested entries print through Laterylist.toString, so a single call shows every entry of
        // the page.
        return "NewestBean [status = " + status + ", message = " + message + ", laterylist = " + laterylist +
                ", page = " + page + "]";
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing NewestBean (outer.new
     * Laterylist()), and serializing an entry also writes that enclosing bean.
     */
    public class Laterylist implements Serializable {

        private static final long serialVersionUID = 1511311064;
        private String money;
        /**
         * img is typed Object, so getImg can return any type; callers must check it before
         * casting.
         */
        private Object img;
        private String title;
        private String id;
        private String qishu;
        private String xsjx_time;
        private String thumb;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQishu() {
            return qishu;
        }

        public void setQishu(String qishu) {
            this.qishu = qishu;
        }

        public String getXsjx_time() {
            return xsjx_time;
        }

        public void setXsjx_time(String xsjx_time) {
            this.xsjx_time = xsjx_time;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public Laterylist() {
        }

        /**
         * The argument order matches the field declaration order.
         */
        public Laterylist(String money, Object img, String title, String id, String qishu, String xsjx_time, String thumb) {
            this.money = money;
            this.img = img;
            this.title = title;
            this.id = id;
            this.qishu = qishu;
            this.xsjx_time = xsjx_time;
            this.thumb = thumb;
        }

        @Override
        public String toString() {
            return "Laterylist [money = " + money + ", img = " + img + ", title = " + title + ", id = " + id + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", thumb = " + thumb + "]";
        }

    }

}
