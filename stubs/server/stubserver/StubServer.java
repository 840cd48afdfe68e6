/*
 * A small working replacement for the app's backend, written from the app's callers alone
 * (shared/catalog/server-api.md): the JDK's com.sun.net.httpserver, state in memory, seeded at
 * start with a small catalogue and users. Every reply is computed from that state and the request.
 *
 *   StubServer s = StubServer.start(0);            // 127.0.0.1, a free port
 *   Path base:  "http://127.0.0.1:" + s.port() + "/"   endpoints: /index, /laterylist, ... /login
 *   pictures:   "http://127.0.0.1:" + s.port() + "/pic/"
 *   s.stop();
 *
 * Or from the command line: java ... stubserver.StubServer [port, default 8080]
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.Store.Upload;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private StubServer(HttpServer http) {
        this.http = http;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pic/")) {
                picture(ex, path.substring(5));
                return;
            }
            String name = path.replaceAll("^/+|/+$", "");
            Map<String, Object> reply;
            try {
                Req req = new Req(ex);
                Function<Req, Map<String, Object>> route = api.routes.get(name);
                synchronized (store) {
                    reply = route == null ? Api.fail("未知接口: " + name) : route.apply(req);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Api.fail("服务器错误");
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void picture(HttpExchange ex, String rel) throws IOException {
        Upload f;
        synchronized (store) {
            f = store.files.get(rel);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no picture " + rel).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = f.type;
        if (type == null || !type.startsWith("image/")) {
            String r = rel.toLowerCase();
            type = r.endsWith(".png") ? "image/png" : r.endsWith(".gif") ? "image/gif"
                    : r.endsWith(".webp") ? "image/webp" : "image/jpeg";
        }
        send(ex, 200, type, f.data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The request's parameters from the query string and the body (form-urlencoded or
     * multipart/form-data), names and values decoded as UTF-8, plus uploaded files.
     */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        final String ip;

        Req(HttpExchange ex) throws IOException {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    multipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The first value of name, or null when it was not sent. */
        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> names() {
            return new ArrayList<>(params.keySet());
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                add(decode(name), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            Pattern nameP = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
            Pattern fileP = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
            Pattern typeP = Pattern.compile("(?im)^content-type:\\s*(\\S+)");
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headEnd = indexOf(body, blank, start);
                if (headEnd < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + blank.length;
                int end = indexOf(body, next, dataStart);
                if (end < 0) {
                    break;
                }
                byte[] data = Arrays.copyOfRange(body, dataStart, end);
                String disposition = "";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        disposition = line.substring(line.indexOf(':') + 1);
                    }
                }
                Matcher n = nameP.matcher(disposition.replaceFirst("^\\s*form-data", ""));
                if (n.find()) {
                    Matcher f = fileP.matcher(disposition);
                    if (f.find()) {
                        Matcher t = typeP.matcher(head);
                        files.put(n.group(1), new Upload(f.group(1), t.find() ? t.group(1) : null, data));
                    } else {
                        add(n.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = end + 2;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
