/*
 * Holds a list of Useraddrs records together with a numeric status and a message, with getters,
 * setters and a toString at both levels. Useraddrs is a non-static inner class, so each instance
 * is tied to an enclosing AddressBean, and serializing one also writes that enclosing object. Both
 * classes implement Serializable and declare the same fixed serialVersionUID.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {
	/**
	 * A fixed stream version keeps serialized AddressBean data readable after recompiling;
	 * changing the number makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 510952577;
	
	/**
	 * This field is null after the no-argument constructor. The getter returns this same list
	 * reference, so a caller that edits the list edits the bean.
	 */
	private List<Useraddrs> useraddrs;
	private long status;
	private String message;
	public AddressBean() {
		super();
	}
	
	/**
	 * 
	 * @return Useraddrs
	 */
	public List<Useraddrs> getUseraddrs() {
		return useraddrs;
	}
	/**
	 * Stores the given list by reference, without copying it.
	 */
	public AddressBean(List<Useraddrs> useraddrs, long status, String message) {
		super();
		this.useraddrs = useraddrs;
		this.status = status;
		this.message = message;
	}

	public void setUseraddrs(List<Useraddrs> useraddrs) {
		this.useraddrs = useraddrs;
	}
	/**
	 * 
	 * @return status
	 */
	public long getStatus() {
		return status;
	}
	public void setStatus(long status) {
		this.status = status;
	}
	/**
	 * 
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Concatenation calls the list's toString, which calls each Useraddrs element's toString;
		// null fields print as the text null.
		return "AddressBean [useraddrs = " + useraddrs + ", status = " + status + ", message = " + message + "]";
	}

/**
 * An inner class, not a static one: outside AddressBean it must be created through an existing
 * instance, as in bean.new Useraddrs().
 */
public class Useraddrs implements Serializable {
	private static final long serialVersionUID = 510952577;
	
	public Useraddrs() {
		super();
	}
	
	public Useraddrs(String addr, String street, String Default, String id,
			String youbian, String shouhuoren, String mobile) {
		super();
		this.addr = addr;
		this.street = street;
		this.Default = Default;
		this.id = id;
		this.youbian = youbian;
		this.shouhuoren = shouhuoren;
		this.mobile = mobile;
	}
	private String addr;
	private String street;
	private String Default;
	private String id;
	private String youbian;
	private String shouhuoren;
	private String mobile;
	/**
	 * 
	 * @return addr
	 */
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	/**
	 * 
	 * @return street
	 */
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * 
	 * @return Default
	 */
	public String getDefault() {
		return Default;
	}
	public void setDefault(String Default) {
		this.Default = Default;
	}
	/**
	 * 
	 * @return id
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 
	 * @return youbian
	 */
	public String getYoubian() {
		return youbian;
	}
	public void setYoubian(String youbian) {
		this.youbian = youbian;
	}
	/**
	 * 
	 * @return shouhuoren
	 */
	public String getShouhuoren() {
		return shouhuoren;
	}
	public void setShouhuoren(String shouhuoren) {
		this.shouhuoren = shouhuoren;
	}
	/**
	 * 
	 * @return mobile
	 */
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String toString() {
		return "Useraddrs [addr = " + addr + ", street = " + street + ", Default = " + Default + ", id = " + id + ", youbian = " + youbian + ", shouhuoren = " + shouhuoren + ", mobile = " + mobile + "]";
	}
}
}
