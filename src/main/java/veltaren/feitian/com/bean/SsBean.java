/*
 * Serializable envelope combining a status code, a message and five section objects, all in public
 * fields. It can be built empty, leaving references null and status 0, or filled by the
 * seven-argument constructor, whose parameters follow field declaration order.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class SsBean implements Serializable{
	
	private static final long serialVersionUID = 40919660L;
	public Shangqihj shangqihj;
	public String message;
	public long status;
	public Shaidan shaidan;
	public Duobao duobao;
	public Shop shop;
	public Shangqihuojiang shangqihuojiang;

	public SsBean(){}

	public SsBean(Shangqihj shangqihj, String message, long status, Shaidan shaidan, Duobao duobao, Shop shop, Shangqihuojiang shangqihuojiang) {
		this.shangqihj = shangqihj;
		this.message = message;
		this.status = status;
		this.shaidan = shaidan;
		this.duobao = duobao;
		this.shop = shop;
		this.shangqihuojiang = shangqihuojiang;
	}

	@Override
	public String toString() {
		return "SsBean [shangqihj = " + shangqihj + ", message = " + message + ", status = " + status + ", shaidan = " + shaidan + ", duobao = " + duobao + ", shop = " + shop + ", shangqihuojiang = " + shangqihuojiang + "]";
	}
	
}
