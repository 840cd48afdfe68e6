/*
 * Serializable pair of long values, shaidanhf and shaidanshu, both 0 until assigned.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

/**
 * 作用：晒单数
 */
public class Shaidan implements Serializable {

	private static final long serialVersionUID = 966604519;
	public long shaidanhf;
	public long shaidanshu;

	public Shaidan() {
	}

	@Override
	public String toString() {
		return "Shaidan [shaidanhf = " + shaidanhf + ", shaidanshu = " + shaidanshu + "]";
	}

}
