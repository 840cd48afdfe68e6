/*
 * Serializable pair of long counters, shaidanhf and shaidanshu, both zero until assigned and
 * printed by toString.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shaidan implements Serializable {
	
	private static final long serialVersionUID = 966604519L;

	public long shaidanhf;
	public long shaidanshu;
	
	@Override
	public String toString() {
		return "Shaidan [shaidanhf = " + shaidanhf + ", shaidanshu = " + shaidanshu + "]";
	}

}
