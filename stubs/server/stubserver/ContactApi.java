/*
 * Part of the backend's stand-in (see StubServer): the address book of the caller's company, its
 * search, and a colleague's card with the cakes, flowers and eggs received, their ranks and the
 * number of comments received.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class ContactApi {
    private final Store store;

    ContactApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/Employee/EmployeeAddress", this::address);
        server.route("GET", "/api/Employee/GetEmployeeInforMation", this::card);
    }

    /** The members of the caller's company; with Search, those whose name or phone contains it. */
    private Object address(Req req) {
        Store.Employee me = member(req);
        String search = req.q("Search");
        search = search == null ? "" : search.trim();
        JSONArray list = new JSONArray();
        for (Store.Employee e : store.staff(me.companyId)) {
            Store.Member m = store.memberById(e.memberId);
            String name = e.name != null ? e.name : m.userName;
            if (!search.isEmpty() && !(name != null && name.contains(search)) && !m.phone.contains(search)) {
                continue;
            }
            JSONObject info = OrgApi.employeeInfo(store, e);
            JSONObject o = new JSONObject();
            o.put("employeeId", e.id);
            o.put("personnelId", m.id);
            o.put("realName", name);
            o.put("callPhone", m.phone);
            o.put("hederPic", e.photo);
            o.put("companyInforMation", join(info.getString("departmentName"), info.getString("postName")));
            o.put("isManager", e.manager);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    /** A colleague's card (employeeId of the caller's company). */
    private Object card(Req req) {
        Store.Employee me = member(req);
        Store.Employee e = store.employeeById(req.q("employeeId"));
        if (e == null || e.status != Store.Employee.MEMBER || !e.companyId.equals(me.companyId)) {
            throw HomeApi.bad("该员工不存在");
        }
        JSONObject o = OrgApi.employeeInfo(store, e);
        List<Store.Employee> staff = store.staff(e.companyId);
        o.put("flowers", received(e, "flower"));
        o.put("flowerLevel", level(staff, e, "flower"));
        o.put("cakes", received(e, "cake"));
        o.put("cakeLevel", level(staff, e, "cake"));
        o.put("eggs", received(e, "egg"));
        o.put("eggLevel", level(staff, e, "egg"));
        int comments = 0;
        for (Store.Comment c : store.comments) {
            if (c.receiverId.equals(e.id)) {
                comments++;
            }
        }
        o.put("receiveCount", comments);
        o.putAll(DictionaryApi.ok());
        return o;
    }

    /** How many of a kind (cake, flower, egg) the employee has received. */
    private int received(Store.Employee e, String funType) {
        int n = 0;
        for (Store.Care c : store.cares) {
            if (c.receiverId.equals(e.id) && c.funType.equals(funType)) {
                n++;
            }
        }
        return n;
    }

    /** The employee's rank in the company for a kind: 1 + colleagues who received more. */
    private int level(List<Store.Employee> staff, Store.Employee e, String funType) {
        int mine = received(e, funType);
        int rank = 1;
        for (Store.Employee other : staff) {
            if (received(other, funType) > mine) {
                rank++;
            }
        }
        return rank;
    }

    private static String join(String department, String post) {
        return (department == null ? "" : department) + (department != null && post != null ? " " : "")
                + (post == null ? "" : post);
    }

    /** The caller's place in a company, as a member; 400 for one who has none yet. */
    private Store.Employee member(Req req) {
        Store.Employee e = store.employeeOf(req.caller());
        if (e == null || e.status != Store.Employee.MEMBER) {
            throw HomeApi.bad("您还没有加入企业");
        }
        return e;
    }
}
