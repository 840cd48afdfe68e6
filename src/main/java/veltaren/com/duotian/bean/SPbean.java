/*
 * Aggregates one response into a single object: status and message plus Shangqihj, Shaidan,
 * Duobao, Shop and Shangqihuojiang sub-objects. toString delegates to each part's own toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

/**
 * 作用：商品详情
 */
public class SPbean implements Serializable {

	/**
	 * Serializing an SPbean also writes every non-null part, so each part's type must be
	 * Serializable or writing throws NotSerializableException.
	 */
	private static final long serialVersionUID = 757607095;
	public Shangqihj shangqihj;
	public String message;
	public long status;
	public Shaidan shaidan;
	public Duobao duobao;
	public Shop shop;
	public Shangqihuojiang shangqihuojiang;

	public SPbean() {
	}

	/**
	 * The parameter order matches the field order.
	 */
	public SPbean(Shangqihj shangqihj, String message, long status, Shaidan shaidan, Duobao duobao, Shop shop, Shangqihuojiang shangqihuojiang) {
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
