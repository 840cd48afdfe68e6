/*
 * Serializable three-field record with public fields; uphoto is an Object, so serialization
 * succeeds only if its runtime value is Serializable or null.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shangqihuojiang implements Serializable{

	private static final long serialVersionUID = 966604519L;
	public long if_pub;
    public String q_user;
	public Object uphoto;
	
	@Override
	public String toString() {
		return "Shangqihuojiang [if_pub = " + if_pub + ", q_user = " + q_user + ", uphoto = " + uphoto + "]";
	}
}
