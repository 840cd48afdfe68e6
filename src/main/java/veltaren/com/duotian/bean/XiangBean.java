/*
 * Serializable holder of a status, a Shopname, a list of Sdxiangxi entries and a Shaidandata
 * object, all public. toString prints them under the label EBean.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;
import java.util.List;

public class XiangBean implements Serializable {

    private static final long serialVersionUID = 403514135L;
    public Shaidandata shaidandata;
    public Shopname shopname;
    public long status;
    public List<Sdxiangxi> sdxiangxi;

    @Override
    public String
    toString() {
        return "EBean [shopname = " + shopname + ", status = " + status + ", sdxiangxi = " + sdxiangxi + ", shaidandata = " + shaidandata + "]";
    }
}
