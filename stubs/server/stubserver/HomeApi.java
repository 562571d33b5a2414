/*
 * Part of the backend's stand-in (see StubServer): what the home page shows. Birthdays and employee
 * care, unread message counts, the approvals and announcements for a member, the call log, and the
 * manager a waiting member asked to join.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

final class HomeApi {
    private final Store store;

    HomeApi(StubServer server) {
        store = server.store;
        server.route("POST", "/api/EmployeeCare/GetEmployeeBirthdayList", this::birthdays);
        server.route("POST", "/api/EmployeeCare/CreateEmployeeCare", this::createCare);
        server.route("GET", "/api/Common/GetNotReadMessageCount", this::unreadCount);
        server.route("GET", "/api/ExamineAndApprove/GetApprovalListForApp", this::approvals);
        server.route("GET", "/api/Announcement/GetMemberAnnouncementList", this::announcements);
        server.route("POST", "/api/Employee/MemberCallLog", this::logCall);
        server.route("GET", "/api/Employee/GetMemberCallLogList", this::callLogs);
        server.route("DELETE", "/api/Employee/DelEmployeeIdCallLog", this::deleteCallLogs);
        server.route("GET", "/api/Employee/RequestFormManager", this::requestFormManager);
    }

    /** Colleagues whose birthday falls on BirthdayTime (yyyy-MM-dd; yyyy-MM a month; empty today). */
    private Object birthdays(Req req) {
        Store.Employee me = req.staff();
        String when = req.q("BirthdayTime");
        if (when == null || when.isEmpty()) {
            when = store.now("yyyy-MM-dd");
        } else if (!when.matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            throw bad("BirthdayTime");
        }
        String year = when.substring(0, 4);
        String monthDay = when.substring(4);
        JSONArray list = new JSONArray();
        for (Store.Employee e : store.staff(me.companyId)) {
            if (e == me || e.birthday == null || !e.birthday.substring(4).startsWith(monthDay)) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("employeeId", e.id);
            o.put("userName", e.name);
            o.put("photo", e.photo);
            o.put("postName", postName(e));
            o.put("cakes", cares(null, e.id, "cake", year));
            o.put("sendCake", cares(me.id, e.id, "cake", year) > 0);
            o.put("flowers", cares(null, e.id, "flower", year));
            o.put("sendFlower", cares(me.id, e.id, "flower", year) > 0);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    /** A cake or flower from the caller to a colleague, once a year for each kind. */
    private Object createCare(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        String funType = body.getString("funType");
        Store.Employee to = store.employeeById(body.getString("receiver"));
        if (!"cake".equals(funType) && !"flower".equals(funType)) {
            throw bad("funType");
        }
        if (to == null || to == me || to.status != Store.Employee.MEMBER || !to.companyId.equals(me.companyId)) {
            throw bad("receiver");
        }
        String today = store.now("yyyy-MM-dd");
        if (cares(me.id, to.id, funType, today.substring(0, 4)) > 0) {
            throw bad("已经送过了");
        }
        Store.Care care = new Store.Care();
        care.giverId = me.id;
        care.receiverId = to.id;
        care.funType = funType;
        care.date = today;
        store.cares.add(care);
        return DictionaryApi.ok();
    }

    /** The caller's unread messages, system ones for IsSys=1, application ones for 0. */
    private Object unreadCount(Req req) {
        Store.Member me = req.caller();
        boolean sys = req.qInt("IsSys", 0) == 1;
        String funType = req.q("FunType");
        int count = 0;
        for (Store.PushMessage m : store.pushMessages) {
            if (m.memberId.equals(me.id) && m.sys == sys && !m.read
                    && (funType == null || funType.isEmpty() || funType.equals(m.funType))) {
                count++;
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("count", count);
        return result;
    }

    /** Approvals waiting for the caller (viewType 1) or copied to him (3), newest first. */
    private Object approvals(Req req) {
        Store.Employee me = req.staff();
        JSONArray list = new JSONArray();
        for (int i = store.approvals.size() - 1; i >= 0; i--) {
            Store.Approval a = store.approvals.get(i);
            int viewType = !a.done && me.id.equals(a.approverId) ? 1 : a.copyToIds.contains(me.id) ? 3 : 0;
            if (viewType == 0 || !a.companyId.equals(me.companyId)) {
                continue;
            }
            Store.Employee by = store.employeeById(a.createdById);
            JSONObject o = new JSONObject();
            o.put("id", a.id);
            o.put("createByName", by == null ? null : by.name);
            o.put("createByPhoto", by == null ? null : by.photo);
            o.put("approvalTypeName", a.typeName);
            o.put("approvalProcessName", a.processName);
            o.put("createTime", a.createTime);
            o.put("viewType", viewType);
            list.add(o);
        }
        return list;
    }

    /** The latest 15 announcements that reach the caller, with their total and his read marks. */
    private Object announcements(Req req) {
        Store.Employee me = req.staff();
        JSONArray list = new JSONArray();
        int total = 0;
        for (int i = store.announcements.size() - 1; i >= 0; i--) {
            Store.Announcement a = store.announcements.get(i);
            if (!a.reaches(me)) {
                continue;
            }
            if (total++ >= 15) {
                continue;
            }
            list.add(Req.announcementRow(a, me));
        }
        JSONObject result = DictionaryApi.ok();
        result.put("total_count", total);
        result.put("datas", list);
        return result;
    }

    /** Logs a call from the caller to a colleague (CallMemberId: the colleague's employee id). */
    private Object logCall(Req req) {
        Store.Employee me = req.staff();
        Store.Employee to = store.employeeById(req.q("CallMemberId"));
        if (to == null || !to.companyId.equals(me.companyId)) {
            throw bad("CallMemberId");
        }
        Store.CallLog log = new Store.CallLog();
        log.memberId = me.memberId;
        log.calledEmployeeId = to.id;
        log.time = store.now("yyyy-MM-dd HH:mm:ss");
        store.callLogs.add(log);
        return DictionaryApi.ok();
    }

    /** The caller's calls, newest first. */
    private Object callLogs(Req req) {
        Store.Member me = req.caller();
        JSONArray list = new JSONArray();
        for (int i = store.callLogs.size() - 1; i >= 0; i--) {
            Store.CallLog log = store.callLogs.get(i);
            Store.Employee e = store.employeeById(log.calledEmployeeId);
            if (!log.memberId.equals(me.id) || e == null) {
                continue;
            }
            Store.Member m = store.memberById(e.memberId);
            JSONObject o = new JSONObject();
            o.put("callMemberId", e.id);
            o.put("name", e.name);
            o.put("headerPic", e.photo);
            o.put("memberPhone", m == null ? null : m.phone);
            o.put("memberDepartmentInformation", departmentName(e) + " " + postName(e));
            o.put("callTime", log.time);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private Object deleteCallLogs(Req req) {
        Store.Member me = req.caller();
        for (Iterator<Store.CallLog> it = store.callLogs.iterator(); it.hasNext(); ) {
            if (it.next().memberId.equals(me.id)) {
                it.remove();
            }
        }
        return DictionaryApi.ok();
    }

    /** The manager of the company the caller asked to join. */
    private Object requestFormManager(Req req) {
        Store.Employee me = store.employeeOf(req.caller());
        if (me == null || me.status != Store.Employee.PENDING) {
            throw bad("没有待审批的申请");
        }
        for (Store.Employee e : store.staff(me.companyId)) {
            if (e.manager) {
                Store.Member m = store.memberById(e.memberId);
                JSONObject result = DictionaryApi.ok();
                result.put("id", e.id);
                result.put("name", e.name);
                result.put("photo", e.photo);
                result.put("cellPhone", m == null ? null : m.phone);
                return result;
            }
        }
        throw bad("公司没有管理员");
    }

    /** Cares of a kind to the receiver in the year, from the giver (any giver when null). */
    private int cares(String giverId, String receiverId, String funType, String year) {
        int n = 0;
        for (Store.Care c : store.cares) {
            if (c.receiverId.equals(receiverId) && c.funType.equals(funType) && c.date.startsWith(year)
                    && (giverId == null || giverId.equals(c.giverId))) {
                n++;
            }
        }
        return n;
    }

    private String postName(Store.Employee e) {
        for (Store.Post p : store.posts) {
            if (p.id.equals(e.postId)) {
                return p.name;
            }
        }
        return "";
    }

    private String departmentName(Store.Employee e) {
        for (Store.Department d : store.departments) {
            if (d.id.equals(e.departmentId)) {
                return d.name;
            }
        }
        return "";
    }

    static StubServer.HttpError bad(String msg) {
        JSONObject error = new JSONObject();
        error.put("resultStatus", false);
        error.put("errorNumber", 400);
        error.put("resultMsg", msg);
        return new StubServer.HttpError(400, error);
    }
}
