/*
 * Serializable container with public fields: a status, a message and five record objects whose
 * types come from this package.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class SsBean implements Serializable {

    private static final long serialVersionUID = 40919660L;
    public Shangqihj shangqihj;
    public String message;
    public long status;
    public Shaidan shaidan;
    public Duobao duobao;
    public Shop shop;
    public Shangqihuojiang shangqihuojiang;

    /**
     * Leaves every object field null and status at 0.
     */
    public SsBean() {

    }

    /**
     * Assigns all seven fields in declaration order.
     */
    public SsBean(Shangqihj shangqihj, String message, long status, Shaidan shaidan, Duobao duobao, Shop shop, Shangqihuojiang shangqihuojiang) {
        this.shangqihj = shangqihj;
        this.message = message;
        this.status = status;
        this.shaidan = shaidan;
        this.duobao = duobao;
        this.shop = shop;
        this.shangqihuojiang = shangqihuojiang;
    }

    @Override
    public String
    toString() {
        // Each nested record is printed with its own toString.
        return "SsBean [shangqihj = " + shangqihj + ", message = " + message + ", status = " + status + ", shaidan = " + shaidan + ", duobao = " + duobao + ", shop = " + shop + ", shangqihuojiang = " + shangqihuojiang + "]";
    }
}
