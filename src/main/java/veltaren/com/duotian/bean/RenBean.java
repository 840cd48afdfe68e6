/*
 * Represents a page payload with a page size, three untyped values, a Slides banner block and two
 * record lists, Renqi and Zuixinjiexiao, the latter linking to a small Q_user. All nested types
 * are non-static inner classes with public fields and both a no-arg and an all-fields constructor.
 * It matches IndexBean's layout, but here the root also declares a serialVersionUID.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class RenBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized RenBean objects still load after compatible field
	 * changes; changing the number breaks reading of earlier data.
	 */
	private static final long serialVersionUID = 1976656205;
	public long pagesize;
	public Object dijia;
	public Object zuixin;
	public Object gaojia;
	/**
	 * slides is null after the no-arg constructor, so callers must null-check it before reaching
	 * listItems.
	 */
	public Slides slides;
	public List<Renqi> renqi;
	public List<Zuixinjiexiao> zuixinjiexiao;

	public RenBean() {
	}

	/**
	 * slides is the first argument even though it is declared after pagesize and the three Object
	 * fields.
	 */
	public RenBean(Slides slides, long pagesize, Object dijia, Object zuixin, Object gaojia,
				   List<Renqi> renqi, List<Zuixinjiexiao> zuixinjiexiao) {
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
		return "RenBean [slides = " + slides + ", pagesize = " + pagesize + ", dijia = "
				+ dijia + ", zuixin = " + zuixin + ", gaojia = " + gaojia + ", renqi = " + renqi
				+ ", zuixinjiexiao = " + zuixinjiexiao + "]";
	}


	/**
	 * Because this class is not static, each Zuixinjiexiao is bound to an enclosing RenBean:
	 * construct it with outer.new Zuixinjiexiao(), and expect serialization to write the enclosing
	 * RenBean along with it.
	 */
	public class Zuixinjiexiao implements Serializable {

		private static final long serialVersionUID = 1976656205;
		public String title;
		public String id;
		public String qishu;
		public String q_uid;
		/**
		 * This resolves to RenBean.Q_user below, not the top-level Q_user, because a member class
		 * shadows a package class of the same name.
		 */
		public Q_user q_user;
		public String sid;
		public String thumb;
		public String xsjx_time;
		public String q_end_time;

		public Zuixinjiexiao() {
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

	public class ListItems implements Serializable {

		private static final long serialVersionUID = 1213555436;
		public String alt;
		/**
		 * Unlike goods_id, id holds a list of strings, and it may be null or empty.
		 */
		public List<String> id;
		public String src;
		public String goods_id;

		public ListItems() {
		}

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

	public class Slides implements Serializable {

		private static final long serialVersionUID = 1213555436;
		public long state;
		/**
		 * Each element is an inner ListItems that also holds a reference to its RenBean.
		 */
		public List<ListItems> listItems;

		public Slides() {
		}

		public Slides(long state, List<ListItems> listItems) {
			this.state = state;
			this.listItems = listItems;
		}

		@Override
		public String toString() {
			return "Slides [state = " + state + ", listItems = " + listItems + "]";
		}

	}

	public class Renqi implements Serializable {

		private static final long serialVersionUID = 1213555436;
		public String zongrenshu;
		public String thumb;
		/**
		 * t_max_qishu is a long, while qishu is a string, so comparing the two requires parsing
		 * qishu.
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
		}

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
	 * Five user fields only; its serialVersionUID is independent of the top-level Q_user's.
	 */
	public class Q_user implements Serializable {

		private static final long serialVersionUID = 1976656205;
		public String username;
		public String mobile;
		public String img;
		public String uid;
		public String email;

		public Q_user() {
		}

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

}
