/*
 * Holds one record as ten String fields, an Object and a long, each private and reached only
 * through its own getter and setter pair. Setters store whatever is passed, null included, without
 * parsing or checks. Instances are Serializable, and toString prints every field on one bracketed
 * line.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shanghaiing implements Serializable{

	/**
	 * A fixed stream identifier, so adding or removing fields is a compatible change: data written
	 * with the earlier field set still reads, and any new fields are left at their defaults.
	 */
	private static final long serialVersionUID = 925609654L;
	private String q_user;
	private String zongrenshu;
	private String title;
	private String username;
	private String id;
	private String qishu;
	private String xsjx_time;
	private String huode;
	private String canyurenshu;
	private String shenyurenshu;
	/**
	 * Typed as Object, so serializing an instance throws NotSerializableException unless the
	 * stored value is null or its runtime class is Serializable.
	 */
	private Object uphoto;
	/**
	 * Primitive long, so it reads 0 until set and can never be null.
	 */
	private long if_pub;
	
	public String getQ_user() {
		return q_user;
	}

	public void setQ_user(String q_user) {
		this.q_user = q_user;
	}

	public String getZongrenshu() {
		return zongrenshu;
	}

	public void setZongrenshu(String zongrenshu) {
		this.zongrenshu = zongrenshu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getXsjx_time() {
		return xsjx_time;
	}

	public void setXsjx_time(String xsjx_time) {
		this.xsjx_time = xsjx_time;
	}

	public String getHuode() {
		return huode;
	}

	public void setHuode(String huode) {
		this.huode = huode;
	}

	public String getShenyurenshu() {
		return shenyurenshu;
	}

	public void setShenyurenshu(String shenyurenshu) {
		this.shenyurenshu = shenyurenshu;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public void setCanyurenshu(String canyurenshu) {
		this.canyurenshu = canyurenshu;
	}

	public Object getUphoto() {
		return uphoto;
	}

	public void setUphoto(Object uphoto) {
		this.uphoto = uphoto;
	}

	public long getIf_pub() {
		return if_pub;
	}

	public void setIf_pub(long if_pub) {
		this.if_pub = if_pub;
	}

	/**
	 * Concatenation turns unset fields into the text null; for example, a bean with only title set
	 * to "x" prints title = x and null for every other String.
	 */
	@Override
	public String toString() {
		return "Shangqihuojiang [q_user = " + q_user + ", zongrenshu = " + zongrenshu + ", title = " + title + ", username = " + username + ", id = " + id + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", huode = " + huode + ", shenyurenshu = " + shenyurenshu + ", canyurenshu = " + canyurenshu + ", uphoto = " + uphoto + ", if_pub = " + if_pub + "]";
	}
}
