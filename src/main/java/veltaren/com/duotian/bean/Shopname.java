/*
 * Serializable holder of a single public title string, printed by toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Shopname implements Serializable {

    private static final long serialVersionUID = 724199216L;
    public String title;

    @Override
    public String
    toString() {
        return "Shopname [title = " + title + "]";
    }
}
