/*
 * Holds every server endpoint as a string constant built once, when the class loads. The base
 * address comes from the duobao.server system property and is passed through host() so it ends in
 * a slash. Each endpoint is that base with its own name appended. Callers read the constants
 * directly, and nothing here changes after class initialisation.
 */
package veltaren.feitian.com.path;

/**
 * Server addresses. HOST comes from the system property "duobao.server" (this machine's
 * loopback when it is not set); every endpoint is HOST followed by its own name, and
 * picture is the prefix of the image paths the server hands out.
 */
public class Path {

    /**
     * This is read only once, so setting the property after the class has loaded changes nothing.
     * Every constant below concatenates it, so it has to stay the first field; static fields
     * initialise in declaration order.
     */
    public static final String HOST = host(System.getProperty("duobao.server", "http://127.0.0.1:8080/"));

    // 图片
    public static final String picture = HOST + "pic/";

    // 登录
    public static final String login = HOST + "login";

    // 首页、商品
    public static final String index = HOST + "index";
    public static final String laterylist = HOST + "laterylist";
    public static final String categoryx = HOST + "categoryx";
    public static final String glistajax = HOST + "glistajax";
    public static final String shopdetail = HOST + "shopdetail";
    public static final String get_canyurenshu = HOST + "get_canyurenshu";
    public static final String winrecord = HOST + "winrecord";

    // 购物车、支付、充值
    public static final String addcar = HOST + "addcar";
    public static final String gouwucar = HOST + "gouwucar";
    public static final String delcar = HOST + "delcar";
    public static final String jubaopay = HOST + "jubaopay";
    public static final String userchongzhi = HOST + "userchongzhi";
    public static final String chongzhifanhui = HOST + "chongzhifanhui";

    // 个人信息
    public static final String userxinxi = HOST + "userxinxi";
    public static final String gerenshezhi = HOST + "gerenshezhi";
    public static final String imgmove = HOST + "imgmove";

    // 收货地址
    public static final String useraddr = HOST + "useraddr";
    public static final String addrinsert = HOST + "addrinsert";
    public static final String addupdata = HOST + "addupdata";
    public static final String addrdefault = HOST + "addrdefault";
    public static final String deladdr = HOST + "deladdr";

    // 订单、获得的奖品
    public static final String gerenhuode = HOST + "gerenhuode";
    public static final String flddlist = HOST + "flddlist";

    // 积分
    public static final String sorce_to_money = HOST + "sorce_to_money";
    public static final String score_history = HOST + "score_history";
    public static final String getaction = HOST + "getaction";

    // 晒单
    public static final String singphotoup = HOST + "singphotoup";
    public static final String singleinsert = HOST + "singleinsert";
    public static final String shaidancontent = HOST + "shaidancontent";
    public static final String zan = HOST + "zan";
    public static final String shaidancomment = HOST + "shaidancomment";
    public static final String usershaidan = HOST + "usershaidan";
    public static final String shaidanlist = HOST + "shaidanlist";

    // 关于我们
    public static final String getarticle = HOST + "getarticle";

    /**
     * The slash is added only when it is missing, so a base given with or without a trailing slash
     * yields the same HOST. An endpoint name then follows the base after a slash instead of
     * running into the port or path. getProperty is given a default, so address is never null
     * here.
     */
    private static String host(String address) {
        return address.endsWith("/") ? address : address + "/";
    }
}
