/*
 * Holds a status, the messsge text and a list of Gouwulist entries whose ten fields are all public
 * Strings.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;
import java.util.List;

public class GouwucarBean implements Serializable {
    public int status;
    public String messsge;
    public List<Gouwulist> list;

    public class Gouwulist implements Serializable {
        public String id, jiage, canyurenshu, thumb, shenyurenshu, uid, shopid, title, qishu, zongrenshu;
    }
}
