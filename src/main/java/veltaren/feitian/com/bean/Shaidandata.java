/*
 * Serializable public-field record whose toString prints all ten fields; sd_photolist is a
 * List<String> printed in bracketed form, and sd_thumbs is an untyped Object.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class Shaidandata implements Serializable {

	private static final long serialVersionUID = 403514135L;
	
	public String sd_time;
	public String sd_userid;
	public Object sd_thumbs;
	public String sd_shopsid;
	public String sd_ping;
	public String sd_title;
	/**
	 * A null list prints as "null" and an empty one as "[]".
	 */
	public List<String> sd_photolist;
	public String sd_shopid;
	public String sd_zhan;
	public String sd_qishu;
	
	@Override
	public String toString() {
		return "Shaidandata [sd_time = " + sd_time + ", sd_userid = " + sd_userid + ", sd_thumbs = " + sd_thumbs + ", sd_shopsid = " + sd_shopsid + ", sd_ping = " + sd_ping + ", sd_title = " + sd_title + ", sd_photolist = " + sd_photolist + ", sd_shopid = " + sd_shopid + ", sd_zhan = " + sd_zhan + ", sd_qishu = " + sd_qishu + "]";
	}

}
