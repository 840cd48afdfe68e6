/*
 * Serializable wrapper holding a status, a message and records of this package's top-level
 * Shaidan, Shangqihuojiang and Shop types. shangqihuojiang and shop are public yet also have
 * accessors, so either route can change them. The other three fields are reached only through
 * accessors.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Shopdetail implements Serializable {

    private static final long serialVersionUID = 1903604899L;
    public Shangqihuojiang shangqihuojiang;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long status;
    private String message;
    public Shop shop;
    private Shaidan shaidan;

    public Shaidan getShaidan() {
        return shaidan;
    }

    public void setShaidan(Shaidan shaidan) {
        this.shaidan = shaidan;
    }

    public Shangqihuojiang getShangqihuojiang() {
        return shangqihuojiang;
    }

    public void setShangqihuojiang(Shangqihuojiang shangqihuojiang) {
        this.shangqihuojiang = shangqihuojiang;
    }


    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    /**
     * Leaves every reference field null and status at 0.
     */
    public Shopdetail() {
    }

    /**
     * Arguments come in a different order from the fields: shaidan first, shop last.
     */
    public Shopdetail(Shaidan shaidan, Shangqihuojiang shangqihuojiang, long status, String message, Shop shop) {
        this.shaidan = shaidan;
        this.shangqihuojiang = shangqihuojiang;
        this.status = status;
        this.message = message;
        this.shop = shop;
    }

    @Override
    public String
    toString() {
        // Output is labelled ExampleBean, not Shopdetail.
        return "ExampleBean [shaidan = " + shaidan + ", shangqihuojiang = " + shangqihuojiang + ", status = " + status + ", message = " + message + ", shop = " + shop + "]";
    }
}
