/*
 * Serializable result holding a status, a message and an ArrayList of Yungouwu records;
 * serializing it writes the list's elements too, so each element must itself serialize.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WangqiBean implements Serializable{

	private static final long serialVersionUID = 159512281L;
	public long status;
	public String message;
	public ArrayList<Yungouwu> yungouwu;

	@Override
	public String toString() {
		return "ExampleBean [status = " + status + ", message = " + message + ", yungouwu = " + yungouwu + "]";
	}
}
