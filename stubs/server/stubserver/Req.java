/* Part of the backend's stand-in (see StubServer): one request, with its caller. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Req {
    public final String method;
    public final String path;
    public final byte[] raw;
    private final Map<String, String> query;
    private final StubServer server;
    private final HttpExchange exchange;

    Req(StubServer server, HttpExchange exchange, byte[] raw) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.raw = raw;
        this.query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
    }

    /** A query parameter, matched without case; null when absent. */
    public String q(String name) {
        return query.get(name.toLowerCase());
    }

    public int qInt(String name, int fallback) {
        String v = q(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(raw, StandardCharsets.UTF_8);
    }

    public JSONObject json() {
        JSONObject o = raw.length == 0 ? null : JSON.parseObject(text());
        return o == null ? new JSONObject() : o;
    }

    public <T> T body(Class<T> type) {
        return JSON.parseObject(text(), type);
    }

    /** The member whose access token came with the request, or null. */
    public Store.Member member() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return server.store.memberByAccessToken(auth.substring(7));
    }

    /** The calling member; answers 401 when the token is missing, unknown or expired. */
    public Store.Member caller() {
        Store.Member m = member();
        if (m == null) {
            throw new StubServer.HttpError(401, null);
        }
        return m;
    }

    /** The caller's employee record as a member (not pending) of a company; 400 otherwise. */
    public Store.Employee staff() {
        Store.Employee e = server.store.employeeOf(caller());
        if (e == null || e.status != Store.Employee.MEMBER) {
            throw HomeApi.bad("未加入公司");
        }
        return e;
    }

    /** The caller's employee record as a manager of his company; 400 otherwise. */
    public Store.Employee manager() {
        Store.Employee e = staff();
        if (!e.manager) {
            throw HomeApi.bad("只有管理员可以操作");
        }
        return e;
    }

    /** An announcement as a row of the lists, with whether the employee has read it (isRead). */
    static JSONObject announcementRow(Store.Announcement a, Store.Employee me) {
        JSONObject o = new JSONObject();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("isRead", a.readBy.contains(me.id) ? 1 : 0);
        o.put("flag", a.flag);
        o.put("typeName", a.typeName);
        o.put("receivers", a.receivers);
        o.put("receiverType", a.receiverType);
        o.put("creationTme", a.creationTime);
        return o;
    }
}
