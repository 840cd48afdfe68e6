/*
 * Serializable container joining a Shopname, a numeric status, a list of detail entries and one
 * further data object, all public, with a one-line toString.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class XiangBean implements Serializable{

	private static final long serialVersionUID = 403514135L;
	public Shopname shopname;
	public long status;
	public List<Sdxiangxi> sdxiangxi;
	public Shaidandata shaidandata;

	@Override
	public String toString() {
		return "EBean [shopname = " + shopname + ", status = " + status + ", sdxiangxi = " + sdxiangxi + ", shaidandata = " + shaidandata + "]";
	}
}
