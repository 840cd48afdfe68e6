/*
 * Serializable container for a status, a message and three nested records declared inside this
 * class. Those nested classes shadow the top-level Shop and Shangqihuojiang of the same package.
 * The fields here therefore use the nested versions, where content and if_pub are String.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class ShopDetailsbean implements Serializable {

    public String status;
    public String message;
    public Shangqihuojiang shangqihuojiang;
    public Shop shop;
    public Shaidan shaidan;

    class Shangqihuojiang implements Serializable {
        public String if_pub;
        public Q_user q_user;
        public String uphoto;

        class Q_user implements Serializable {
            public String img;
        }
    }

    class Shop implements Serializable {
        public String picarr;
        public String thumb;
        public String zongqishu;
        public String content;
    }

    class Shaidan implements Serializable {
        public String shaidanshu;
        public String shaidanhf;
    }

    /**
     * The nested classes do not override toString, so shangqihuojiang, shop and shaidan print as
     * class name and hash code, or as null.
     */
    @Override
    public String toString() {
        return "ShopDetailsbean{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", shangqihuojiang=" + shangqihuojiang +
                ", shop=" + shop +
                ", shaidan=" + shaidan +
                '}';
    }
}
