/*
 * Has the same seven fields as SPbean but only a no-arg constructor, so instances are filled by
 * assigning the public fields directly.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class SeeBean implements Serializable {

	private static final long serialVersionUID = 966604519;
	public Shangqihj shangqihj;
	public String message;
	public long status;
	public Shaidan shaidan;
	public Duobao duobao;
	public Shop shop;
	public Shangqihuojiang shangqihuojiang;

	public SeeBean() {
	}

	@Override
	public String toString() {
		return "SeeBean [shangqihj = " + shangqihj + ", message = " + message + ", status = " + status + ", shaidan = " + shaidan + ", duobao = " + duobao + ", shop = " + shop + ", shangqihuojiang = " + shangqihuojiang + "]";
	}

}
