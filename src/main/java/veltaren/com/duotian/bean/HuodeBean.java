/*
 * Serializable wrapper holding a status, a message, a list of Huode records and a page number,
 * with a getter and setter for each field. Its toString prints each Huode through that record's
 * own toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class HuodeBean implements Serializable {

	private static final long serialVersionUID = 1961333371;

	private long status;
	private String message;
	private List<Huode> huode;
	private long page;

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

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show in the bean; null
	 * until set.
	 */
	public List<Huode> getHuode() {
		return huode;
	}

	public void setHuode(List<Huode> huode) {
		this.huode = huode;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public HuodeBean() {
		super();
	}

	public HuodeBean(long status, String message, List<Huode> huode, long page) {
		super();
		this.status = status;
		this.message = message;
		this.huode = huode;
		this.page = page;
	}

	@Override
	public String toString() {
		return "HuodeBean [status = " + status + ", message = " + message
				+ ", huode = " + huode + ", page = " + page + "]";
	}
}
