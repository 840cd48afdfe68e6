/*
 * Serializable holder of three public String fields, and toString prints each one, with null shown
 * as "null".
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Sdxiangxi implements Serializable {

	private static final long serialVersionUID = 716860091L;

	public String username;
	public String sdhf_content;
	public String img;
	
	@Override
	public String toString() {
		return "Sdxiangxi [username = " + username + ", sdhf_content = " + sdhf_content + ", img = " + img + "]";
	}

}
