/*
 * Holds a list of Data records with a status and a message. Data has fourteen fields, all strings
 * except url, which is typed as Object. Each class has a no-argument constructor and an all-fields
 * constructor, and toString prints the list through each Data's own toString.
 */
package veltaren.com.duotian.bean;

import java.util.List;

public class Guanyu {
	
	
	private static final long serialVersionUID = 476279208;

	public List<Data> data;
	public long status;
	public String message;

	
	public Guanyu() {
	}

	public Guanyu(List<Data> data, long status, String message) {
		super();
		this.data = data;
		this.status = status;
		this.message = message;
	}

	@Override
	public String toString() {
		return "ExampleBean [data = " + data + ", status = " + status
				+ ", message = " + message + "]";
	}

	/**
	 * A non-static inner class, so each Data must be created from an existing Guanyu, as in g.new
	 * Data(...).
	 */
	public class Data {
		private static final long serialVersionUID = 476279208;

		public String hit;
		public String author;
		public String thumb;
		public String description;
		public String posttime;
		public String order;
		public String title_style;
		public Object url;
		public String title;
		public String picarr;
		public String content;
		public String id;
		public String keywords;
		public String cateid;

		public Data() {
		}

		/**
		 * Arguments are assigned in the same order as the field declarations. Because nearly all
		 * of them are Strings, passing them in a different order compiles and silently swaps
		 * fields.
		 */
		public Data(String hit, String author, String thumb,
				String description, String posttime, String order,
				String title_style, Object url, String title, String picarr,
				String content, String id, String keywords, String cateid) {
			super();
			this.hit = hit;
			this.author = author;
			this.thumb = thumb;
			this.description = description;
			this.posttime = posttime;
			this.order = order;
			this.title_style = title_style;
			this.url = url;
			this.title = title;
			this.picarr = picarr;
			this.content = content;
			this.id = id;
			this.keywords = keywords;
			this.cateid = cateid;
		}

		@Override
		public String toString() {
			return "Data [hit = " + hit + ", author = " + author
					+ ", thumb = " + thumb + ", description = " + description
					+ ", posttime = " + posttime + ", order = " + order
					+ ", title_style = " + title_style + ", url = " + url
					+ ", title = " + title + ", picarr = " + picarr
					+ ", content = " + content + ", id = " + id
					+ ", keywords = " + keywords + ", cateid = " + cateid + "]";
		}
	}
}
