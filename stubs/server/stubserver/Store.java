// Part of the small working replacement for the app's backend (see StubServer): its state and seed data.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The in-memory state of the stub backend: users, catalogue, periods (qishu) with their buyers,
 * carts, orders, recharges, addresses, point records, show-off posts and stored picture files,
 * plus the rules that change it (taking places, drawing a winner, opening the next period).
 * Seeded at construction with a small catalogue and four users. Callers lock on the Store.
 */
final class Store {

    static final class User {
        String uid, mobile, password, username, img, email = "";
        long cents, score;
        final Set<String> keys = new LinkedHashSet<>();
    }

    static final class Category {
        final String id, name;
        Category(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Product {
        int id, money, jiage, maxqishu, renqi;
        String cateid, title, title2, thumb, content;
        List<String> picarr = new ArrayList<>();
        long created;
        final List<Period> periods = new ArrayList<>();

        /** The open period, or null when the last period has sold out and maxqishu is reached. */
        Period open() {
            Period last = periods.get(periods.size() - 1);
            return last.finished() ? null : last;
        }

        Period period(int qishu) {
            return qishu >= 1 && qishu <= periods.size() ? periods.get(qishu - 1) : null;
        }
    }

    static final class Period {
        Product product;
        int qishu, total, sold;
        long opened, endMillis;
        String winnerUid, winCode;
        final List<Buy> buys = new ArrayList<>();

        boolean finished() {
            return winnerUid != null;
        }

        /** Drawn, and the reveal countdown (to endMillis) is over: the winner may be shown. */
        boolean revealed() {
            return finished() && endMillis <= System.currentTimeMillis();
        }

        int left() {
            return total - sold;
        }

        int countOf(String uid) {
            int n = 0;
            for (Buy b : buys) {
                if (b.uid.equals(uid)) {
                    n += b.codes.size();
                }
            }
            return n;
        }

        List<String> codesOf(String uid) {
            List<String> out = new ArrayList<>();
            for (Buy b : buys) {
                if (b.uid.equals(uid)) {
                    out.addAll(b.codes);
                }
            }
            return out;
        }
    }

    static final class Buy {
        int id;
        Period period;
        String uid, ip, order;
        long millis;
        final List<String> codes = new ArrayList<>();
    }

    static final class CartRow {
        int id, shopid, qishu;
        String uid;
    }

    static final class Order {
        String code, uid, type, state;
        long cents, millis;
        final List<int[]> items = new ArrayList<>(); // {shopid, qishu, sum}
    }

    static final class Recharge {
        String payId, uid;
        long cents, millis;
        boolean done;
    }

    static final class Address {
        int id;
        String uid, sheng, shi, xian, jiedao, youbian, shouhuoren, mobile;
        boolean def;
    }

    static final class PointLog {
        int id;
        String uid, action;
        boolean exchange;
        long millis, score;
    }

    static final class Post {
        int id, zan;
        String uid, title, content;
        Period period;
        long millis;
        final List<String> photos = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String uid, content;
        long millis;
    }

    static final class Slide {
        int productId;
        String src, alt;
    }

    static final class Upload {
        final String name, type;
        final byte[] data;
        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final List<Slide> slides = new ArrayList<>();
    final List<CartRow> cart = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<PointLog> points = new ArrayList<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    /** Files served under /pic/: placeholders made at start plus uploads. */
    final Map<String, Upload> files = new HashMap<>();

    private final Random random = new Random(20240101L);
    private int nextUid = 1, nextBuy = 1, nextCart = 1, nextOrder = 1, nextAddr = 1, nextLog = 1,
            nextPost = 1, nextFile = 1;

    Store() {
        seed();
    }

    // ---- rules -------------------------------------------------------------------------------

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User addUser(String mobile, String password, String name, long cents, long score) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.password = password;
        u.username = name;
        u.img = "photo/member.png";
        u.cents = cents;
        u.score = score;
        users.put(u.uid, u);
        return u;
    }

    String newKey(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        u.keys.add(key);
        return key;
    }

    /** Takes count places (the caller has clamped it) and draws the winner when the period fills. */
    Buy take(Period per, User u, int count, long millis, String ip, String order) {
        Buy b = new Buy();
        b.id = nextBuy++;
        b.period = per;
        b.uid = u.uid;
        b.ip = ip;
        b.order = order;
        b.millis = millis;
        for (int i = 0; i < count; i++) {
            b.codes.add(String.valueOf(10000001 + per.sold + i));
        }
        per.sold += count;
        per.buys.add(b);
        per.product.renqi += count;
        if (per.left() == 0) {
            draw(per, null, millis);
            // the winner is announced after a countdown of duobao.reveal seconds (default 180)
            per.endMillis = millis + Long.getLong("duobao.reveal", 180) * 1000;
        }
        return b;
    }

    /** Draws a code among all the buyers' codes (or among forcedUid's, for the seed). */
    private void draw(Period per, String forcedUid, long millis) {
        List<String> codes = new ArrayList<>();
        List<String> owners = new ArrayList<>();
        for (Buy b : per.buys) {
            if (forcedUid == null || forcedUid.equals(b.uid)) {
                for (String c : b.codes) {
                    codes.add(c);
                    owners.add(b.uid);
                }
            }
        }
        int i = random.nextInt(codes.size());
        per.winCode = codes.get(i);
        per.winnerUid = owners.get(i);
        per.endMillis = millis;
        Product p = per.product;
        if (per.qishu < p.maxqishu) {
            openPeriod(p, millis);
        }
    }

    private Period openPeriod(Product p, long millis) {
        Period per = new Period();
        per.product = p;
        per.qishu = p.periods.size() + 1;
        per.total = p.money / p.jiage;
        per.opened = millis;
        p.periods.add(per);
        return per;
    }

    /** All finished periods, newest reveal first. */
    List<Period> finished() {
        List<Period> out = new ArrayList<>();
        for (Product p : products.values()) {
            for (Period per : p.periods) {
                if (per.finished()) {
                    out.add(per);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.endMillis, a.endMillis));
        return out;
    }

    /** Periods won by uid and not yet shown off, oldest first. */
    List<Period> unposted(String uid) {
        List<Period> out = new ArrayList<>();
        for (Period per : finished()) {
            if (uid.equals(per.winnerUid) && per.revealed() && postOf(per) == null) {
                out.add(0, per);
            }
        }
        return out;
    }

    Post postOf(Period per) {
        for (Post p : posts.values()) {
            if (p.period == per) {
                return p;
            }
        }
        return null;
    }

    CartRow addCart(String uid, int shopid, int qishu) {
        for (CartRow r : cart) {
            if (r.uid.equals(uid) && r.shopid == shopid && r.qishu == qishu) {
                return r;
            }
        }
        CartRow r = new CartRow();
        r.id = nextCart++;
        r.uid = uid;
        r.shopid = shopid;
        r.qishu = qishu;
        cart.add(r);
        return r;
    }

    Order newOrder(String uid, String type, long cents) {
        Order o = new Order();
        o.code = String.format("D%08d", nextOrder++);
        o.uid = uid;
        o.type = type;
        o.cents = cents;
        o.millis = System.currentTimeMillis();
        o.state = "pending";
        orders.put(o.code, o);
        return o;
    }

    Recharge newRecharge(String uid, long cents) {
        Recharge r = new Recharge();
        r.payId = String.format("R%08d", recharges.size() + 1);
        r.uid = uid;
        r.cents = cents;
        r.millis = System.currentTimeMillis();
        recharges.add(r);
        return r;
    }

    Address addAddress(String uid) {
        Address a = new Address();
        a.id = nextAddr++;
        a.uid = uid;
        addresses.add(a);
        return a;
    }

    Address address(String id) {
        for (Address a : addresses) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Makes a the only default address of its owner. */
    void makeDefault(Address a) {
        for (Address o : addresses) {
            if (o.uid.equals(a.uid)) {
                o.def = o == a;
            }
        }
    }

    PointLog log(String uid, String action, long score, boolean exchange, long millis) {
        PointLog l = new PointLog();
        l.id = nextLog++;
        l.uid = uid;
        l.action = action;
        l.score = score;
        l.exchange = exchange;
        l.millis = millis;
        points.add(l);
        return l;
    }

    Post addPost(String uid, Period per, String title, String content, List<String> photos, long millis) {
        Post p = new Post();
        p.id = nextPost++;
        p.uid = uid;
        p.period = per;
        p.title = title;
        p.content = content;
        p.photos.addAll(photos);
        p.millis = millis;
        posts.put(p.id, p);
        return p;
    }

    Comment comment(Post p, String uid, String content, long millis) {
        Comment c = new Comment();
        c.uid = uid;
        c.content = content;
        c.millis = millis;
        p.comments.add(c);
        return c;
    }

    /** Stores an upload under dir/ and answers its relative path. */
    String storeFile(String dir, String uid, Upload up) {
        String ext = "jpg";
        int dot = up.name == null ? -1 : up.name.lastIndexOf('.');
        if (dot >= 0 && dot < up.name.length() - 1) {
            ext = up.name.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        }
        String path = dir + "/" + uid + "_" + System.currentTimeMillis() + "_" + (nextFile++) + "." + ext;
        files.put(path, up);
        return path;
    }

    // ---- seed --------------------------------------------------------------------------------

    private static final long HOUR = 3600_000L;

    private void seed() {
        long now = System.currentTimeMillis();
        User xm = addUser("13800000001", "123456", "小明", 10000, 2000);
        User xg = addUser("13800000002", "123456", "小刚", 50, 10);
        User xh = addUser("13800000003", "123456", "小红", 2000, 300);
        User aj = addUser("13800000004", "123456", "阿杰", 500, 100);
        xh.email = "xiaohong@example.com";

        categories.add(new Category("60", "全部产品"));
        categories.add(new Category("20", "汽车"));
        categories.add(new Category("40", "手机平板"));
        categories.add(new Category("50", "电脑设备"));
        categories.add(new Category("10", "户外装备"));
        categories.add(new Category("12", "虚拟专区"));

        // id, cateid, title, value in yuan (= places at 1 yuan each), finished periods, places
        // already taken in the open period
        Object[][] rows = {
            {1, "40", "智能手机 6.1英寸 128G", 3000, 1, 1200},
            {2, "40", "平板电脑 10.5英寸 64G", 2000, 1, 300},
            {3, "50", "轻薄笔记本电脑 14英寸", 5000, 2, 2100},
            {4, "50", "机械键盘 87键", 300, 1, 120},
            {5, "50", "无线鼠标", 100, 1, 35},
            {6, "10", "双人露营帐篷", 600, 1, 80},
            {7, "10", "登山背包 40L", 200, 1, 0},
            {8, "10", "不锈钢保温壶 500ml", 50, 1, 12},
            {9, "12", "话费充值卡 10元", 10, 2, 3},
            {10, "12", "视频会员月卡", 20, 1, 5},
            {11, "12", "游戏点卡 50元", 50, 1, 20},
            {12, "20", "车载行车记录仪", 400, 1, 60},
        };
        for (Object[] r : rows) {
            Product p = new Product();
            p.id = (Integer) r[0];
            p.cateid = (String) r[1];
            p.title = (String) r[2];
            p.title2 = "第" + p.id + "号商品 · 1元1人次";
            p.money = (Integer) r[3];
            p.jiage = 1;
            p.maxqishu = 9999;
            p.thumb = "shop/" + p.id + ".png";
            p.picarr.add("shop/" + p.id + "_1.png");
            p.picarr.add("shop/" + p.id + "_2.png");
            p.content = "<p>" + p.title + "，全新正品，揭晓后免费配送。</p>";
            p.created = now - (13 - p.id) * 24 * HOUR;
            products.put(p.id, p);
            int done = (Integer) r[4];
            openPeriod(p, p.created);
            for (int q = 1; q <= done; q++) {
                long end = now - (done - q + 1) * 24 * HOUR + p.id * HOUR / 2;
                String winner = p.id == 8 ? xm.uid : p.id == 5 ? xh.uid : (p.id + q) % 2 == 0 ? xh.uid : aj.uid;
                fill(p.periods.get(q - 1), new User[] {xh, aj, xm}, winner, end);
            }
            Period open = p.open();
            int taken = (Integer) r[5];
            long t = open.opened + HOUR;
            if (p.id == 1) {
                take(open, xm, 5, t, "127.0.0.1", null);
                taken -= 5;
            }
            int half = taken / 2;
            if (half > 0) {
                take(open, xh, half, t + HOUR, "127.0.0.1", null);
            }
            if (taken - half > 0) {
                take(open, aj, taken - half, t + 2 * HOUR, "127.0.0.1", null);
            }
        }
        for (int i = 0; i < 3; i++) {
            Slide s = new Slide();
            s.productId = new int[] {1, 3, 9}[i];
            s.src = "banner/" + (i + 1) + ".png";
            s.alt = products.get(s.productId).title;
            slides.add(s);
        }

        Address a = addAddress(xm.uid);
        a.sheng = "广东省";
        a.shi = "深圳市";
        a.xian = "南山区";
        a.jiedao = "科技园路1号";
        a.youbian = "518000";
        a.shouhuoren = "小明";
        a.mobile = xm.mobile;
        a.def = true;

        log(xm.uid, "注册赠送积分", 1000, false, now - 10 * 24 * HOUR);
        log(xm.uid, "购买商品获得积分", 2000, false, now - 5 * 24 * HOUR);
        log(xm.uid, "积分兑换1.00元", -1000, true, now - 2 * 24 * HOUR);
        log(xg.uid, "注册赠送积分", 10, false, now - 3 * 24 * HOUR);

        Period won = products.get(5).period(1);
        Post post = addPost(xh.uid, won, "鼠标到手了，很好用", "一元就中了无线鼠标，手感不错，发货也快。",
                java.util.Arrays.asList("shaidan/seed_1.png", "shaidan/seed_2.png"), won.endMillis + 20 * HOUR);
        post.zan = 3;
        comment(post, xm.uid, "恭喜恭喜！", post.millis + HOUR);

        byte[] goods = png(200, 200, 0xF0, 0x8C, 0x28);
        for (Product p : products.values()) {
            put(p.thumb, goods);
            for (String s : p.picarr) {
                put(s, goods);
            }
        }
        byte[] banner = png(640, 240, 0xD2, 0x32, 0x3C);
        for (Slide s : slides) {
            put(s.src, banner);
        }
        put("photo/member.png", png(100, 100, 0x5A, 0x78, 0xAA));
        byte[] shaidan = png(300, 300, 0x3C, 0xA0, 0x5A);
        for (String s : post.photos) {
            put(s, shaidan);
        }
    }

    /** Sells out a seed period to the given buyers in three chunks and makes winner win. */
    private void fill(Period per, User[] buyers, String winner, long end) {
        int chunk = (per.total + 2) / 3;
        long t = per.opened + 1000;
        for (int i = 0; per.left() > 0; i++) {
            int n = Math.min(chunk, per.left());
            User u = buyers[i % buyers.length];
            Buy b = new Buy();
            b.id = nextBuy++;
            b.period = per;
            b.uid = u.uid;
            b.ip = "127.0.0.1";
            b.millis = Math.min(t + i * HOUR, end - 1000);
            for (int k = 0; k < n; k++) {
                b.codes.add(String.valueOf(10000001 + per.sold + k));
            }
            per.sold += n;
            per.product.renqi += n;
            per.buys.add(b);
        }
        draw(per, winner, end);
    }

    private void put(String path, byte[] data) {
        files.put(path, new Upload(path, "image/png", data));
    }

    /** A solid-colour RGB PNG of w x h. */
    static byte[] png(int w, int h, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[] {8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
