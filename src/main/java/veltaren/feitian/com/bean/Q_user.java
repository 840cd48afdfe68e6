/*
 * Flat public-field record of 28 values, mostly Strings, with seven fields typed Object. There is
 * no validation or conversion: the 28-argument constructor assigns parameters to fields in
 * declaration order and toString prints all of them in that same order. It is a separate type from
 * the five-field Q_user classes nested inside IndexBean and RenBean, which shadow this one inside
 * their outer classes, so instances cannot be assigned across them.
 */
package veltaren.feitian.com.bean;

import java.io.Serializable;

public class Q_user implements Serializable {

    private static final long serialVersionUID = 159512281L;

    public String username;
    public String img;
    public String mobile;
    public String uid;
    public String email;
    public String mobilecode;
    public String groupid;
    public String emailcode;
    public String passcode;
    /**
     * The seven Object-typed fields (time, yaoqing, band, reg_key, addgroup, fenxiao_money,
     * user_ip) accept any value, so readers must check the runtime type before casting.
     */
    public Object time;
    public Object yaoqing;
    public Object band;
    public String score;
    public String sign_in_date;
    public String qianming;
    public String y_uid;
    public Object reg_key;
    public String leiji_fenxiao_money;
    public Object addgroup;
    public String login_time;
    /**
     * money and leiji_fenxiao_money are Strings while fenxiao_money is an Object, so any sum over
     * them needs parsing for the first two and a type check for the third.
     */
    public String money;
    public String password;
    public Object fenxiao_money;
    public String sign_in_time_all;
    public Object user_ip;
    public String jingyan;
    public String sign_in_time;
    public String auto_user;

    public Q_user() {
        super();
    }

    /**
     * Twenty-eight positional parameters, most of them String, in field order; a swapped pair of
     * string arguments compiles without error, and img comes before mobile here, the reverse of
     * the nested Q_user constructors.
     */
    public Q_user(String username, String img, String mobile, String uid, String email, String mobilecode, String groupid, String emailcode, String passcode, Object time, Object yaoqing, Object band, String score, String sign_in_date, String qianming, String y_uid, Object reg_key, String leiji_fenxiao_money, Object addgroup, String login_time, String money, String password, Object fenxiao_money, String sign_in_time_all, Object user_ip, String jingyan, String sign_in_time, String auto_user) {
        this.username = username;
        this.img = img;
        this.mobile = mobile;
        this.uid = uid;
        this.email = email;
        this.mobilecode = mobilecode;
        this.groupid = groupid;
        this.emailcode = emailcode;
        this.passcode = passcode;
        this.time = time;
        this.yaoqing = yaoqing;
        this.band = band;
        this.score = score;
        this.sign_in_date = sign_in_date;
        this.qianming = qianming;
        this.y_uid = y_uid;
        this.reg_key = reg_key;
        this.leiji_fenxiao_money = leiji_fenxiao_money;
        this.addgroup = addgroup;
        this.login_time = login_time;
        this.money = money;
        this.password = password;
        this.fenxiao_money = fenxiao_money;
        this.sign_in_time_all = sign_in_time_all;
        this.user_ip = user_ip;
        this.jingyan = jingyan;
        this.sign_in_time = sign_in_time;
        this.auto_user = auto_user;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and Object fields print through their runtime type's
        // toString.
        return "Q_user [username = " + username + ", img = " + img + ", mobile = " + mobile + ", uid = " + uid + ", email = " + email + ", mobilecode = " + mobilecode + ", groupid = " + groupid + ", emailcode = " + emailcode + ", passcode = " + passcode + ", time = " + time + ", yaoqing = " + yaoqing + ", band = " + band + ", score = " + score + ", sign_in_date = " + sign_in_date + ", qianming = " + qianming + ", y_uid = " + y_uid + ", reg_key = " + reg_key + ", leiji_fenxiao_money = " + leiji_fenxiao_money + ", addgroup = " + addgroup + ", login_time = " + login_time + ", money = " + money + ", password = " + password + ", fenxiao_money = " + fenxiao_money + ", sign_in_time_all = " + sign_in_time_all + ", user_ip = " + user_ip + ", jingyan = " + jingyan + ", sign_in_time = " + sign_in_time + ", auto_user = " + auto_user + "]";
    }

}
