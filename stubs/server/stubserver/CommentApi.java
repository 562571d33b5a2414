/*
 * Part of the backend's stand-in (see StubServer): comments employees write on colleagues' cards
 * (write, delete, and the received or sent ones of an employee, paged).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CommentApi {
    private final Store store;

    CommentApi(StubServer server) {
        store = server.store;
        server.route("POST", "/api/Social/commnet", this::write);
        server.route("DELETE", "/api/Social/commnet", this::delete);
        server.route("POST", "/api/Social/GetCommnetList", this::list);
    }

    /** A comment {funType "comment", receiverId, content (2-250 chars)} on a colleague's card. */
    private Object write(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        if (!"comment".equals(body.getString("funType"))) {
            throw HomeApi.bad("funType");
        }
        Store.Employee to = colleague(me, body.getString("receiverId"));
        if (to == me) {
            throw HomeApi.bad("不能点评自己");
        }
        String content = body.getString("content") == null ? "" : body.getString("content").trim();
        // Chinese characters count twice, as the app counts them.
        int length = content.length() + (int) content.codePoints()
                .filter(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN).count();
        if (length < 2 || length > 250) {
            throw HomeApi.bad("点评长度为2-250个字符");
        }
        Store.Comment c = new Store.Comment();
        c.senderId = me.id;
        c.receiverId = to.id;
        c.content = content;
        c.creationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.comments.add(c);
        return DictionaryApi.ok();
    }

    /** Deletes a comment (?commentInfoId=) the caller wrote. */
    private Object delete(Req req) {
        Store.Employee me = req.staff();
        for (Store.Comment c : store.comments) {
            if (c.id.equals(req.q("commentInfoId")) && c.senderId.equals(me.id)) {
                store.comments.remove(c);
                return DictionaryApi.ok();
            }
        }
        throw HomeApi.bad("点评不存在");
    }

    /**
     * The comments (newest first) received (parameter.commentFlag 0) or sent (1) by
     * parameter.userId, an employee of the caller's company; page from 1, size rows a page.
     */
    private Object list(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        JSONObject parameter = body.getJSONObject("parameter");
        if (parameter == null || !"comment".equals(parameter.getString("funType"))) {
            throw HomeApi.bad("funType");
        }
        Store.Employee who = colleague(me, parameter.getString("userId"));
        boolean sent = parameter.getIntValue("commentFlag") == 1;
        List<Store.Comment> found = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (who.id.equals(sent ? c.senderId : c.receiverId)) {
                found.add(c);
            }
        }
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 20;
        int from = (Math.max(body.getIntValue("page"), 1) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            Store.Comment c = found.get(i);
            Store.Employee sender = store.employeeById(c.senderId);
            Store.Employee receiver = store.employeeById(c.receiverId);
            JSONObject o = new JSONObject();
            o.put("id", c.id);
            o.put("content", c.content);
            o.put("senderName", sender == null ? "" : sender.name);
            o.put("receiverName", receiver == null ? "" : receiver.name);
            // The other side's head: the sender's on a received comment, the receiver's on a sent one.
            Store.Employee other = sent ? receiver : sender;
            o.put("photoUrl", other == null || other.photo == null ? "" : other.photo);
            o.put("cerationTime", c.creationTime);
            o.put("updationTime", c.creationTime);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("total_count", found.size());
        result.put("datas", list);
        return result;
    }

    private Store.Employee colleague(Store.Employee me, String id) {
        Store.Employee e = store.employeeById(id);
        if (e == null || e.status != Store.Employee.MEMBER || !e.companyId.equals(me.companyId)) {
            throw HomeApi.bad("该员工不存在");
        }
        return e;
    }
}
