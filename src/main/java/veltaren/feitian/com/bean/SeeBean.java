/*
 * Same seven fields and toString layout as SPbean, but only the implicit no-argument constructor,
 * so values are set by assigning the public fields directly.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class SeeBean implements Serializable {
	
	private static final long serialVersionUID = 966604519L;
	
	public Shangqihj shangqihj;
	public String message;
	public long status;
	public Shaidan shaidan;
	public Duobao duobao;
	public Shop shop;
	public Shangqihuojiang shangqihuojiang;
	
	@Override
	public String toString() {
		return "SeeBean [shangqihj = " + shangqihj + ", message = " + message + ", status = " + status + ", shaidan = " + shaidan + ", duobao = " + duobao + ", shop = " + shop + ", shangqihuojiang = " + shangqihuojiang + "]";
	}

}
