/*
 * Part of the backend's stand-in (see StubServer): a company's announcements and their columns, the
 * read marks, and the file uploads they carry (upload token, the Qiniu-style form upload to "/" of
 * the server, the record of each uploaded file, and the download address of a file guid).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.model.CreateFileModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AnnouncementApi {
    private final Store store;

    AnnouncementApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/Announcement/GetAnnouncementTypeList", this::types);
        server.route("POST", "/api/Announcement/CreateAnnouncementType", this::createType);
        server.route("POST", "/api/Announcement/UpdateAnnouncementType", this::updateType);
        server.route("DELETE", "/api/Announcement/DelAnnouncementType", this::deleteType);
        server.route("POST", "/api/Announcement/CreateAnnouncement", this::create);
        server.route("POST", "/api/Announcement/GetAnnouncementPageList", this::page);
        server.route("GET", "/api/Announcement/GetAnnouncementInforMation", this::information);
        server.route("POST", "/api/Announcement/CreateAnnouncementIsReadEmployee", this::markRead);
        server.route("GET", "/api/FileManage/CreateUploadToKen", this::uploadToken);
        server.route("POST", "/", this::upload);
        server.route("POST", "/api/FileManage/CreateFile", this::recordFiles);
        server.route("GET", "/api/FileManage/GetQiniuFileGuidToUrl", this::fileUrl);
    }

    /** The columns of the caller's company, in the order made. */
    private Object types(Req req) {
        Store.Employee me = req.staff();
        JSONArray list = new JSONArray();
        for (Store.AnnouncementType t : store.announcementTypes) {
            if (t.companyId.equals(me.companyId)) {
                JSONObject o = new JSONObject();
                o.put("id", t.id);
                o.put("name", t.name);
                list.add(o);
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    /** A new column {name}; a manager's work, names unique in the company. */
    private Object createType(Req req) {
        Store.Employee me = req.manager();
        Store.AnnouncementType t = new Store.AnnouncementType();
        t.companyId = me.companyId;
        t.name = checkTypeName(me, req.json().getString("name"), null);
        store.announcementTypes.add(t);
        return DictionaryApi.ok();
    }

    /** Renames a column {id, name}; the announcements filed under it show the new name. */
    private Object updateType(Req req) {
        Store.Employee me = req.manager();
        JSONObject body = req.json();
        Store.AnnouncementType t = typeOf(me, body.getString("id"));
        t.name = checkTypeName(me, body.getString("name"), t);
        for (Store.Announcement a : store.announcements) {
            if (t.id.equals(a.typeId)) {
                a.typeName = t.name;
            }
        }
        return DictionaryApi.ok();
    }

    /** Deletes a column (?announcementTypeId=); what was filed under it keeps its name. */
    private Object deleteType(Req req) {
        Store.Employee me = req.manager();
        store.announcementTypes.remove(typeOf(me, req.q("announcementTypeId")));
        return DictionaryApi.ok();
    }

    /**
     * Posts an announcement (PostAnnouncementModel): title, content, flag, column, receivers of
     * receiverType -1 (everyone), 1 (departments) or 2 (employees) of the company, and the guids of
     * uploaded files. The receivers' names are the server's.
     */
    private Object create(Req req) {
        Store.Employee me = req.manager();
        JSONObject body = req.json();
        Store.Announcement a = new Store.Announcement();
        a.companyId = me.companyId;
        a.senderId = me.id;
        a.title = required(body, "title");
        a.content = required(body, "content");
        a.flag = body.getString("flag") == null ? "" : body.getString("flag");
        if (body.getString("typeId") != null) {
            Store.AnnouncementType t = typeOf(me, body.getString("typeId"));
            a.typeId = t.id;
            a.typeName = t.name;
        }
        a.receiverType = body.getIntValue("receiverType");
        JSONObject receivers = body.getJSONObject("receivers");
        if (receivers == null || receivers.isEmpty()) {
            throw HomeApi.bad("接收者不能为空");
        }
        a.receivers = new LinkedHashMap<>();
        for (String id : receivers.keySet()) {
            a.receivers.put(id, receiverName(me, a.receiverType, id));
        }
        JSONArray files = body.getJSONArray("files");
        for (int i = 0; files != null && i < files.size(); i++) {
            if (store.uploadedFile(files.getString(i)) == null) {
                throw HomeApi.bad("文件不存在");
            }
            a.files.add(files.getString(i));
        }
        a.creationTime = store.now("yyyy-MM-dd HH:mm:ss");
        store.announcements.add(a);
        for (Store.Employee e : store.staff(a.companyId)) {
            if (e != me && a.reaches(e)) {
                store.push(store.memberById(e.memberId), false, "announcement", "公告", a.title);
            }
        }
        return DictionaryApi.ok();
    }

    /**
     * The announcements the caller may see (sent by him or reaching him), newest first, filtered by
     * parameter.announcementTypeId and parameter.searchContent (in title or content), paged when
     * page and size are given.
     */
    private Object page(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        JSONObject parameter = body.getJSONObject("parameter");
        String typeId = parameter == null ? null : parameter.getString("announcementTypeId");
        String text = parameter == null ? null : parameter.getString("searchContent");
        List<Store.Announcement> found = new ArrayList<>();
        for (int i = store.announcements.size() - 1; i >= 0; i--) {
            Store.Announcement a = store.announcements.get(i);
            if (visible(a, me) && (typeId == null || typeId.isEmpty() || typeId.equals(a.typeId))
                    && (text == null || text.isEmpty() || a.title.contains(text) || a.content.contains(text))) {
                found.add(a);
            }
        }
        int size = body.getIntValue("size");
        int from = size > 0 ? (Math.max(body.getIntValue("page"), 1) - 1) * size : 0;
        int to = size > 0 ? Math.min(found.size(), from + size) : found.size();
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            Store.Announcement a = found.get(i);
            list.add(Req.announcementRow(a, me));
        }
        JSONObject result = DictionaryApi.ok();
        result.put("total_count", found.size());
        result.put("datas", list);
        return result;
    }

    /** One announcement the caller may see (?AnnounId=), in datas[0]. */
    private Object information(Req req) {
        Store.Employee me = req.staff();
        Store.Announcement a = visibleAnnouncement(me, req.q("AnnounId"));
        JSONObject o = new JSONObject();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("content", a.content);
        o.put("creationTme", a.creationTime);
        o.put("files", a.files);
        o.put("flag", a.flag);
        o.put("typeName", a.typeName);
        o.put("receivers", a.receivers);
        o.put("receiverType", a.receiverType);
        JSONArray list = new JSONArray();
        list.add(o);
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    /** Marks an announcement the caller may see as read by him {announcementId}. */
    private Object markRead(Req req) {
        Store.Employee me = req.staff();
        Store.Announcement a = visibleAnnouncement(me, req.json().getString("announcementId"));
        if (!a.readBy.contains(me.id)) {
            a.readBy.add(me.id);
        }
        return DictionaryApi.ok();
    }

    /**
     * A token for one upload (?suffix=.jpg): the key the file goes under, its guid, and a token in
     * Qiniu's form (access key, sign, URL-safe Base64 of the put policy with scope and deadline).
     */
    private Object uploadToken(Req req) {
        req.caller();
        String suffix = req.q("suffix") == null ? "" : req.q("suffix");
        if (!suffix.matches("(\\.[A-Za-z0-9]{1,8})?")) {
            throw HomeApi.bad("suffix");
        }
        Store.FileRecord f = new Store.FileRecord();
        f.key = UUID.randomUUID().toString().replace("-", "") + suffix;
        f.deadline = System.currentTimeMillis() / 1000 + 3600;
        JSONObject policy = new JSONObject();
        policy.put("scope", "renzi:" + f.key);
        policy.put("deadline", f.deadline);
        // The middle part of this token is a random hex string, whereas Qiniu's is the URL-safe
        // Base64 of an HMAC-SHA1 of the encoded put policy under the secret key. Here the token is
        // only checked by finding the same string in store.fileRecords, so a well-formed Qiniu
        // token that was not issued by this server is refused.
        f.token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        store.fileRecords.add(f);
        store.fileGuids.put(f.guid, f.key);
        JSONObject result = DictionaryApi.ok();
        result.put("key", f.key);
        result.put("token", f.token);
        result.put("fileGuid", f.guid);
        return result;
    }

    /**
     * The form upload (multipart: token, key, file) as Qiniu takes it: the token must be one issued
     * for that key and not expired; the bytes are kept under the key. Answers {hash, key}.
     */
    private Object upload(Req req) {
        Map<String, byte[]> form = multipart(req);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null;
        Store.FileRecord f = null;
        for (Store.FileRecord r : store.fileRecords) {
            if (r.token.equals(token)) {
                f = r;
            }
        }
        if (f == null || f.deadline < System.currentTimeMillis() / 1000 || !f.key.equals(key)) {
            JSONObject error = new JSONObject();
            error.put("error", "bad token");
            throw new StubServer.HttpError(401, error);
        }
        byte[] file = form.get("file");
        if (file == null) {
            JSONObject error = new JSONObject();
            error.put("error", "file is empty");
            throw new StubServer.HttpError(400, error);
        }
        store.files.put(f.key, file);
        f.hash = hash(file);
        JSONObject result = new JSONObject();
        result.put("hash", f.hash);
        result.put("key", f.key);
        return result;
    }

    /**
     * Records uploaded files (the app's CreateFileModel list) for the caller: name and size (KB) of
     * each, which must be a file the server issued (fileGuid) and received under its fileKey.
     */
    private Object recordFiles(Req req) {
        Store.Member me = req.caller();
        List<CreateFileModel> list = JSON.parseArray(req.text(), CreateFileModel.class);
        if (list == null || list.isEmpty()) {
            throw HomeApi.bad("文件不能为空");
        }
        List<Store.FileRecord> found = new ArrayList<>();
        for (CreateFileModel m : list) {
            Store.FileRecord f = store.uploadedFile(m.getFileGuid());
            if (f == null || !f.key.equals(m.getFileKey())) {
                throw HomeApi.bad("文件不存在");
            }
            found.add(f);
        }
        for (int i = 0; i < list.size(); i++) {
            found.get(i).name = list.get(i).getFileName();
            found.get(i).size = list.get(i).getSize();
            found.get(i).ownerId = me.id;
        }
        return DictionaryApi.ok();
    }

    /** The key of an uploaded file (?fileGuid=) and a URL it is downloaded from. */
    private Object fileUrl(Req req) {
        req.caller();
        Store.FileRecord f = store.uploadedFile(req.q("fileGuid"));
        if (f == null) {
            throw HomeApi.bad("文件不存在");
        }
        JSONObject result = DictionaryApi.ok();
        result.put("key", f.key);
        result.put("fileGuid", f.guid);
        result.put("url", "http://" + req.header("Host") + "/img/" + f.key + "?e=" + (System.currentTimeMillis() / 1000 + 3600));
        return result;
    }

    private boolean visible(Store.Announcement a, Store.Employee me) {
        return a.reaches(me) || me.id.equals(a.senderId);
    }

    private Store.Announcement visibleAnnouncement(Store.Employee me, String id) {
        for (Store.Announcement a : store.announcements) {
            if (a.id.equals(id) && visible(a, me)) {
                return a;
            }
        }
        throw HomeApi.bad("公告不存在");
    }

    /** The server's name of a receiver: the department or the employee of the company; "全体成员" for all. */
    private String receiverName(Store.Employee me, int receiverType, String id) {
        if (receiverType == -1) {
            return "全体成员";
        }
        if (receiverType == 1) {
            for (Store.Department d : store.departments) {
                if (d.id.equals(id) && d.companyId.equals(me.companyId)) {
                    return d.name;
                }
            }
        } else if (receiverType == 2) {
            Store.Employee e = store.employeeById(id);
            if (e != null && e.companyId.equals(me.companyId) && e.status == Store.Employee.MEMBER) {
                return e.name;
            }
        }
        throw HomeApi.bad("接收者不存在");
    }

    private Store.AnnouncementType typeOf(Store.Employee me, String id) {
        for (Store.AnnouncementType t : store.announcementTypes) {
            if (t.id.equals(id) && t.companyId.equals(me.companyId)) {
                return t;
            }
        }
        throw HomeApi.bad("分类不存在");
    }

    private String checkTypeName(Store.Employee me, String name, Store.AnnouncementType self) {
        if (name == null || name.trim().isEmpty()) {
            throw HomeApi.bad("分类名称不能为空");
        }
        for (Store.AnnouncementType t : store.announcementTypes) {
            if (t != self && t.companyId.equals(me.companyId) && t.name.equals(name.trim())) {
                throw HomeApi.bad("分类已存在");
            }
        }
        return name.trim();
    }

    private static String required(JSONObject body, String field) {
        String value = body.getString(field);
        if (value == null || value.trim().isEmpty()) {
            throw HomeApi.bad(field + "不能为空");
        }
        return value;
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(Req req) {
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw HomeApi.bad("multipart");
        }
        String boundary = type.substring(at + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        byte[] delimiter = ("--" + (semi < 0 ? boundary : boundary.substring(0, semi))).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = req.raw;
        Map<String, byte[]> fields = new HashMap<>();
        int start = indexOf(raw, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(raw, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(raw, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(raw, headerEnd + 4, value, 0, value.length);
                fields.put(name, value);
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hash(byte[] data) {
        try {
            // The hash returned here is the URL-safe Base64 of a plain SHA-1 of the whole file.
            // Qiniu's returned hash is its etag, which instead starts with a marker byte and
            // hashes files larger than 4 MB block by block. The two values therefore differ for
            // the same bytes.
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
