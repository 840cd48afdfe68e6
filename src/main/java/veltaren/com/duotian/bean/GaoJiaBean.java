/*
 * Groups several record sets in public fields: Slides with its ListItems, a page size, gaojia as a
 * list of Renqi, zuixinjiexiao as a list whose entries each embed a Q_user, and dijia, zuixin and
 * renqi left as untyped Object values. Its nested types are its own non-static, Serializable inner
 * classes, distinct from DiJiaBean's classes of the same names, so an instance of one cannot be
 * assigned to a field of the other. Each level offers a no-argument constructor, a full
 * constructor and a recursive toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class GaoJiaBean implements Serializable {

	/**
	 * Fixed serialization version, the same number DiJiaBean uses; changing it breaks reading
	 * GaoJiaBean data written earlier.
	 */
	private static final long serialVersionUID = 1976656205;

	public Slides slides;
	public long pagesize;
	/**
	 * dijia, zuixin and renqi are plain Object fields, so they hold whatever is assigned, with no
	 * type check until a caller casts them.
	 */
	public Object dijia;
	public Object zuixin;
	public List<Renqi> gaojia;
	public Object renqi;
	public List<Zuixinjiexiao> zuixinjiexiao;

	public GaoJiaBean() {
	}

	/**
	 * Positional order is dijia, zuixin, renqi, then gaojia, which differs from the field order. A
	 * call that swaps two Object arguments still compiles and silently fills the wrong fields.
	 */
	public GaoJiaBean(Slides slides, long pagesize, Object dijia, Object zuixin,
			Object renqi, List<Renqi> gaojia,
			List<Zuixinjiexiao> zuixinjiexiao) {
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
		return "RenBean [slides = " + slides + ", pagesize = " + pagesize
				+ ", dijia = " + dijia + ", zuixin = " + zuixin + ", gaojia = "
				+ gaojia + ", renqi = " + renqi + ", zuixinjiexiao = "
				+ zuixinjiexiao + "]";
	}

	/**
	 * An inner class, not a static one, so creating it needs a GaoJiaBean, as in bean.new
	 * Slides(state, items).
	 */
	public class Slides implements Serializable {

		private static final long serialVersionUID = 1213555436;

		public long state;
		public List<ListItems> listItems;

		public Slides() {
		}

		public Slides(long state, List<ListItems> listItems) {
			super();
			this.state = state;
			this.listItems = listItems;
		}

		@Override
		public String toString() {
			return "Slides [state = " + state + ", listItems = " + listItems
					+ "]";
		}
	}

	public class ListItems implements Serializable {

		private static final long serialVersionUID = 1213555436;

		public String alt;
		public List<String> id;
		public String src;
		public String goods_id;

		public ListItems() {
		}

		public ListItems(String alt, List<String> id, String src,
				String goods_id) {
			super();
			this.alt = alt;
			this.id = id;
			this.src = src;
			this.goods_id = goods_id;
		}

		@Override
		public String toString() {
			return "ListItems [alt = " + alt + ", id = " + id + ", src = "
					+ src + ", goods_id = " + goods_id + "]";
		}
	}

	public class Renqi implements Serializable {

		private static final long serialVersionUID = 1213555436;

		public String zongrenshu;
		public String thumb;
		/**
		 * This is a long, while qishu and the people counts are strings, so mixing them in
		 * arithmetic needs parsing first.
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

		public Renqi(String zongrenshu, String thumb, long t_max_qishu,
				String title, String id, String qishu, String xsjx_time,
				String sid, String shenyurenshu, String canyurenshu) {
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
			return "Renqi [zongrenshu = " + zongrenshu + ", thumb = " + thumb
					+ ", t_max_qishu = " + t_max_qishu + ", title = " + title
					+ ", id = " + id + ", qishu = " + qishu + ", xsjx_time = "
					+ xsjx_time + ", sid = " + sid + ", shenyurenshu = "
					+ shenyurenshu + ", canyurenshu = " + canyurenshu + "]";
		}
	}

	public class Zuixinjiexiao implements Serializable {

		private static final long serialVersionUID = 1976656205;

		public String title;
		public String id;
		public String qishu;
		public String q_uid;
		/**
		 * Printed through Q_user.toString inside Zuixinjiexiao.toString; shows null when unset.
		 */
		public Q_user q_user;
		public String sid;
		public String thumb;
		public String xsjx_time;
		public String q_end_time;

		public Zuixinjiexiao() {
		}

		public Zuixinjiexiao(String title, String id, String qishu,
				String q_uid, Q_user q_user, String sid, String thumb,
				String xsjx_time, String q_end_time) {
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
			return "Zuixinjiexiao [title = " + title + ", id = " + id
					+ ", qishu = " + qishu + ", q_uid = " + q_uid
					+ ", q_user = " + q_user + ", sid = " + sid + ", thumb = "
					+ thumb + ", xsjx_time = " + xsjx_time + ", q_end_time = "
					+ q_end_time + "]";
		}
	}

	/**
	 * Serializing a Q_user also writes its enclosing GaoJiaBean, because an inner class instance
	 * keeps a reference to it.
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

		public Q_user(String username, String mobile, String img, String uid,
				String email) {
			super();
			this.username = username;
			this.mobile = mobile;
			this.img = img;
			this.uid = uid;
			this.email = email;
		}

		@Override
		public String toString() {
			return "Q_user [username = " + username + ", mobile = " + mobile
					+ ", img = " + img + ", uid = " + uid + ", email = "
					+ email + "]";
		}
	}
}
