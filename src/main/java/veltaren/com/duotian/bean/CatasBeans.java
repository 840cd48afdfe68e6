/*
 * Public-field holder for a status, a message and a Cata whose categoryx list holds CataItem
 * entries made only of string fields.
 */
package veltaren.com.duotian.bean;

import java.util.ArrayList;

public class CatasBeans {
	public int status;
	public String message;
	public Cata data;
	
	public class Cata {
		public ArrayList<CataItem> categoryx;
		
		public class CataItem {
			public String cateid;
			public String parentid;
			public String channel;
			public String name;
			public String model;
			public String html;
			public String order;
			public String catdir;
			public String url;
		}
	}
}
