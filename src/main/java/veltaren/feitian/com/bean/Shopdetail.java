/*
 * Serializable envelope holding a status code, a message and three nested sections. It is built
 * either empty or all at once through the five-argument constructor. shangqihuojiang and shop are
 * public and also have accessors, so they can be set either way, while shaidan, status and message
 * are reachable only through their accessors.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shopdetail implements Serializable{

	private static final long serialVersionUID = 1903604899L;
	private Shaidan shaidan;
	public Shangqihuojiang shangqihuojiang;
	private long status;
	private String message;
	public Shop shop;
	
	public Shaidan getShaidan() {
		return shaidan;
	}

	public void setShaidan(Shaidan shaidan) {
		this.shaidan = shaidan;
	}

	public Shangqihuojiang getShangqihuojiang() {
		return shangqihuojiang;
	}

	public void setShangqihuojiang(Shangqihuojiang shangqihuojiang) {
		this.shangqihuojiang = shangqihuojiang;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Leaves every reference null and status at 0.
	 */
	public Shopdetail(){}

	/**
	 * Assigns each argument as given, nulls included; the objects passed in are shared with the
	 * caller, not copied.
	 */
	public Shopdetail(Shaidan shaidan, Shangqihuojiang shangqihuojiang, long status, String message, Shop shop) {
		this.shaidan = shaidan;
		this.shangqihuojiang = shangqihuojiang;
		this.status = status;
		this.message = message;
		this.shop = shop;
	}

	@Override
	public String toString() {
		return "ExampleBean [shaidan = " + shaidan + ", shangqihuojiang = " + shangqihuojiang + ", status = " + status + ", message = " + message + ", shop = " + shop + "]";
	}
}
