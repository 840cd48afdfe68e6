/*
 * Serializable holder for a long status, a message and five nested section objects, built either
 * empty or through a seven-argument constructor whose parameters follow field order.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class SPbean implements Serializable {

	private static final long serialVersionUID = 757607095L;

	public Shangqihj shangqihj;
	public String message;
	public long status;
	public Shaidan shaidan;
	public Duobao duobao;
	public Shop shop;
	public Shangqihuojiang shangqihuojiang;

	public SPbean() {
		super();
	}

	/**
	 * Stores every reference as given, with nothing copied or null-checked; through the
	 * no-argument constructor status stays 0.
	 */
	public SPbean(Shangqihj shangqihj, String message, long status, Shaidan shaidan, Duobao duobao, Shop shop, Shangqihuojiang shangqihuojiang) {
		super();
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
		return "SPbean [shangqihj = " + shangqihj + ", message = " + message + ", status = " + status + ", shaidan = " + shaidan + ", duobao = " + duobao + ", shop = " + shop + ", shangqihuojiang = " + shangqihuojiang + "]";
	}

}
