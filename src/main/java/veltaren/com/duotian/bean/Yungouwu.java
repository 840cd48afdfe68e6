/*
 * Serializable entry of one Q_user and four strings. It is built either empty or from all five
 * values in one constructor.
 */
package veltaren.com.duotian.bean;

import java.io.Serializable;

public class Yungouwu implements Serializable {

    /**
     * Same number as WangqiBean's id; ids are checked per class, so sharing it has no effect.
     */
    private static final long serialVersionUID = 159512281L;
    /**
     * Plain Q_user here does not mean ZuixinBean's inner Q_user, which is reachable only as
     * ZuixinBean.Q_user.
     */
    public Q_user q_user;
    public String qishu;
    public String q_end_time;
    public String canyurenshu;
    public String q_user_code;

    public Yungouwu(Q_user q_user, String qishu, String q_end_time, String canyurenshu, String q_user_code) {
        this.q_user = q_user;
        this.qishu = qishu;
        this.q_end_time = q_end_time;
        this.canyurenshu = canyurenshu;
        this.q_user_code = q_user_code;
    }

    public Yungouwu() {
    }

    @Override
    public String
    toString() {
        return "Yungouwu [q_user = " + q_user + ", qishu = " + qishu + ", q_end_time = " + q_end_time + ", canyurenshu = " + canyurenshu + ", q_user_code = " + q_user_code + "]";
    }
}
