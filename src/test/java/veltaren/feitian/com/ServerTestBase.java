package veltaren.feitian.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.utils.UserHelper;

/**
 * Starts the stub server once per JVM and points the app's server setting at it, before the app's
 * Path class is loaded; helps tests wait for the app's asynchronous requests and read the screen.
 * The server's state lives as long as the JVM: tests assert changes, not absolute values.
 */
public abstract class ServerTestBase {
    protected static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        StubServer server = StubServer.start(0);
        System.setProperty("duobao.server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /**
     * Lets the replies and images a test's screens still wait for arrive while that test runs, so
     * that no callback of one test reaches the next one's views.
     */
    @After
    public void drainPendingReplies() throws Exception {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The texts of the visible TextViews (buttons included) under the view, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Posts a form to the stub server and returns its JSON reply (for setting up and checking state). */
    protected static JSONObject post(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER.port() + "/" + endpoint)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Logs a seeded user in at the server and stores the login as the app does (password 123456). */
    protected static LoginBean loginAs(Context context, String mobile) throws Exception {
        JSONObject info = post("login", "mobile", mobile, "password", "123456").getJSONObject("userinfo");
        LoginBean bean = new LoginBean();
        bean.setUid(info.getString("uid"));
        bean.setKey(info.getString("key"));
        bean.setUsername(info.getString("username"));
        bean.setMobile(info.getString("mobile"));
        bean.setImg(info.getString("img"));
        bean.setMoney(Float.parseFloat(info.getString("money")));
        bean.setScore(Long.parseLong(info.getString("score")));
        UserHelper.save(context, bean);
        return bean;
    }
}
