/*
 * Serializable response tree whose slides, list entries and user records are all non-static inner
 * classes of this bean. Each nested instance points back to an enclosing ZuixinBean, so
 * serializing a single Renqi or Zuixinjiexiao also writes that enclosing bean and everything it
 * holds. Creating one needs an outer instance, for example bean.new Renqi(). The nested
 * constructors only copy their arguments into public fields.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class ZuixinBean implements Serializable{

	/**
	 * A fixed identifier, so stream compatibility survives compatible field edits; Zuixinjiexiao
	 * and Q_user reuse the same number, which is allowed because each class's identifier is
	 * checked separately.
	 */
	private static final long serialVersionUID = 1976656205L;
	  public Slides slides;
	 public long pagesize;
	 /**
	  * dijia, gaojia and renqi are typed Object, so they accept any value; serialization succeeds
	  * only if each is null or Serializable at runtime.
	  */
	 public Object dijia;
	  public List<Renqi> zuixin;
	 public Object gaojia;
	 public Object renqi;
	 public List<Zuixinjiexiao> zuixinjiexiao;

	public ZuixinBean(){}

	/**
	 * The parameters put renqi before gaojia and both lists last, which differs from the field
	 * order. A positional call must follow this list: (s, 20, a, b, c, l1, l2) stores b in renqi
	 * and c in gaojia.
	 */
	public ZuixinBean(Slides slides, long pagesize, Object dijia, Object renqi, Object gaojia, List<Renqi> zuixin, List<Zuixinjiexiao> zuixinjiexiao) {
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
		return "RenBean [slides = " + slides + ", pagesize = " + pagesize + ", dijia = " + dijia + ", zuixin = " + zuixin + ", gaojia = " + gaojia + ", renqi = " + renqi + ", zuixinjiexiao = " + zuixinjiexiao + "]";
	}


	/**
	 * Entry type for the zuixinjiexiao list; its q_user field uses the inner Q_user class declared
	 * below.
	 */
	public class Zuixinjiexiao implements Serializable {

		private static final long serialVersionUID = 1976656205L;
		public String title;
		public String id;
		public String qishu;
		public String q_uid;
	    public Q_user q_user;
		public String sid;
		public String thumb;
		public String xsjx_time;
		public String q_end_time;

		/**
		 * Leaves every field null, q_user included.
		 */
		public Zuixinjiexiao(){}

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

	public class Renqi implements Serializable {
		private static final long serialVersionUID = 1213555436L;
		public String zongrenshu;
		public String thumb;
		/**
		 * Primitive long, so a Renqi built with the no-argument constructor reports 0 here rather
		 * than null.
		 */
		public long t_max_qishu;
		public String title;
		public String id;
		public String qishu;
		public String xsjx_time;
		public String sid;
		public String shenyurenshu;
		public String canyurenshu;

		public Renqi(){}

		public Renqi(String zongrenshu, String thumb, long t_max_qishu, String title, String id, String qishu, String xsjx_time, String sid, String shenyurenshu, String canyurenshu) {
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

	/**
	 * Slides holds ListItems elements, and both are inner classes, so a whole slide tree is tied
	 * to one ZuixinBean instance.
	 */
	public class Slides implements Serializable {
		private static final long serialVersionUID = 1213555436L;
		public long state;
		/**
		 * The list serializes only if its implementation is Serializable, as ArrayList is, and its
		 * elements serialize with it.
		 */
		public List<ListItems> listItems;

		public Slides(){}

		public Slides(long state, List<ListItems> listItems) {
			this.state = state;
			this.listItems = listItems;
		}

		@Override
		public String toString() {
			return "Slides [state = " + state + ", listItems = " + listItems + "]";
		}
	}

	public class Q_user implements Serializable {

		private static final long serialVersionUID = 1976656205L;
		public String username;
		public String mobile;
		public String img;
		public String uid;
		public String email;

	    /**
	     * Leaves all five Strings null.
	     */
	    public Q_user(){}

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

	public class ListItems implements Serializable {
		private static final long serialVersionUID = 1213555436L;
		public String alt;
		/**
		 * Holds a list of Strings rather than a single value, so one slide item can carry several
		 * ids.
		 */
		public List<String> id;
		public String src;
		public String goods_id;

		public ListItems(){}

		public ListItems(String alt, List<String> id, String src, String goods_id) {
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

	 /**
	  * The only nested class that is not Serializable and declares no constructor; serializing an
	  * object graph that references one would throw NotSerializableException. Its q_user field is
	  * a plain String, unlike the Q_user objects used elsewhere.
	  */
	 public class Zuixing {
		 public String q_user;
		 public String time;
		 public String now_time;
		 public String sid;
		 public String id;
		 public String qishu;
		 public String thumb;
		 public String title;
	 }
}
