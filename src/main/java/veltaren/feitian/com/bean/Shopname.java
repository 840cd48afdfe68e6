/*
 * Serializable holder of one public title String, printed as Shopname [title = ...].
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Shopname implements Serializable{

	private static final long serialVersionUID = 724199216L;
	public String title;

	@Override
	public String toString() {
		return "Shopname [title = " + title + "]";
	}
}
