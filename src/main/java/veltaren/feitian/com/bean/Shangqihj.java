/*
 * Public-field record of ten String values and a long status, read and written directly with no
 * accessors; toString prints all eleven fields in declaration order.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shangqihj implements Serializable{

	private static final long serialVersionUID = 966604519L;
	public String ip;
	public String uid;
	public String username;
	public String goucode;
	public String qishu;
	public String xsjx_time;
	public String huode;
	public String canyurenshu;
	public String uphoto;
	/**
	 * Primitive, so a new instance holds 0 here rather than null.
	 */
	public long status;
	public String q_end_time;

	@Override
	public String toString() {
		return "Shangqihj [ip = " + ip + ", uid = " + uid + ", username = " + username + ", goucode = " + goucode + ", qishu = " + qishu + ", xsjx_time = " + xsjx_time + ", huode = " + huode + ", canyurenshu = " + canyurenshu + ", uphoto = " + uphoto + ", status = " + status + ", q_end_time = " + q_end_time + "]";
	}
}
