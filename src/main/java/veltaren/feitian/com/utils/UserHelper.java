package veltaren.feitian.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import veltaren.feitian.com.bean.LoginBean;

/**
 * Keeps the logged-in user in the "user_duobao" preferences, the file that logout in
 * SettingActivity clears. Every value is stored as a String, so SharedPrefHelper can read
 * "money" and "score" from the same file.
 */
public class UserHelper {

    static final String NAME = "user_duobao";

    /** The stored user; its uid is null when nobody is logged in. */
    public static LoginBean read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        LoginBean bean = new LoginBean();
        bean.setUid(sp.getString("uid", null));
        bean.setKey(sp.getString("key", null));
        bean.setUsername(sp.getString("username", null));
        bean.setMobile(sp.getString("mobile", null));
        bean.setImg(sp.getString("img", null));
        bean.setMoney(parseFloat(sp.getString("money", null)));
        bean.setScore(parseLong(sp.getString("score", null)));
        return bean;
    }

    /** Stores the user after a successful login. */
    public static void save(Context context, LoginBean bean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", bean.getUid())
                .putString("key", bean.getKey())
                .putString("username", bean.getUsername())
                .putString("mobile", bean.getMobile())
                .putString("img", bean.getImg())
                .putString("money", String.valueOf(bean.getMoney()))
                .putString("score", String.valueOf(bean.getScore()))
                .commit();
    }

    /**
     * Updates the stored balance and points. Only these two values change: the rest of the
     * stored login stays as it is.
     */
    public static void saveMoney(Context context, LoginBean bean, float money, long score) {
        bean.setMoney(money);
        bean.setScore(score);
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString("money", String.valueOf(money))
                .putString("score", String.valueOf(score))
                .commit();
    }

    private static float parseFloat(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
