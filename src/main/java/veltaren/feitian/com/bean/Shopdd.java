/*
 * Holds six String values in private fields, each with a getter and setter and no validation; the
 * class is not Serializable. toString wraps every value in single quotes.
 */
package veltaren.feitian.com.bean;

public class Shopdd {
	private String imgtitle;
	private String username;
	private String pinglun;
	private String zan;
	private String ping;
	private String sd_id;
	
	
	
	public String getImgtitle() {
		return imgtitle;
	}
	public void setImgtitle(String imgtitle) {
		this.imgtitle = imgtitle;
	}
	public String getSd_id() {
		return sd_id;
	}
	public void setSd_id(String sd_id) {
		this.sd_id = sd_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPinglun() {
		return pinglun;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	public String getPing() {
		return ping;
	}
	public void setPing(String ping) {
		this.ping = ping;
	}
	/**
	 * Null values are quoted as well; with only username set to "a", the output shows username='a'
	 * and imgtitle='null'.
	 */
	@Override
	public String toString() {
		return "Shopdd{" +
				"imgtitle='" + imgtitle + '\'' +
				", username='" + username + '\'' +
				", pinglun='" + pinglun + '\'' +
				", zan='" + zan + '\'' +
				", ping='" + ping + '\'' +
				", sd_id='" + sd_id + '\'' +
				'}';
	}
}
