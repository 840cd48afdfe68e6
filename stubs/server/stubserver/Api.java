// Part of the small working replacement for the app's backend (see StubServer): one method per endpoint.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.Address;
import stubserver.Store.Buy;
import stubserver.Store.CartRow;
import stubserver.Store.Category;
import stubserver.Store.Comment;
import stubserver.Store.Order;
import stubserver.Store.Period;
import stubserver.Store.PointLog;
import stubserver.Store.Post;
import stubserver.Store.Product;
import stubserver.Store.Recharge;
import stubserver.Store.Slide;
import stubserver.Store.Upload;
import stubserver.Store.User;

/**
 * One method per endpoint. Each reads the request, changes the Store and builds the reply
 * (maps turned into JSON by StubServer) in the shape the app's callers parse.
 */
final class Api {

    static final int PAGE = 10;

    private final Store s;
    final Map<String, Function<StubServer.Req, Map<String, Object>>> routes = new LinkedHashMap<>();

    Api(Store store) {
        s = store;
        routes.put("login", this::login);
        routes.put("index", this::index);
        routes.put("laterylist", this::laterylist);
        routes.put("categoryx", this::categoryx);
        routes.put("glistajax", this::glistajax);
        routes.put("shopdetail", this::shopdetail);
        routes.put("get_canyurenshu", this::canyurenshu);
        routes.put("winrecord", this::winrecord);
        routes.put("addcar", this::addcar);
        routes.put("gouwucar", this::gouwucar);
        routes.put("delcar", this::delcar);
        routes.put("jubaopay", this::jubaopay);
        routes.put("userchongzhi", this::userchongzhi);
        routes.put("chongzhifanhui", this::chongzhifanhui);
        routes.put("userxinxi", this::userxinxi);
        routes.put("gerenshezhi", this::gerenshezhi);
        routes.put("imgmove", this::imgmove);
        routes.put("useraddr", this::useraddr);
        routes.put("addrinsert", r -> saveAddress(r, false));
        routes.put("addupdata", r -> saveAddress(r, true));
        routes.put("addrdefault", this::addrdefault);
        routes.put("deladdr", this::deladdr);
        routes.put("gerenhuode", this::gerenhuode);
        routes.put("flddlist", this::flddlist);
        routes.put("sorce_to_money", this::sorceToMoney);
        routes.put("score_history", this::scoreHistory);
        routes.put("getaction", this::getaction);
        routes.put("singphotoup", this::singphotoup);
        routes.put("singleinsert", this::singleinsert);
        routes.put("shaidancontent", this::shaidancontent);
        routes.put("zan", this::zan);
        routes.put("shaidancomment", this::shaidancomment);
        routes.put("usershaidan", this::usershaidan);
        routes.put("shaidanlist", this::shaidanlist);
        routes.put("getarticle", this::getarticle);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> fail(String message) {
        return o("status", 0, "message", message);
    }

    static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    /** Unix seconds with milliseconds, as the app parses with Double.parseDouble. */
    static String secs(long millis) {
        return String.format(Locale.ROOT, "%.3f", millis / 1000.0);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static Integer num(String v) {
        if (v == null) {
            return null;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String str(Object v) {
        return String.valueOf(v);
    }

    /** The user named by uid (or the given parameter), if any. */
    private User user(StubServer.Req r, String param) {
        return s.user(r.p(param));
    }

    /** The user named by uid whose key, where one is sent, is one handed out at login. */
    private User authed(StubServer.Req r, String param) {
        User u = user(r, param);
        String key = r.p("key");
        if (u == null || (!blank(key) && !u.keys.contains(key))) {
            return null;
        }
        return u;
    }

    private static <T> List<T> page(List<T> all, Integer page) {
        if (page == null) {
            return all;
        }
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private Product product(String id) {
        Integer n = num(id);
        return n == null ? null : s.products.get(n);
    }

    /** The period named by qishu, or the product's latest one when qishu is absent or unknown. */
    private static Period period(Product p, String qishu) {
        Integer q = num(qishu);
        Period per = q == null ? null : p.period(q);
        return per != null ? per : p.periods.get(p.periods.size() - 1);
    }

    private Map<String, Object> qUser(User u, String code) {
        return o("uid", u.uid, "username", u.username, "img", u.img, "mobile", mask(u.mobile),
                "email", u.email, "huode", code);
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** A goods row: the fields of the home-tab Renqi and the category ShopList beans. */
    private Map<String, Object> goods(Product p, Period per) {
        return o("id", str(p.id), "sid", str(p.id), "cateid", p.cateid, "title", p.title, "title2", p.title2,
                "thumb", p.thumb, "money", str(p.money), "jiage", str(p.jiage), "yunjiage", str(p.jiage),
                "zongrenshu", str(per.total), "canyurenshu", str(per.sold), "shenyurenshu", str(per.left()),
                "qishu", str(per.qishu), "maxqishu", str(p.maxqishu), "t_max_qishu", (long) p.maxqishu,
                "xsjx_time", "0", "renqi", str(p.renqi), "brandid", "0", "bannershop", "0",
                "time", str(p.created / 1000));
    }

    /** Products with an open period, in the order a home tab or category list shows them. */
    private List<Product> selling(String cateid, String order) {
        List<Product> out = new ArrayList<>();
        for (Product p : s.products.values()) {
            if (p.open() != null && (cateid == null || cateid.equals(p.cateid))) {
                out.add(p);
            }
        }
        Comparator<Product> c;
        if ("renqi".equals(order)) {
            c = (a, b) -> b.renqi - a.renqi;
        } else if ("zuixin".equals(order)) {
            c = (a, b) -> Long.compare(b.created, a.created);
        } else if ("gaojia".equals(order)) {
            c = (a, b) -> b.money - a.money;
        } else if ("dijia".equals(order)) {
            c = (a, b) -> a.money - b.money;
        } else {
            c = (a, b) -> a.id - b.id;
        }
        out.sort(c.thenComparing((a, b) -> a.id - b.id));
        return out;
    }

    private Map<String, Object> userinfo(User u, String key) {
        return o("uid", u.uid, "key", key, "username", u.username, "mobile", u.mobile, "img", u.img,
                "money", money(u.cents), "score", str(u.score), "email", u.email);
    }

    // ---- login -------------------------------------------------------------------------------

    Map<String, Object> login(StubServer.Req r) {
        User u = s.byMobile(str(r.p("mobile")).trim());
        if (u == null || blank(r.p("password")) || !u.password.equals(r.p("password"))) {
            return fail("账号或密码错误");
        }
        return o("status", 1, "message", "登录成功", "userinfo", userinfo(u, s.newKey(u)));
    }

    // ---- catalogue ---------------------------------------------------------------------------

    Map<String, Object> index(StubServer.Req r) {
        List<Object> items = new ArrayList<>();
        for (Slide sl : s.slides) {
            items.add(o("alt", sl.alt, "id", Collections.singletonList(str(sl.productId)), "src", sl.src,
                    "goods_id", str(sl.productId)));
        }
        Map<String, Object> m = o("status", 1, "message", "ok", "pagesize", (long) PAGE,
                "slides", o("state", 1L, "listItems", items));
        String type = r.p("type");
        if (type != null) {
            if (!type.matches("renqi|zuixin|gaojia|dijia")) {
                type = "renqi";
            }
            Integer page = num(r.p("page"));
            List<Product> ps = page(selling(null, type), page == null || page < 1 ? 1 : page);
            List<Object> rows = new ArrayList<>();
            for (Product p : ps) {
                rows.add(goods(p, p.open()));
            }
            m.put(type, rows.isEmpty() ? null : rows);
        }
        return m;
    }

    Map<String, Object> laterylist(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Period per : s.finished()) {
            if (rows.size() == 20) {
                break;
            }
            Product p = per.product;
            User w = s.user(per.winnerUid);
            rows.add(o("id", str(p.id), "sid", str(p.id), "qishu", str(per.qishu), "title", p.title,
                    "thumb", p.thumb, "money", str(p.money), "xsjx_time", secs(per.endMillis),
                    "q_end_time", secs(per.endMillis), "img", w.img, "q_uid", w.uid, "q_username", w.username,
                    "q_user_code", per.winCode));
        }
        return o("status", 1, "message", "ok", "page", 1L, "laterylist", rows);
    }

    Map<String, Object> categoryx(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        int order = 1;
        for (Category c : s.categories) {
            rows.add(o("cateid", c.id, "parentid", "0", "channel", "0", "name", c.name, "model", "1",
                    "html", "", "order", str(order++), "catdir", "cate" + c.id, "url", ""));
        }
        return o("status", 1, "message", "ok", "data", o("categoryx", rows));
    }

    Map<String, Object> glistajax(StubServer.Req r) {
        String cateid = r.p("cateid");
        boolean known = false;
        for (Category c : s.categories) {
            known |= c.id.equals(cateid) && !"60".equals(cateid);
        }
        List<Product> all = selling(known ? cateid : null, null);
        Integer page = num(r.p("page"));
        int pg = page == null || page < 1 ? 1 : page;
        List<Product> ps = page(all, pg);
        if (ps.isEmpty()) {
            return o("status", 0, "message", "暂无商品");
        }
        List<Object> rows = new ArrayList<>();
        for (Product p : ps) {
            rows.add(goods(p, p.open()));
        }
        int pages = (all.size() + PAGE - 1) / PAGE;
        return o("status", 1, "message", "ok", "data", o("page", pg, "pagex", pages, "shoplist", rows));
    }

    // ---- goods detail ------------------------------------------------------------------------

    Map<String, Object> shopdetail(StubServer.Req r) {
        Product p = product(r.p("id"));
        if (p == null) {
            return fail("商品不存在");
        }
        Period per = period(p, r.p("qishu"));
        Object qu = per.finished() ? qUser(s.user(per.winnerUid), per.winCode) : null;
        Map<String, Object> shop = o("id", str(p.id), "sid", str(p.id), "cateid", p.cateid, "title", p.title,
                "title2", p.title2, "thumb", p.thumb, "picarr", p.picarr, "money", str(p.money),
                "jiage", str(p.jiage), "qishu", str(per.qishu), "zongqishu", str(p.maxqishu),
                "maxqishu", str(p.maxqishu), "zongrenshu", str(per.total), "canyurenshu", str(per.sold),
                "shenyurenshu", str(per.left()), "content", !blank(p.content), "q_user", qu,
                "q_user_code", per.finished() ? per.winCode : "",
                "q_end_time", per.finished() ? secs(per.endMillis) : "0",
                "xsjx_time", per.finished() ? secs(per.endMillis) : "0");
        Period prev = p.period(per.qishu - 1);
        Map<String, Object> hj;
        Map<String, Object> hj2;
        if (prev != null && prev.revealed()) {
            User w = s.user(prev.winnerUid);
            Buy first = null;
            for (Buy b : prev.buys) {
                if (b.uid.equals(w.uid)) {
                    first = b;
                    break;
                }
            }
            hj = o("qishu", str(prev.qishu), "uid", w.uid, "username", w.username, "uphoto", w.img,
                    "ip", first == null ? "" : first.ip, "huode", prev.winCode,
                    "canyurenshu", str(prev.countOf(w.uid)), "goucode", String.join(",", prev.codesOf(w.uid)),
                    "q_end_time", secs(prev.endMillis), "xsjx_time", secs(prev.endMillis), "status", 1L);
            hj2 = o("if_pub", 1L, "q_user", w.username, "uphoto", w.img);
        } else {
            hj = o("qishu", "", "uid", "", "username", "", "uphoto", "", "ip", "", "huode", "",
                    "canyurenshu", "0", "goucode", "", "q_end_time", "0", "xsjx_time", "0", "status", 0L);
            hj2 = o("if_pub", 0L, "q_user", "", "uphoto", null);
        }
        long posts = 0;
        long replies = 0;
        for (Post post : s.posts.values()) {
            if (post.period.product == p) {
                posts++;
                replies += post.comments.size();
            }
        }
        User me = user(r, "uid");
        long mine = me == null ? 0 : per.countOf(me.uid);
        return o("status", 1L, "message", "ok", "shop", shop, "shangqihj", hj, "shangqihuojiang", hj2,
                "shaidan", o("shaidanshu", posts, "shaidanhf", replies),
                "duobao", o("duobao", mine, "message", mine > 0 ? "您已参与" + mine + "人次" : "您还没有参与本期"));
    }

    Map<String, Object> canyurenshu(StubServer.Req r) {
        Product p = product(r.p("shopid"));
        List<Object> rows = new ArrayList<>();
        if (p != null) {
            Period per = period(p, r.p("qishu"));
            List<Buy> buys = new ArrayList<>(per.buys);
            Collections.reverse(buys);
            Integer pg = num(r.p("page"));
            for (Buy b : page(buys, pg == null ? null : Math.max(1, pg))) {
                User u = s.user(b.uid);
                rows.add(o("uid", u.uid, "username", u.username, "img", u.img, "time", secs(b.millis),
                        "ip", b.ip, "gonumber", str(b.codes.size()), "goucodes", String.join(",", b.codes)));
            }
        }
        return o("status", 1, "message", rows.isEmpty() ? "暂无记录" : "获取成功", "userinfo", rows);
    }

    Map<String, Object> winrecord(StubServer.Req r) {
        Product p = product(r.p("shopid"));
        List<Object> rows = new ArrayList<>();
        if (p != null) {
            for (int i = p.periods.size() - 1; i >= 0; i--) {
                Period per = p.periods.get(i);
                if (per.revealed()) {
                    User w = s.user(per.winnerUid);
                    rows.add(o("qishu", str(per.qishu), "q_end_time", secs(per.endMillis),
                            "canyurenshu", str(per.countOf(w.uid)), "q_user_code", per.winCode,
                            "q_user", qUser(w, per.winCode)));
                }
            }
        }
        return o("status", 1L, "message", rows.isEmpty() ? "暂无往期揭晓" : "获取成功", "yungouwu", rows);
    }

    // ---- cart and payment --------------------------------------------------------------------

    Map<String, Object> addcar(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        Product p = product(r.p("shopid"));
        if (p == null) {
            return fail("商品不存在");
        }
        Period per = period(p, r.p("qishu"));
        if (per.finished()) {
            per = p.open();
        }
        if (per == null) {
            return fail("该商品已满员");
        }
        int before = s.cart.size();
        s.addCart(u.uid, p.id, per.qishu);
        return o("status", 1, "message", s.cart.size() > before ? "添加成功" : "已在购物车中",
                "count", str(cartOf(u).size()));
    }

    private List<CartRow> cartOf(User u) {
        List<CartRow> out = new ArrayList<>();
        for (CartRow row : s.cart) {
            if (row.uid.equals(u.uid)) {
                out.add(row);
            }
        }
        return out;
    }

    Map<String, Object> gouwucar(StubServer.Req r) {
        User u = user(r, "uid");
        List<Object> rows = new ArrayList<>();
        if (u == null) {
            return o("status", 0, "message", "请先登录", "messsge", "请先登录", "list", rows);
        }
        for (CartRow row : cartOf(u)) {
            Product p = s.products.get(row.shopid);
            Period per = p.period(row.qishu);
            if (per.finished() && p.open() != null) {
                per = p.open(); // the period sold out meanwhile: the row moves on to the open one
                row.qishu = per.qishu;
            }
            rows.add(o("id", str(row.id), "uid", u.uid, "shopid", str(p.id), "qishu", str(per.qishu),
                    "title", p.title, "thumb", p.thumb, "money", str(p.money), "zongrenshu", str(per.total),
                    "canyurenshu", str(per.sold), "shenyurenshu", str(per.left()), "jiage", str(p.jiage)));
        }
        return o("status", 1, "message", "ok", "messsge", "ok", "list", rows);
    }

    Map<String, Object> delcar(StubServer.Req r) {
        for (Iterator<CartRow> it = s.cart.iterator(); it.hasNext();) {
            if (str(it.next().id).equals(r.p("id"))) {
                it.remove();
                return o("status", 1, "message", "删除成功");
            }
        }
        return fail("购物车中没有该商品");
    }

    private static final Pattern SHOP = Pattern.compile("shop\\[(\\d+)\\]\\[(\\w+)\\]");

    /** A failed checkout: the app shows the message of a status -1 reply; any other status must carry dingdancode. */
    static Map<String, Object> payFail(String message) {
        return o("status", -1, "message", message);
    }

    Map<String, Object> jubaopay(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return payFail("请先登录");
        }
        String type = r.p("type");
        if (!"yue".equals(type) && !"payjb".equals(type)) {
            return payFail("请选择支付方式");
        }
        TreeMap<Integer, Map<String, String>> shop = new TreeMap<>();
        for (String name : r.names()) {
            Matcher m = SHOP.matcher(name);
            if (m.matches()) {
                shop.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<String, String>())
                        .put(m.group(2), r.p(name));
            }
        }
        if (shop.isEmpty()) {
            return payFail("购物车是空的");
        }
        Map<Period, Integer> want = new LinkedHashMap<>();
        long cents = 0;
        for (Map<String, String> item : shop.values()) {
            Product p = product(item.get("id"));
            Integer sum = num(item.get("sum"));
            if (p == null || sum == null || sum <= 0) {
                return payFail("商品信息有误，请刷新购物车");
            }
            Integer q = num(item.get("qishu"));
            Period per = blank(item.get("qishu")) ? p.open() : q == null ? null : p.period(q);
            if (per == null || per.finished()) {
                return payFail("商品已失效：" + p.title + " 本期已满员");
            }
            int have = want.containsKey(per) ? want.get(per) : 0;
            int n = Math.min(sum, per.left() - have);
            if (n <= 0) {
                return payFail("商品已失效：" + p.title + " 本期已满员");
            }
            want.put(per, have + n);
            cents += 100L * n * p.jiage;
        }
        if ("yue".equals(type) && cents > u.cents) {
            return payFail("余额不足");
        }
        Order order = s.newOrder(u.uid, type, cents);
        for (Map.Entry<Period, Integer> e : want.entrySet()) {
            order.items.add(new int[] {e.getKey().product.id, e.getKey().qishu, e.getValue()});
        }
        if ("payjb".equals(type)) {
            return o("status", 1, "message", "可以支付了", "dingdancode", order.code, "money", money(cents));
        }
        u.cents -= cents;
        settle(order, u, r.ip);
        return o("status", 1, "message", "支付成功", "dingdancode", order.code, "money", money(u.cents),
                "score", str(u.score), "total", money(cents));
    }

    /** Applies a paid order: places, participations, cart rows, points. */
    private void settle(Order order, User u, String ip) {
        long now = System.currentTimeMillis();
        for (int[] it : order.items) {
            Product p = s.products.get(it[0]);
            Period per = p.period(it[1]);
            if (per.finished()) {
                per = p.open(); // sold out while a third-party payment was pending
            }
            if (per != null) {
                s.take(per, u, Math.min(it[2], per.left()), now, ip, order.code);
            }
            for (Iterator<CartRow> c = s.cart.iterator(); c.hasNext();) {
                CartRow row = c.next();
                if (row.uid.equals(u.uid) && row.shopid == it[0]) {
                    c.remove();
                }
            }
        }
        long gained = order.cents / 100;
        if (gained > 0) {
            u.score += gained;
            s.log(u.uid, "购买商品获得积分", gained, false, now);
        }
        order.state = "paid";
    }

    Map<String, Object> userchongzhi(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        long cents;
        try {
            cents = Math.round(Double.parseDouble(str(r.p("money")).trim()) * 100);
        } catch (NumberFormatException e) {
            cents = 0;
        }
        if (cents <= 0 || cents > 100_000_00L) {
            return fail("充值金额不正确");
        }
        Recharge rc = s.newRecharge(u.uid, cents);
        return o("status", 1, "message", "ok", "pay_id", rc.payId, "money", money(cents));
    }

    Map<String, Object> chongzhifanhui(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        for (int i = s.recharges.size() - 1; i >= 0; i--) {
            Recharge rc = s.recharges.get(i);
            if (rc.uid.equals(u.uid) && !rc.done) {
                rc.done = true;
                u.cents += rc.cents;
                return o("status", 1, "message", "充值成功", "pay_id", rc.payId, "amount", money(rc.cents),
                        "money", money(u.cents));
            }
        }
        return fail("没有待到账的充值");
    }

    // ---- user profile ------------------------------------------------------------------------

    Map<String, Object> userxinxi(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return o("status", -1, "message", "未登录");
        }
        return o("status", 1, "message", "ok", "score", str(u.score), "money", money(u.cents),
                "userxinxi", o("uid", u.uid, "username", u.username, "mobile", u.mobile, "img", u.img,
                        "score", str(u.score), "money", money(u.cents), "email", u.email));
    }

    Map<String, Object> gerenshezhi(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        String name = r.p("username");
        if (blank(name)) {
            return fail("昵称不能为空");
        }
        if (name.trim().length() > 20) {
            return fail("昵称不能超过20个字");
        }
        u.username = name.trim();
        return o("status", 1, "message", "设置成功", "username", u.username);
    }

    Map<String, Object> imgmove(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        Upload up = r.files.get("Filedata");
        if (up == null || up.data.length == 0) {
            return fail("请选择图片");
        }
        u.img = s.storeFile("photo", u.uid, up);
        return o("status", 1, "message", "上传成功", "img", u.img);
    }

    // ---- addresses ---------------------------------------------------------------------------

    private Map<String, Object> addressJson(Address a) {
        return o("id", str(a.id), "addr", a.sheng + "-" + a.shi + "-" + a.xian, "street", a.jiedao,
                "youbian", a.youbian, "shouhuoren", a.shouhuoren, "mobile", a.mobile, "default", a.def ? "Y" : "N",
                "sheng", a.sheng, "shi", a.shi, "xian", a.xian, "jiedao", a.jiedao, "uid", a.uid);
    }

    Map<String, Object> useraddr(StubServer.Req r) {
        User u = authed(r, "uid");
        List<Object> rows = new ArrayList<>();
        if (u == null) {
            return o("status", 0, "message", "请先登录", "useraddrs", rows);
        }
        for (Address a : s.addresses) {
            if (a.uid.equals(u.uid)) {
                rows.add(addressJson(a));
            }
        }
        return o("status", 1, "message", rows.isEmpty() ? "暂无收货地址" : "ok", "useraddrs", rows);
    }

    Map<String, Object> saveAddress(StubServer.Req r, boolean update) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        Address a = null;
        if (update) {
            a = s.address(r.p("id"));
            if (a == null || !a.uid.equals(u.uid)) {
                return fail("地址不存在");
            }
        }
        String[] region = {r.p("sheng"), r.p("shi"), r.p("xian")};
        for (String part : region) {
            if (blank(part) || part.contains("-")) {
                return fail("请选择所在地区");
            }
        }
        if (blank(r.p("jiedao")) || blank(r.p("shouhuoren")) || blank(r.p("mobile"))) {
            return fail("请填写完整的收货信息");
        }
        if (a == null) {
            a = s.addAddress(u.uid);
        }
        a.sheng = region[0].trim();
        a.shi = region[1].trim();
        a.xian = region[2].trim();
        a.jiedao = r.p("jiedao").trim();
        a.youbian = r.p("youbian") == null ? "" : r.p("youbian").trim();
        a.shouhuoren = r.p("shouhuoren").trim();
        a.mobile = r.p("mobile").trim();
        boolean hasDefault = false;
        for (Address o : s.addresses) {
            hasDefault |= o.uid.equals(u.uid) && o.def && o != a;
        }
        if ("Y".equals(r.p("default")) || !hasDefault) {
            s.makeDefault(a);
        }
        return o("status", 1, "message", update ? "修改成功" : "添加成功", "id", str(a.id));
    }

    Map<String, Object> addrdefault(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        Address a = s.address(r.p("id"));
        if (a == null || !a.uid.equals(u.uid)) {
            return fail("地址不存在");
        }
        s.makeDefault(a);
        return o("status", 1, "message", "设置成功");
    }

    Map<String, Object> deladdr(StubServer.Req r) {
        Address a = s.address(r.p("id"));
        User owner = a == null ? null : s.user(a.uid);
        String key = r.p("key");
        if (owner == null || blank(key) || !owner.keys.contains(key)) {
            return fail(a == null ? "地址不存在" : "请先登录");
        }
        s.addresses.remove(a);
        if (a.def) {
            for (Address o : s.addresses) {
                if (o.uid.equals(owner.uid)) {
                    s.makeDefault(o);
                    break;
                }
            }
        }
        return o("status", 1, "message", "删除成功");
    }

    // ---- records -----------------------------------------------------------------------------

    Map<String, Object> gerenhuode(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        List<Object> rows = new ArrayList<>();
        for (Period per : s.finished()) {
            if (u.uid.equals(per.winnerUid) && per.revealed()) {
                Product p = per.product;
                rows.add(o("id", str(p.id), "sid", str(p.id), "qishu", str(per.qishu), "title", p.title,
                        "thumb", p.thumb, "money", str(p.money), "huode", per.winCode,
                        "xsjx_time", secs(per.endMillis), "q_end_time", secs(per.endMillis),
                        "shaidan", s.postOf(per) == null ? "0" : "1"));
            }
        }
        if (rows.isEmpty()) {
            return o("status", 0, "message", "您还没有获得奖品", "page", 1L, "huode", rows);
        }
        return o("status", 1, "message", "ok", "page", 1L, "huode", rows);
    }

    Map<String, Object> flddlist(StubServer.Req r) {
        User u = user(r, "uid");
        List<Object> rows = new ArrayList<>();
        if (u == null) {
            return o("status", 0, "message", "请先登录", "dingdanlist", rows);
        }
        String type = r.p("type");
        // the user's periods, latest participation first
        Map<Period, Long> last = new LinkedHashMap<>();
        for (Product p : s.products.values()) {
            for (Period per : p.periods) {
                for (Buy b : per.buys) {
                    if (b.uid.equals(u.uid)) {
                        last.put(per, Math.max(b.millis, last.containsKey(per) ? last.get(per) : 0L));
                    }
                }
            }
        }
        List<Period> mine = new ArrayList<>(last.keySet());
        mine.sort((a, b) -> Long.compare(last.get(b), last.get(a)));
        List<Period> shown = new ArrayList<>();
        for (Period per : mine) {
            if (type == null || ("1".equals(type) && per.finished()) || ("2".equals(type) && !per.finished())
                    || !type.matches("[12]")) {
                shown.add(per);
            }
        }
        Integer pg = num(r.p("page"));
        for (Period per : page(shown, pg == null ? null : Math.max(1, pg))) {
            Product p = per.product;
            Map<String, Object> row = o("id", str(p.id), "sid", str(p.id), "shopid", str(p.id),
                    "qishu", str(per.qishu), "title", p.title, "thumb", p.thumb, "money", str(p.money),
                    "zongrenshu", str(per.total), "canyurenshu", str(per.sold), "shenyurenshu", str(per.left()),
                    "gonumber", str(per.countOf(u.uid)), "goucode", String.join(",", per.codesOf(u.uid)),
                    "time", secs(last.get(per)),
                    "xsjx_time", per.finished() ? secs(per.endMillis) : "0",
                    "q_end_time", per.finished() && !per.revealed() ? secs(per.endMillis) : null);
            if (per.finished()) {
                row.put("q_user", qUser(s.user(per.winnerUid), per.winCode));
            }
            rows.add(row);
        }
        return o("status", 1, "message", rows.isEmpty() ? "暂无记录" : "获取成功", "dingdanlist", rows);
    }

    // ---- points ------------------------------------------------------------------------------

    Map<String, Object> sorceToMoney(StubServer.Req r) {
        User u = authed(r, "uid");
        if (u == null) {
            return fail("未登录，兑换积分不足");
        }
        Integer n = num(r.p("score"));
        if (n == null || n < 10) {
            return fail("兑换积分不足，最少兑换10积分");
        }
        if (n > u.score) {
            return fail("兑换积分不足");
        }
        long cents = n / 10; // 1000 points = 1 yuan
        u.score -= n;
        u.cents += cents;
        s.log(u.uid, "积分兑换" + money(cents) + "元", -n, true, System.currentTimeMillis());
        return o("status", 1, "message", "兑换成功", "score", str(u.score), "money", money(u.cents),
                "amount", money(cents));
    }

    private List<PointLog> logsOf(User u, boolean exchangesOnly) {
        List<PointLog> out = new ArrayList<>();
        for (PointLog l : s.points) {
            if (l.uid.equals(u.uid) && (!exchangesOnly || l.exchange)) {
                out.add(0, l);
            }
        }
        return out;
    }

    Map<String, Object> scoreHistory(StubServer.Req r) {
        User u = user(r, "uid");
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (PointLog l : logsOf(u, false)) {
                rows.add(o("id", str(l.id), "uid", l.uid, "action", l.action + (l.score >= 0 ? " +" : " ") + l.score,
                        "time", date(l.millis), "score", str(l.score)));
            }
        }
        return o("status", u == null ? 0 : 1, "message", u == null ? "请先登录" : "ok", "history", rows);
    }

    Map<String, Object> getaction(StubServer.Req r) {
        User u = user(r, "uid");
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (PointLog l : logsOf(u, true)) {
                rows.add(o("id", str(l.id), "uid", l.uid, "action", l.action, "time", str(l.millis / 1000),
                        "score", str(l.score)));
            }
        }
        return o("status", u == null ? 0 : 1, "message", u == null ? "请先登录" : "ok", "detal", rows);
    }

    // ---- show-off posts ----------------------------------------------------------------------

    Map<String, Object> singphotoup(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("请先登录");
        }
        Upload up = r.files.get("Filedata");
        if (up == null || up.data.length == 0) {
            return fail("请选择图片");
        }
        return o("status", 1, "message", "上传成功", "url", s.storeFile("shaidan", u.uid, up));
    }

    /** A failure for singleinsert: the app reads error.message when the body lacks "status". */
    private static Map<String, Object> error(String message) {
        return o("error", o("message", message));
    }

    Map<String, Object> singleinsert(StubServer.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return error("请先登录");
        }
        Period won = null;
        for (Period per : s.unposted(u.uid)) {
            if (str(per.product.id).equals(r.p("id"))) {
                won = per;
                break;
            }
        }
        if (won == null) {
            return error("没有可以晒单的奖品");
        }
        if (blank(r.p("title"))) {
            return error("标题不能为空");
        }
        if (blank(r.p("content"))) {
            return error("内容不能为空");
        }
        TreeMap<Integer, String> urls = new TreeMap<>();
        Pattern tmp = Pattern.compile("fileurl_tmp\\[(\\d+)\\]");
        for (String name : r.names()) {
            Matcher m = tmp.matcher(name);
            if (m.matches() && !blank(r.p(name))) {
                urls.put(Integer.valueOf(m.group(1)), r.p(name).replace("\\", "").trim());
            }
        }
        Post p = s.addPost(u.uid, won, r.p("title").trim(), r.p("content").trim(),
                new ArrayList<>(urls.values()), System.currentTimeMillis());
        return o("status", 1, "message", "晒单成功", "sd_id", str(p.id));
    }

    private static String thumbOf(Post p) {
        return p.photos.isEmpty() ? p.period.product.thumb : p.photos.get(0);
    }

    Map<String, Object> shaidancontent(StubServer.Req r) {
        Integer id = num(r.p("sd_id"));
        Post p = id == null ? null : s.posts.get(id);
        if (p == null) {
            return o("status", 0L, "message", "晒单不存在", "shopname", o("title", ""),
                    "shaidandata", o("sd_id", "0", "sd_userid", "", "sd_shopid", "", "sd_shopsid", "", "sd_qishu", "",
                            "sd_title", "", "sd_content", "", "sd_time", "0", "sd_zhan", "0", "sd_ping", "0",
                            "sd_thumbs", "", "sd_photolist", new ArrayList<String>()),
                    "sdxiangxi", new ArrayList<Object>());
        }
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            User cu = s.user(c.uid);
            comments.add(o("sdhf_userid", cu.uid, "username", cu.username, "img", cu.img,
                    "sdhf_content", c.content, "sdhf_time", secs(c.millis)));
        }
        Product prod = p.period.product;
        User author = s.user(p.uid);
        return o("status", 1L, "message", "ok", "shopname", o("title", prod.title),
                "shaidandata", o("sd_id", str(p.id), "sd_userid", p.uid, "username", author.username,
                        "sd_shopid", str(prod.id), "sd_shopsid", str(prod.id), "sd_qishu", str(p.period.qishu),
                        "sd_title", p.title, "sd_content", p.content, "sd_time", secs(p.millis),
                        "sd_zhan", str(p.zan), "sd_ping", str(p.comments.size()), "sd_thumbs", thumbOf(p),
                        "sd_photolist", p.photos),
                "sdxiangxi", comments);
    }

    Map<String, Object> zan(StubServer.Req r) {
        Integer id = num(r.p("sd_id"));
        Post p = id == null ? null : s.posts.get(id);
        if (p == null) {
            return o("status", 0, "message", "晒单不存在", "dindan", "0");
        }
        p.zan++;
        return o("status", 1, "message", "点赞成功", "dindan", str(p.zan));
    }

    Map<String, Object> shaidancomment(StubServer.Req r) {
        User u = authed(r, "sdhf_userid");
        if (u == null) {
            return fail("请先登录");
        }
        Integer id = num(r.p("sdhf_id"));
        Post p = id == null ? null : s.posts.get(id);
        if (p == null) {
            return fail("晒单不存在");
        }
        if (blank(r.p("content"))) {
            return fail("评论内容不能为空");
        }
        s.comment(p, u.uid, r.p("content").trim(), System.currentTimeMillis());
        return o("status", 1, "message", "评论成功", "sd_ping", str(p.comments.size()));
    }

    Map<String, Object> usershaidan(StubServer.Req r) {
        User u = authed(r, "uid");
        List<Object> mine = new ArrayList<>();
        List<Object> todo = new ArrayList<>();
        if (u == null) {
            return o("status", 0, "message", "请先登录", "myshaidan", mine, "weishaidan", todo);
        }
        List<Post> posts = new ArrayList<>(s.posts.values());
        Collections.reverse(posts);
        for (Post p : posts) {
            if (p.uid.equals(u.uid)) {
                mine.add(o("sd_id", p.id, "sd_title", p.title, "sd_time", secs(p.millis), "sd_zhan", str(p.zan),
                        "sd_ping", str(p.comments.size()), "sd_shopsid", str(p.period.product.id),
                        "sd_qishu", str(p.period.qishu), "sd_thumbs", thumbOf(p),
                        "sd_photolist", String.join(",", p.photos), "thumb", p.period.product.thumb,
                        "uphoto", u.img));
            }
        }
        List<Period> won = s.unposted(u.uid);
        Collections.reverse(won);
        for (Period per : won) {
            todo.add(o("id", str(per.product.id), "qishu", str(per.qishu), "title", per.product.title,
                    "thumb", per.product.thumb, "time", secs(per.endMillis), "huode", per.winCode));
        }
        return o("status", 1, "message", "", "myshaidan", mine, "weishaidan", todo);
    }

    Map<String, Object> shaidanlist(StubServer.Req r) {
        String id = r.p("id");
        List<Post> posts = new ArrayList<>(s.posts.values());
        posts.sort((a, b) -> Long.compare(b.millis, a.millis));
        List<Object> rows = new ArrayList<>();
        for (Post p : posts) {
            if (blank(id) || str(p.period.product.id).equals(id.trim())) {
                User au = s.user(p.uid);
                rows.add(o("sd_id", str(p.id), "username", au.username, "imgtitle", thumbOf(p), "ping", p.content,
                        "pinglun", str(p.comments.size()), "zan", str(p.zan), "sd_title", p.title,
                        "sd_time", secs(p.millis), "uid", au.uid, "uphoto", au.img,
                        "sd_shopid", str(p.period.product.id), "sd_qishu", str(p.period.qishu)));
            }
        }
        return o("status", 1, "message", "", "list", rows);
    }

    // ---- content -----------------------------------------------------------------------------

    Map<String, Object> getarticle(StubServer.Req r) {
        List<Object> rows = new ArrayList<>();
        if (user(r, "uid") == null) {
            return o("status", 0L, "message", "请先登录", "data", rows);
        }
        int products = selling(null, null).size();
        rows.add(article("1", "关于我们", "<p>一元夺宝：每件商品按价值分成若干份，每份1元。份数售完后从全部夺宝码中"
                + "抽出一位幸运用户，商品免费送出。当前共有" + products + "件商品在售。</p>"));
        rows.add(article("2", "服务协议", "<p>参与即表示同意本服务协议。积分可按1000积分兑换1元余额。</p>"));
        return o("status", 1L, "message", "ok", "data", rows);
    }

    private static Map<String, Object> article(String id, String title, String content) {
        return o("id", id, "cateid", "1", "title", title, "title_style", "", "thumb", "", "picarr", "",
                "description", title, "content", content, "author", "客服", "hit", "0", "keywords", title,
                "order", id, "posttime", "1500000000", "url", null);
    }
}
