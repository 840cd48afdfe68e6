/*
 * Holds a string status and an array of HistoryPoint entries, each with four string fields.
 */
package veltaren.com.duotian.bean;

public class HistoryPointBean {
	
	public String status;
	public HistoryPoint[] history;
	
	public class HistoryPoint {
		public String id;
		public String uid;
		public String action;
		public String time;
	}
}
