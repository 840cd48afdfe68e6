/*
 * Serializable holder that pairs a numeric duobao value with a message, both printed by toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Duobao implements Serializable {

	private static final long serialVersionUID = 966604519;

	public long duobao;
	public String message;

	@Override
	public String toString() {
		return "Duobao [duobao = " + duobao + ", message = " + message + "]";
	}
}
