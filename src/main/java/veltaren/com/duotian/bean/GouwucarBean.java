/*
 * Public-field holder for a status, a messsge string and a list of Gouwulist entries whose fields
 * are all strings.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and edits to the
 * class change it.
 */
public class GouwucarBean implements Serializable {
	
	public int status;
	public String messsge;
	public List<Gouwulist> list;
	
	public class Gouwulist implements Serializable{
		public String id;
		public String uid;
		public String shopid;
		public String title; 
		public String qishu; 
		public String zongrenshu; 
		public String canyurenshu; 
		public String shenyurenshu; 
		public String thumb; 
		public String jiage;
	}
}
