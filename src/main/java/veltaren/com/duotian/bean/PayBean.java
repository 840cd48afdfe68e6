/*
 * Mutable record of id, sum and qishu strings, nesting further PayBean entries in an array.
 */
package veltaren.com.duotian.bean;

public class PayBean {

    public String id;
    public String sum;
    public String qishu;
    public PayBean[] payBean;

    public PayBean(){}
}
