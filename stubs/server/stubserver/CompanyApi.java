/*
 * Part of the backend's stand-in (see StubServer): companies, the manager's profile, join requests,
 * departments and posts of the caller's company, and the upload of a base64 file (a head picture).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;

final class CompanyApi {
    /** The parent id the app sends and reads for a top-level department. */
    static final String ROOT = "00000000-0000-0000-0000-000000000000";
    /** Departments may be nested this deep at most. */
    private static final int MAX_LEVELS = 3;

    private final Store store;
    private final Random random = new Random();

    CompanyApi(StubServer server) {
        this.store = server.store;
        server.route("POST", "/api/Company/CompanyManager", this::createCompany);
        server.route("PUT", "/api/Company/CompanyManager", this::updateManager);
        server.route("GET", "/api/Company", this::company);
        server.route("GET", "/api/Company/CompanyCode", this::companyByCode);
        server.route("POST", "/api/Personnel/JoinCompany", this::joinCompany);
        server.route("GET", "/api/Department", this::departments);
        server.route("GET", "/api/Department/DepartmentFrame", this::departments);
        server.route("POST", "/api/Department", this::createDepartment);
        server.route("GET", "/api/Post", this::posts);
        server.route("GET", "/api/Post/CommpanyPost", this::posts);
        server.route("POST", "/api/Post", this::createPost);
        server.route("POST", "/api/FileServiceManagement/UpFile", this::upload);
    }

    /** A refusal as the app expects it (400 with a ResponseModel body). */
    static StubServer.HttpError bad(String msg) {
        return AccountApi.fail(msg);
    }

    private Store.Company companyByCode(String code) {
        for (Store.Company c : store.companies) {
            if (c.invitationCode.equals(code)) {
                return c;
            }
        }
        return null;
    }

    private String newInvitationCode() {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (companyByCode(code) != null);
        return code;
    }

    private static JSONObject companyJson(Store.Company c) {
        JSONObject o = DictionaryApi.ok();
        o.put("id", c.id);
        o.put("companyName", c.name);
        o.put("industryCode", c.industryCode);
        o.put("scaleCode", c.scaleCode);
        o.put("regionCode", c.regionCode);
        o.put("invitationCode", c.invitationCode);
        return o;
    }

    /** The caller creates a company and becomes its manager; the profile is completed next. */
    private Object createCompany(Req req) {
        Store.Member m = req.caller();
        if (store.employeeOf(m) != null) {
            throw bad("您已加入公司或正在申请加入公司");
        }
        JSONObject body = req.json();
        String name = body.getString("companyName");
        if (name == null || name.trim().isEmpty()) {
            throw bad("请输入公司名称");
        }
        for (Store.Company c : store.companies) {
            if (c.name.equals(name.trim())) {
                throw bad("公司名称已存在");
            }
        }
        Store.Company c = new Store.Company();
        c.name = name.trim();
        c.industryCode = body.getString("industryCode");
        c.scaleCode = body.getString("scaleCode");
        c.regionCode = body.getString("regionCode");
        c.invitationCode = newInvitationCode();
        store.companies.add(c);
        Store.Employee e = new Store.Employee();
        e.memberId = m.id;
        e.companyId = c.id;
        e.manager = true;
        e.name = m.userName;
        store.employees.add(e);
        return DictionaryApi.ok();
    }

    /** The manager's own profile: name, head picture, sex, birthday, department and post. */
    private Object updateManager(Req req) {
        Store.Employee e = req.manager();
        JSONObject body = req.json();
        String name = body.getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw bad("请输入姓名");
        }
        Store.Department d = department(e.companyId, body.getString("departmentId"));
        Store.Post p = post(e.companyId, body.getString("postId"));
        if (d == null || p == null) {
            throw bad("请选择部门和岗位");
        }
        e.name = name.trim();
        e.photo = body.getString("hederPic");
        e.sex = body.getIntValue("genderType");
        e.birthday = body.getString("birthday");
        e.departmentId = d.id;
        e.postId = p.id;
        return DictionaryApi.ok();
    }

    private Object company(Req req) {
        return companyJson(store.companyById(req.staff().companyId));
    }

    private Object companyByCode(Req req) {
        req.caller();
        String code = req.q("invitationCode");
        Store.Company c = code == null ? null : companyByCode(code.trim());
        if (c == null) {
            throw bad("邀请码错误，请重新输入！");
        }
        return companyJson(c);
    }

    /** A join request: the caller waits (userStatus 2) until a manager approves it. */
    private Object joinCompany(Req req) {
        Store.Member m = req.caller();
        JSONObject body = req.json();
        String code = body.getString("companyCode");
        Store.Company c = code == null ? null : companyByCode(code.trim());
        if (c == null) {
            throw bad("邀请码错误，请重新输入！");
        }
        Store.Employee e = store.employeeOf(m);
        if (e != null) {
            throw bad(e.status == Store.Employee.PENDING ? "您已提交加入申请，请等待审核" : "您已加入公司");
        }
        String name = body.getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw bad("请输入姓名");
        }
        e = new Store.Employee();
        e.memberId = m.id;
        e.companyId = c.id;
        e.status = Store.Employee.PENDING;
        e.name = name.trim();
        e.sex = body.getIntValue("sex");
        e.birthday = body.getString("birthday");
        e.photo = body.getString("headerPic");
        store.employees.add(e);
        for (Store.Employee manager : store.staff(c.id)) {
            if (manager.manager) {
                store.push(store.memberById(manager.memberId), true, "join", "入职申请", e.name + "申请加入" + c.name);
            }
        }
        return DictionaryApi.ok();
    }

    Store.Department department(String companyId, String id) {
        for (Store.Department d : store.departments) {
            if (d.companyId.equals(companyId) && d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Store.Post post(String companyId, String id) {
        for (Store.Post p : store.posts) {
            if (p.companyId.equals(companyId) && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** 1 for a top-level department, 2 for its child, ... */
    private int level(Store.Department d) {
        int level = 1;
        for (Store.Department p = department(d.companyId, d.parentId); p != null; p = department(p.companyId, p.parentId)) {
            level++;
        }
        return level;
    }

    private int count(String departmentId, boolean withChildren) {
        int n = 0;
        for (Store.Employee e : store.employees) {
            if (e.status == Store.Employee.MEMBER && departmentId.equals(e.departmentId)) {
                n++;
            }
        }
        if (withChildren) {
            for (Store.Department d : store.departments) {
                if (departmentId.equals(d.parentId)) {
                    n += count(d.id, true);
                }
            }
        }
        return n;
    }

    private static JSONObject departmentJson(Store.Department d) {
        JSONObject o = new JSONObject();
        o.put("id", d.id);
        o.put("departmentName", d.name);
        o.put("parentDepartmentId", d.parentId == null ? ROOT : d.parentId);
        return o;
    }

    /** The departments of the caller's company, parents before children, with their head counts. */
    private Object departments(Req req) {
        Store.Employee e = req.staff();
        JSONArray list = new JSONArray();
        addChildren(list, e.companyId, null);
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private void addChildren(JSONArray list, String companyId, String parentId) {
        for (Store.Department d : store.departments) {
            if (d.companyId.equals(companyId) && (parentId == null ? d.parentId == null : parentId.equals(d.parentId))) {
                JSONObject o = departmentJson(d);
                o.put("employeeCount", count(d.id, false));
                o.put("totalEmployeeCount", count(d.id, true));
                list.add(o);
                addChildren(list, companyId, d.id);
            }
        }
    }

    /** A department at the top (parent ROOT) or under one of the company's departments. */
    private Object createDepartment(Req req) {
        Store.Employee e = req.manager();
        JSONObject body = req.json();
        String name = body.getString("departmentName");
        String parentId = body.getString("parentDepartmentId");
        if (name == null || name.trim().isEmpty()) {
            throw bad("请输入部门名称");
        }
        Store.Department parent = null;
        if (parentId != null && !parentId.isEmpty() && !ROOT.equals(parentId)) {
            parent = department(e.companyId, parentId);
            if (parent == null) {
                throw bad("上级部门不存在");
            }
            if (level(parent) >= MAX_LEVELS) {
                throw bad("部门层级最多为三级");
            }
        }
        if (store.departmentNameTaken(e.companyId, parent == null ? null : parent.id, name.trim(), null)) {
            throw bad("部门名称已存在");
        }
        Store.Department d = new Store.Department();
        d.companyId = e.companyId;
        d.parentId = parent == null ? null : parent.id;
        d.name = name.trim();
        store.departments.add(d);
        JSONObject result = departmentJson(d);
        result.putAll(DictionaryApi.ok());
        return result;
    }

    private Object posts(Req req) {
        Store.Employee e = req.staff();
        JSONArray list = new JSONArray();
        for (Store.Post p : store.posts) {
            if (p.companyId.equals(e.companyId)) {
                JSONObject o = new JSONObject();
                o.put("id", p.id);
                o.put("postName", p.name);
                list.add(o);
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private Object createPost(Req req) {
        Store.Employee e = req.manager();
        String name = req.q("PostName");
        if (name == null || name.trim().isEmpty()) {
            throw bad("请输入岗位名称");
        }
        for (Store.Post p : store.posts) {
            if (p.companyId.equals(e.companyId) && p.name.equals(name.trim())) {
                throw bad("岗位名称已存在");
            }
        }
        Store.Post p = new Store.Post();
        p.companyId = e.companyId;
        p.name = name.trim();
        store.posts.add(p);
        JSONObject result = DictionaryApi.ok();
        result.put("id", p.id);
        result.put("postName", p.name);
        return result;
    }

    /** A base64 file: kept in Store.files and served at /img/&lt;filePotoID&gt;. */
    private Object upload(Req req) {
        req.caller();
        JSONObject body = req.json();
        String data = body.getString("originalKHT");
        if (data == null || data.isEmpty()) {
            throw bad("文件内容为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException ex) {
            throw bad("文件内容不是base64");
        }
        String ext = body.getString("fileExtension") == null ? "" : body.getString("fileExtension");
        if (!ext.matches("(\\.[A-Za-z0-9]{1,8})?")) {
            throw bad("文件扩展名有误");
        }
        String key = UUID.randomUUID().toString().replace("-", "") + ext;
        store.files.put(key, bytes);
        JSONObject result = DictionaryApi.ok();
        result.put("filePotoID", key);
        return result;
    }
}
