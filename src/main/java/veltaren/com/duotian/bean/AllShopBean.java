/*
 * Public-field holders nested three levels deep: a status and message, an AShop with two int page
 * fields, and a list of ShopList entries whose fields are all strings, including the counts
 * commented below.
 */
package veltaren.com.duotian.bean;

import java.util.ArrayList;

public class AllShopBean {

	public int status;
	public String message;
	public AShop data;
	
	public class AShop {
		public int page;
		public int pagex;
		/**
		 * Null until assigned; ShopList is an inner class of AShop, so an entry needs an AShop
		 * instance to be created.
		 */
		public ArrayList<ShopList> shoplist;
		public class ShopList {
			public String cateid;
			public String id;
			public String sid;
			public String time;
			public String title;
			public String title2;
			public String qishu;
			public String maxqishu;
			public String xsjx_time;
			public String renqi;//人气
			public String zongrenshu;//总人数
			public String canyurenshu;//参与人数
			public String shenyurenshu;//剩余人数
			public String brandid;
			public String thumb;
			public String yunjiage;//云价格
			public String bannershop;
			public String money;
		}
		
	}
}
