/*
 * Holds a paged list result: a long status, a String message, a long page and a list of Laterylist
 * entries, each with six String values and an untyped img. Fields are private and set through the
 * constructors or setters and read through getters, all of which store and return references
 * without copying. Laterylist is a non-static inner class, so from outside it has to be created as
 * bean.new Laterylist(...), and serializing one also writes its enclosing NewestBean.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class NewestBean implements Serializable {


    private static final long serialVersionUID = 765905356L;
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

    /**
     * Returns the stored list itself, or null when neither the setter nor the four-argument
     * constructor supplied one, so callers iterating it must check for null and any change they
     * make alters this bean.
     */
    public List<Laterylist> getLaterylist() {
        return laterylist;
    }

    public void setLaterylist(List<Laterylist> laterylist) {
        this.laterylist = laterylist;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public class Laterylist implements Serializable{


        private static final long serialVersionUID = 1511311064L;
        private String money;
        /**
         * Typed Object, unlike the String fields around it, so callers must check its runtime type
         * before casting.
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
			super();
		}

		/**
		 * Seven positional parameters in field order, six of them String, so swapping two string
		 * arguments compiles without any error.
		 */
		public Laterylist(String money, Object img, String title, String id, String qishu, String xsjx_time, String thumb) {
			super();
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

    public NewestBean() {
        super();
    }

    /**
     * Stores the list reference directly, so the caller and the bean share one list.
     */
    public NewestBean(long status, String message, List<Laterylist> laterylist, long page) {
        super();
        this.status = status;
        this.message = message;
        this.laterylist = laterylist;
        this.page = page;
    }

    @Override
    public String toString() {
        return "NewestBean [status = " + status + ", message = " + message + ", laterylist = " + laterylist + ", page = " + page + "]";
    }

}
