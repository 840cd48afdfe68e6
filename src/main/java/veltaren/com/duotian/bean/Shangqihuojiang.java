/*
 * Serializable holder of three public fields, a long, a String and an untyped Object, printed
 * together by toString.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Shangqihuojiang implements Serializable {

    private static final long serialVersionUID = 966604519L;
    public long if_pub;
    public String q_user;
    /**
     * Object, so any assigned value is kept as is.
     */
    public Object uphoto;

    @Override
    public String
    toString() {
        return "Shangqihuojiang [if_pub = " + if_pub + ", q_user = " + q_user + ", uphoto = " + uphoto + "]";
    }
}
