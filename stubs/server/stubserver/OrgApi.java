/*
 * Part of the backend's stand-in (see StubServer): the organisation. Department members, renaming
 * and deleting departments and posts, the join requests a manager reviews, a manager editing or
 * removing an employee, the company's details, handing the manager role on, and leaving.
 * Creating departments and posts, the tree and the join request itself are CompanyApi's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrgApi {
    private final Store store;

    OrgApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/Personnel/GetDepartmentPersonnel", this::departmentPersonnel);
        server.route("PUT", "/api/Department", this::renameDepartment);
        server.route("DELETE", "/api/Department", this::deleteDepartment);
        server.route("PUT", "/api/Post", this::renamePost);
        server.route("DELETE", "/api/Post", this::deletePost);
        server.route("GET", "/api/Company/RequestForm", this::requestForms);
        server.route("PUT", "/api/Company/RequestForm", this::approve);
        server.route("DELETE", "/api/Personnel/JoinCompany", this::refuse);
        server.route("PUT", "/api/Employee/ManageEmployeeInforMation", this::manageEmployee);
        server.route("POST", "/api/Employee/ManageRelieveRelationship", this::removeEmployee);
        server.route("PUT", "/api/Company", this::updateCompany);
        server.route("POST", "/api/Employee/TransferManager", this::transferManager);
        server.route("POST", "/api/Employee/RelieveCompanyRelationship", this::leave);
    }

    /** The members of one department of the caller's company. */
    private Object departmentPersonnel(Req req) {
        Store.Employee me = member(req);
        String departmentId = req.q("DepartmentId");
        JSONArray list = new JSONArray();
        for (Store.Employee e : store.staff(me.companyId)) {
            if (e.departmentId != null && e.departmentId.equals(departmentId)) {
                list.add(employeeInfo(store, e));
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private Object renameDepartment(Req req) {
        Store.Employee me = manager(req);
        JSONObject body = req.json();
        Store.Department d = department(me.companyId, body.getString("departmentId"));
        String name = body.getString("departmentName");
        if (name == null || name.trim().isEmpty()) {
            throw CompanyApi.bad("部门名称不能为空");
        }
        if (store.departmentNameTaken(me.companyId, d.parentId, name.trim(), d)) {
            throw CompanyApi.bad("部门名称已存在");
        }
        d.name = name.trim();
        return DictionaryApi.ok();
    }

    /** Deletes an empty department; one with members or child departments is refused. */
    private Object deleteDepartment(Req req) {
        Store.Employee me = manager(req);
        Store.Department d = department(me.companyId, req.q("DepID"));
        for (Store.Department child : store.departments) {
            if (d.id.equals(child.parentId)) {
                throw CompanyApi.bad("该部门下还有子部门，不能删除");
            }
        }
        for (Store.Employee e : store.employees) {
            if (d.id.equals(e.departmentId)) {
                throw CompanyApi.bad("该部门下还有人员，不能删除");
            }
        }
        store.departments.remove(d);
        return DictionaryApi.ok();
    }

    private Object renamePost(Req req) {
        Store.Employee me = manager(req);
        Store.Post p = post(me.companyId, req.q("Id"));
        String name = req.q("PostName");
        if (name == null || name.trim().isEmpty()) {
            throw CompanyApi.bad("岗位名称不能为空");
        }
        for (Store.Post other : store.posts) {
            if (other != p && other.companyId.equals(me.companyId) && other.name.equals(name.trim())) {
                throw CompanyApi.bad("岗位名称已存在");
            }
        }
        p.name = name.trim();
        return DictionaryApi.ok();
    }

    /** Deletes a post that nobody holds. */
    private Object deletePost(Req req) {
        Store.Employee me = manager(req);
        Store.Post p = post(me.companyId, req.q("PostId"));
        for (Store.Employee e : store.employees) {
            if (p.id.equals(e.postId)) {
                throw CompanyApi.bad("该岗位下还有人员，不能删除");
            }
        }
        store.posts.remove(p);
        return DictionaryApi.ok();
    }

    /** The pending join requests of the manager's company. */
    private Object requestForms(Req req) {
        Store.Employee me = manager(req);
        JSONArray list = new JSONArray();
        for (Store.Employee e : store.employees) {
            if (e.companyId.equals(me.companyId) && e.status == Store.Employee.PENDING) {
                Store.Member m = store.memberById(e.memberId);
                JSONObject o = new JSONObject();
                o.put("id", e.id);
                o.put("userName", e.name != null ? e.name : m.userName);
                o.put("callPhone", m.phone);
                o.put("headPic", e.photo == null ? "" : e.photo);
                list.add(o);
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    /** Approves a join request into a department and a post: the joiner becomes a member. */
    private Object approve(Req req) {
        Store.Employee me = manager(req);
        JSONObject body = req.json();
        Store.Employee joiner = pending(me.companyId, body.getString("requestFormId"));
        Store.Department d = department(me.companyId, body.getString("departmentId"));
        Store.Post p = post(me.companyId, body.getString("postId"));
        joiner.departmentId = d.id;
        joiner.postId = p.id;
        joiner.status = Store.Employee.MEMBER;
        return DictionaryApi.ok();
    }

    /** Refuses a join request: the joiner has no company again. */
    private Object refuse(Req req) {
        Store.Employee me = manager(req);
        store.employees.remove(pending(me.companyId, req.q("JoinId")));
        return DictionaryApi.ok();
    }

    /** A manager changes an employee's name, sex, department and post. */
    private Object manageEmployee(Req req) {
        Store.Employee me = manager(req);
        JSONObject body = req.json();
        Store.Employee e = staff(me.companyId, body.getString("employeeId"));
        String name = body.getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw CompanyApi.bad("姓名不能为空");
        }
        Store.Department d = department(me.companyId, body.getString("departmentId"));
        Store.Post p = post(me.companyId, body.getString("postId"));
        e.name = name.trim();
        e.sex = body.getIntValue("gender");
        e.departmentId = d.id;
        e.postId = p.id;
        return DictionaryApi.ok();
    }

    /** A manager removes an employee (not a manager) from the company. */
    private Object removeEmployee(Req req) {
        Store.Employee me = manager(req);
        Store.Employee e = staff(me.companyId, req.q("EmployeeId"));
        if (e.manager) {
            throw CompanyApi.bad("不能移除管理员");
        }
        store.employees.remove(e);
        return DictionaryApi.ok();
    }

    private Object updateCompany(Req req) {
        Store.Employee me = manager(req);
        Store.Company c = store.companyById(me.companyId);
        JSONObject body = req.json();
        String name = body.getString("companyName");
        if (name == null || name.trim().isEmpty()) {
            throw CompanyApi.bad("请输入公司名称");
        }
        for (Store.Company other : store.companies) {
            if (other != c && name.trim().equals(other.name)) {
                throw CompanyApi.bad("公司名称已存在");
            }
        }
        c.name = name.trim();
        if (body.getString("industryCode") != null) {
            c.industryCode = body.getString("industryCode");
        }
        if (body.getString("scaleCode") != null) {
            c.scaleCode = body.getString("scaleCode");
        }
        if (body.getString("regionCode") != null) {
            c.regionCode = body.getString("regionCode");
        }
        return DictionaryApi.ok();
    }

    /** The manager hands the role on to another member of the company. */
    private Object transferManager(Req req) {
        Store.Employee me = manager(req);
        Store.Employee e = staff(me.companyId, req.q("newEmployeeId"));
        if (e == me) {
            throw CompanyApi.bad("您已经是管理员");
        }
        me.manager = false;
        e.manager = true;
        return DictionaryApi.ok();
    }

    /** The caller leaves the company; the manager must hand the role on first. */
    private Object leave(Req req) {
        Store.Employee me = member(req);
        if (me.manager) {
            throw CompanyApi.bad("管理员不能退出企业，请先转让管理员");
        }
        store.employees.remove(me);
        return DictionaryApi.ok();
    }

    /** An employee as EmployeeInforModel has it. */
    static JSONObject employeeInfo(Store store, Store.Employee e) {
        Store.Member m = store.memberById(e.memberId);
        JSONObject o = new JSONObject();
        o.put("id", e.id);
        o.put("name", e.name != null ? e.name : m.userName);
        o.put("gender", e.sex);
        o.put("photo", e.photo == null ? "" : e.photo);
        o.put("cellPhone", m.phone);
        o.put("companyId", e.companyId);
        o.put("departmentId", e.departmentId);
        o.put("postId", e.postId);
        for (Store.Department d : store.departments) {
            if (d.id.equals(e.departmentId)) {
                o.put("departmentName", d.name);
            }
        }
        for (Store.Post p : store.posts) {
            if (p.id.equals(e.postId)) {
                o.put("postName", p.name);
            }
        }
        o.put("manager", e.manager);
        return o;
    }

    /** The caller's place in a company, as a member; 400 for one who has none yet. */
    private Store.Employee member(Req req) {
        Store.Employee e = store.employeeOf(req.caller());
        if (e == null || e.status != Store.Employee.MEMBER) {
            throw CompanyApi.bad("您还没有加入企业");
        }
        return e;
    }

    private Store.Employee manager(Req req) {
        Store.Employee e = member(req);
        if (!e.manager) {
            throw CompanyApi.bad("只有管理员可以进行此操作");
        }
        return e;
    }

    private Store.Employee staff(String companyId, String id) {
        Store.Employee e = id == null ? null : store.employeeById(id);
        if (e == null || !e.companyId.equals(companyId) || e.status != Store.Employee.MEMBER) {
            throw CompanyApi.bad("该员工不存在");
        }
        return e;
    }

    private Store.Employee pending(String companyId, String id) {
        Store.Employee e = id == null ? null : store.employeeById(id);
        if (e == null || !e.companyId.equals(companyId) || e.status != Store.Employee.PENDING) {
            throw CompanyApi.bad("该申请不存在或已处理");
        }
        return e;
    }

    private Store.Department department(String companyId, String id) {
        for (Store.Department d : store.departments) {
            if (d.id.equals(id) && d.companyId.equals(companyId)) {
                return d;
            }
        }
        throw CompanyApi.bad("请选择部门");
    }

    private Store.Post post(String companyId, String id) {
        for (Store.Post p : store.posts) {
            if (p.id.equals(id) && p.companyId.equals(companyId)) {
                return p;
            }
        }
        throw CompanyApi.bad("请选择岗位");
    }
}
