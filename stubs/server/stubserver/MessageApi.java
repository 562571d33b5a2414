/*
 * Part of the backend's stand-in (see StubServer): the messages pushed to a member (list, read
 * records, clearing the read ones), his notification switches, download addresses of uploaded
 * files for the web pages, and the training documents he read.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class MessageApi {
    /** How long a download address stays valid. */
    private static final long DOWNLOAD_SECONDS = 3600;
    private final Store store;

    MessageApi(StubServer server) {
        store = server.store;
        server.route("POST", "/api/Common/GetPushMessagePageList", this::messages);
        server.route("POST", "/api/Common/AddReadMessageRecord", this::markRead);
        server.route("GET", "/api/Common/DelReadMsgRecord", this::deleteRead);
        server.route("GET", "/api/AppNotify/GetMessgaeNotification", this::notification);
        server.route("POST", "/api/AppNotify/UpdateMsgNotify", this::updateNotification);
        server.route("POST", "/api/FileManage/GetQiniuCreateURLDownload", this::downloadUrls);
        server.route("POST", "/api/Training/AddTrainingRecord", this::addTrainingRecord);
    }

    /** The caller's system (isSys 1) or application (0) messages, newest first, a page of size. */
    private Object messages(Req req) {
        Store.Member me = req.caller();
        JSONObject body = req.json();
        JSONObject parameter = body.getJSONObject("parameter");
        if (parameter == null) {
            throw HomeApi.bad("parameter");
        }
        boolean sys = parameter.getIntValue("isSys") == 1;
        int page = Math.max(1, body.getIntValue("page"));
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 15;
        List<Store.PushMessage> mine = new ArrayList<>();
        for (int i = store.pushMessages.size() - 1; i >= 0; i--) {
            Store.PushMessage m = store.pushMessages.get(i);
            if (m.memberId.equals(me.id) && m.sys == sys) {
                mine.add(m);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Store.PushMessage m = mine.get(i);
            JSONObject o = new JSONObject();
            o.put("id", m.id);
            o.put("userId", m.memberId);
            o.put("funType", m.funType);
            o.put("title", m.title);
            o.put("content", m.content);
            o.put("pushTime", m.pushTime);
            o.put("isRead", m.read);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("total_count", mine.size());
        result.put("datas", list);
        return result;
    }

    /** Marks the caller's listed messages read; messages gone or not his are passed over. */
    private Object markRead(Req req) {
        Store.Member me = req.caller();
        JSONArray records = JSON.parseArray(req.text());
        if (records == null || records.isEmpty()) {
            throw HomeApi.bad("没有已读记录");
        }
        for (int i = 0; i < records.size(); i++) {
            String id = records.getJSONObject(i).getString("messageId");
            for (Store.PushMessage m : store.pushMessages) {
                if (m.id.equals(id) && m.memberId.equals(me.id)) {
                    m.read = true;
                }
            }
        }
        return DictionaryApi.ok();
    }

    /** Deletes the caller's read messages of one kind (IsSys 1 system, 0 application). */
    private Object deleteRead(Req req) {
        Store.Member me = req.caller();
        String isSys = req.q("IsSys");
        if (!"0".equals(isSys) && !"1".equals(isSys)) {
            throw HomeApi.bad("IsSys");
        }
        boolean sys = "1".equals(isSys);
        for (Iterator<Store.PushMessage> it = store.pushMessages.iterator(); it.hasNext(); ) {
            Store.PushMessage m = it.next();
            if (m.memberId.equals(me.id) && m.sys == sys && m.read) {
                it.remove();
            }
        }
        return DictionaryApi.ok();
    }

    private Object notification(Req req) {
        Store.NotifySetting s = settingOf(req.caller());
        JSONObject result = DictionaryApi.ok();
        result.put("doNotDisturb", s.doNotDisturb);
        result.put("bell", s.bell);
        result.put("shock", s.shock);
        return result;
    }

    /** Sets one switch of the caller: type 1 do not disturb, 2 sound, 3 vibration. */
    private Object updateNotification(Req req) {
        Store.Member me = req.caller();
        JSONObject body = req.json();
        if (!me.id.equals(body.getString("personnelId"))) {
            throw HomeApi.bad("personnelId");
        }
        Boolean status = body.getBoolean("status");
        if (status == null) {
            throw HomeApi.bad("status");
        }
        Store.NotifySetting s = settingOf(me);
        switch (body.getIntValue("type")) {
            case 1:
                s.doNotDisturb = status;
                break;
            case 2:
                s.bell = status;
                break;
            case 3:
                s.shock = status;
                break;
            default:
                throw HomeApi.bad("type");
        }
        return DictionaryApi.ok();
    }

    private Store.NotifySetting settingOf(Store.Member m) {
        Store.NotifySetting s = store.notifySettings.get(m.id);
        if (s == null) {
            s = new Store.NotifySetting();
            store.notifySettings.put(m.id, s);
        }
        return s;
    }

    /** Download addresses (key with its extension, then the deadline) of uploaded files, in order. */
    private Object downloadUrls(Req req) {
        req.caller();
        JSONArray files = req.json().getJSONArray("downloadFileDto");
        if (files == null || files.isEmpty()) {
            throw HomeApi.bad("downloadFileDto");
        }
        long deadline = System.currentTimeMillis() / 1000 + DOWNLOAD_SECONDS;
        JSONArray list = new JSONArray();
        for (int i = 0; i < files.size(); i++) {
            Store.FileRecord f = store.uploadedFile(files.getJSONObject(i).getString("fileGuid"));
            if (f == null) {
                throw HomeApi.bad("文件不存在");
            }
            JSONObject o = new JSONObject();
            o.put("fileUrl", "http://" + req.header("Host") + "/img/" + f.key + "?e=" + deadline);
            list.add(o);
        }
        return list;
    }

    /** The caller read a training document (trainingSource) from beginTime until now. */
    private Object addTrainingRecord(Req req) {
        Store.Member me = req.caller();
        JSONObject body = req.json();
        String source = body.getString("trainingSource");
        String begin = body.getString("beginTime");
        if (source == null || source.isEmpty()) {
            throw HomeApi.bad("trainingSource");
        }
        if (begin == null || !begin.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) {
            throw HomeApi.bad("beginTime");
        }
        Store.TrainingRecord r = new Store.TrainingRecord();
        r.memberId = me.id;
        r.trainingSource = source;
        r.beginTime = begin;
        r.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        store.trainingRecords.add(r);
        return DictionaryApi.ok();
    }
}
