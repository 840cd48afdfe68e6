/*
 * Serializable record of three public strings, img, sdhf_content and username, with only a no-arg
 * constructor.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Sdxiangxi implements Serializable {

	private static final long serialVersionUID = 716860091;
	public String img;
	public String sdhf_content;
	public String username;

	public Sdxiangxi() {
	}

	@Override
	public String toString() {
		return "Sdxiangxi [username = " + username + ", sdhf_content = " + sdhf_content + ", img = " + img + "]";
	}

}
