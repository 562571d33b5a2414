/*
 * Stand-in for the app's REST backend (ApiService, paths under /api/), which can't be had.
 * A small working replacement on the JDK's com.sun.net.httpserver with fastjson: state in memory,
 * every endpoint a job calls does the real work (stores what is posted, checks what is asked,
 * returns what is stored). Each area of the API registers its routes in a class of its own
 * (DictionaryApi, AccountApi, ...). Files uploaded are served back under /img/.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Handles one request; the returned object is sent as JSON with status 200. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with another status; body is sent as JSON when not null. */
    public static final class HttpError extends RuntimeException {
        final int status;
        final Object body;

        public HttpError(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::dispatch);
        new DictionaryApi(this);
        new HomeApi(this);
        new CompanyApi(this);
        new AccountApi(this);
        new OrgApi(this);
        new ContactApi(this);
        new MessageApi(this);
        new AnnouncementApi(this);
        new CommentApi(this);
        new MineApi(this);
        new ApplyApi(this);
    }

    /** Starts a server on 127.0.0.1:port with a fresh in-memory state. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Registers a handler; paths are matched without case, as the backend's routes are. */
    public void route(String method, String path, Handler handler) {
        if (routes.put(method + " " + path.toLowerCase(), handler) != null) {
            throw new IllegalStateException("route registered twice: " + method + " " + path);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
                byte[] file = store.files.get(path.substring(5));
                String range = ex.getRequestHeaders().getFirst("Range");
                if (file != null && range != null && range.matches("bytes=\\d+-")) {
                    // The rest of the file from an offset, as the file host serves resuming
                    // downloaders (other ranges get the whole file).
                    int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), file.length);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                    send(ex, 206, java.util.Arrays.copyOfRange(file, from, file.length), "application/octet-stream");
                    return;
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Handler handler = routes.get(ex.getRequestMethod() + " " + path.toLowerCase());
            if (handler == null) {
                send(ex, 404, ("no route " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Req req = new Req(this, ex, body);
            Object result;
            synchronized (store) {
                result = handler.handle(req);
            }
            if (result instanceof byte[]) {
                send(ex, 200, (byte[]) result, "application/octet-stream");
            } else {
                send(ex, 200, toJson(result), "application/json; charset=utf-8");
            }
        } catch (HttpError e) {
            send(ex, e.status, e.body == null ? new byte[0] : toJson(e.body), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static byte[] toJson(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
