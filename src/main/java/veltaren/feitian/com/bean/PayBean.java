/*
 * Three String fields plus an array of nested PayBean entries of the same shape.
 */
package veltaren.feitian.com.bean;

public class PayBean {
    public String sum;
    public String id;
    public String qishu;
    public PayBean[] payBean;
}
