/*
 * Serializable record of ten public fields, mostly strings; it is filled by direct assignment
 * because only a no-arg constructor exists.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class Shaidandata implements Serializable {

	private static final long serialVersionUID = 403514135;
	public String sd_time;
	public String sd_userid;
	/**
	 * sd_thumbs is typed Object while sd_photolist is a list of strings, so readers must check
	 * sd_thumbs' type before casting.
	 */
	public Object sd_thumbs;
	public String sd_shopsid;
	public String sd_ping;
	public String sd_title;
	/**
	 * sd_photolist is null until assigned; toString prints it as "null".
	 */
	public List<String> sd_photolist;
	public String sd_shopid;
	public String sd_zhan;
	public String sd_qishu;

	public Shaidandata() {
	}

	@Override
	public String toString() {
		return "Shaidandata [sd_time = " + sd_time + ", sd_userid = " + sd_userid + ", sd_thumbs = " + sd_thumbs + ", sd_shopsid = " + sd_shopsid + ", sd_ping = " + sd_ping + ", sd_title = " + sd_title + ", sd_photolist = " + sd_photolist + ", sd_shopid = " + sd_shopid + ", sd_zhan = " + sd_zhan + ", sd_qishu = " + sd_qishu + "]";
	}

}
