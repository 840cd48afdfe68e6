/*
 * Serializable holder of a status, a message and a list of Yungouwu entries; toString labels its
 * output ExampleBean.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WangqiBean implements Serializable {

    private static final long serialVersionUID = 159512281L;
    public long status;
    public String message;
    /**
     * Declared as ArrayList rather than List, so only ArrayList instances can be assigned.
     */
    public ArrayList<Yungouwu> yungouwu;

    @Override
    public String
    toString() {
        return "ExampleBean [status = " + status + ", message = " + message + ", yungouwu = " + yungouwu + "]";
    }
}
