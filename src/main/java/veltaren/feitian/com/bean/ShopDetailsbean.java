package veltaren.feitian.com.bean;

import java.io.Serializable;

/**
 * No serialVersionUID, so the JVM derives one from the class shape and any edit changes it. The
 * nested classes are Serializable too, so a bean with shangqihuojiang, shop or shaidan set can be
 * serialized.
 */
public class ShopDetailsbean implements Serializable {
	
	public String status;
	public String message;
	public Shangqihuojiang shangqihuojiang;
	public Shop shop;
	public Shaidan shaidan;

	class Shaidan implements Serializable {
		public String shaidanshu;
		public String shaidanhf;
	}

	/**
	 * Inside this file Shop means this nested class, not the package-level Shop bean.
	 */
	class Shop implements Serializable {
		public String zongqishu;
		public String thumb;
		public String content;
		public String picarr;
	}

	class Shangqihuojiang implements Serializable {
		/**
		 * Text here, while the package-level Shangqihuojiang holds if_pub as a long.
		 */
		public String if_pub;
		public Q_user q_user;
		public String uphoto;
		class Q_user implements Serializable {
			public String img;
		}
	}

	@Override
	public String toString() {
		return "ShopDetailsbean{" +
				"status='" + status + '\'' +
				", message='" + message + '\'' +
				", shangqihuojiang=" + shangqihuojiang +
				", shop=" + shop +
				", shaidan=" + shaidan +
				'}';
	}
}
