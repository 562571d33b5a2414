/*
 * Part of the backend's stand-in (see StubServer): the apply tab and attendance. The company's apps
 * and their switches, the approval counts, the attendance point and radius a manager sets, the
 * sign-in and sign-out check (place and time) and record, today's attendance statistics, and the
 * flowers, cakes or eggs an employee received with his count and rank.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ApplyApi {
    private final Store store;

    ApplyApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/APPlicationConfiguration/GetAPPlicationConfiguration", this::apps);
        server.route("POST", "/api/APPlicationConfiguration/PostConfiguration", this::switchApp);
        server.route("GET", "/api/ExamineAndApprove/GetApprovalMain", this::approvalCounts);
        server.route("GET", "/api/Attendance/AttendanceApplicationList", this::todayStatistics);
        server.route("POST", "/api/Attendance/AttendanceSetting", this::saveRule);
        server.route("POST", "/api/Attendance/AttendanceTimeRange", this::checkSign);
        server.route("POST", "/api/Attendance/SubmitWorkAttendance", this::sign);
        server.route("POST", "/api/EmployeeCare/GetEmployeeCarePageList", this::caresReceived);
    }

    /** The apps of the caller's company, with their state; a company starts with its three apps on. */
    private Object apps(Req req) {
        Store.Employee me = req.staff();
        String host = req.header("Host");
        String port = host.substring(host.lastIndexOf(':') + 1);
        JSONArray list = new JSONArray();
        for (Store.AppSwitch app : appsOf(me.companyId, port)) {
            JSONObject o = new JSONObject();
            o.put("id", app.id);
            o.put("theApplicationName", app.name);
            o.put("state", app.state);
            o.put("address", app.address);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private List<Store.AppSwitch> appsOf(String companyId, String port) {
        List<Store.AppSwitch> apps = new ArrayList<>();
        for (Store.AppSwitch app : store.appSwitches) {
            if (app.companyId.equals(companyId)) {
                apps.add(app);
            }
        }
        if (apps.isEmpty()) {
            String[][] defaults = {{"考勤", port + "/h5/attendance"}, {"审批", port + "/h5/approve"}, {"公告", null}};
            for (String[] d : defaults) {
                Store.AppSwitch app = new Store.AppSwitch();
                app.companyId = companyId;
                app.name = d[0];
                app.address = d[1];
                store.appSwitches.add(app);
                apps.add(app);
            }
        }
        return apps;
    }

    /** A manager switches one of his company's apps on (1) or off (0). */
    private Object switchApp(Req req) {
        Store.Employee me = req.manager();
        JSONObject body = req.json();
        int state = body.getIntValue("state");
        for (Store.AppSwitch app : store.appSwitches) {
            if (app.id.equals(body.getString("id")) && app.companyId.equals(me.companyId)) {
                if (state != 0 && state != 1) {
                    throw HomeApi.bad("state");
                }
                app.state = state;
                return DictionaryApi.ok();
            }
        }
        throw HomeApi.bad("id");
    }

    /** Approvals waiting for the caller, those he asked for, and those copied to him. */
    private Object approvalCounts(Req req) {
        Store.Employee me = req.staff();
        int pending = 0, mine = 0, copied = 0;
        for (Store.Approval a : store.approvals) {
            if (!a.companyId.equals(me.companyId)) {
                continue;
            }
            if (!a.done && me.id.equals(a.approverId)) {
                pending++;
            }
            if (me.id.equals(a.createdById)) {
                mine++;
            }
            if (a.copyToIds.contains(me.id)) {
                copied++;
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("pendingApprovalCount", pending);
        result.put("myApprovalCount", mine);
        result.put("copyToMeCount", copied);
        return result;
    }

    /** Today in the manager's company: who signed in, who did not, who came late. */
    private Object todayStatistics(Req req) {
        Store.Employee me = req.manager();
        String today = store.now("yyyy-MM-dd");
        String workStart = rule(me.companyId).workStart;
        JSONArray signed = new JSONArray(), unsigned = new JSONArray(), late = new JSONArray();
        List<Store.Employee> staff = store.staff(me.companyId);
        for (Store.Employee e : staff) {
            Store.Attendance in = record(e, 1, today);
            String clock = in == null ? null : in.time.substring(11, 16);
            JSONObject o = new JSONObject();
            o.put("attendancePersonnelId", e.id);
            o.put("attendancePersonnelName", e.name);
            o.put("poto", e.photo);
            o.put("clockTime", clock);
            (in == null ? unsigned : signed).add(o);
            if (clock != null && clock.compareTo(workStart) > 0) {
                late.add(o);
            }
        }
        JSONObject result = DictionaryApi.ok();
        result.put("totalAttendance", staff.size());
        result.put("dayAttendance", signed.size());
        result.put("attendances", signed);
        result.put("numberOfUnsigned", unsigned.size());
        result.put("unsignes", unsigned);
        result.put("theNumberOfLate", late.size());
        result.put("lateArrivals", late);
        result.put("currentDate", today);
        return result;
    }

    /** A manager sets his company's attendance point ("lng,lat"), its address and the radius. */
    private Object saveRule(Req req) {
        Store.Employee me = req.manager();
        JSONObject body = req.json();
        double[] point = point(body.getString("gpsCoordinate"));
        int radius = body.getIntValue("errorRadius");
        if (point == null) {
            throw HomeApi.bad("gpsCoordinate");
        }
        if (radius <= 0) {
            throw HomeApi.bad("errorRadius");
        }
        Store.AttendanceRule rule = rule(me.companyId);
        rule.gps = body.getString("gpsCoordinate");
        rule.position = body.getString("attendancePosition");
        rule.radius = radius;
        rule.setById = me.id;
        rule.setTime = store.now("yyyy-MM-dd HH:mm:ss");
        JSONObject result = DictionaryApi.ok();
        result.put("id", rule.id);
        result.put("attendancePosition", rule.position);
        result.put("errorRadius", rule.radius);
        result.put("gpsCoordinate", rule.gps);
        result.put("creationTime", rule.setTime);
        result.put("createPersonnel", me.id);
        result.put("companyId", me.companyId);
        return result;
    }

    /**
     * Whether the caller may sign in (typeOfAttendanceId 1) or out (2) here and now: positionState 1
     * within the radius of the company's point; timeState 1 for a sign-in up to the start of work or
     * a sign-out from its end, else 2 (late) or 0 (early) with the message to confirm.
     */
    private Object checkSign(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        int type = type(body);
        Store.AttendanceRule rule = rule(me.companyId);
        String clock = store.now("HH:mm");
        JSONObject result = DictionaryApi.ok();
        if (rule.gps == null) {
            result.put("positionState", 0);
            result.put("message", "公司还未设置考勤地点");
            return result;
        }
        boolean inside = inside(rule, body.getString("gpsCoordinate"));
        result.put("positionState", inside ? 1 : 0);
        if (!inside) {
            result.put("message", "不在考勤范围内");
        } else if (type == 1) {
            boolean inTime = clock.compareTo(rule.workStart) <= 0;
            result.put("timeState", inTime ? 1 : 2);
            result.put("message", inTime ? "" : "上班时间为" + rule.workStart + "，您已迟到，确定签到吗？");
        } else {
            boolean inTime = clock.compareTo(rule.workEnd) >= 0;
            result.put("timeState", inTime ? 1 : 0);
            result.put("message", inTime ? "" : "下班时间为" + rule.workEnd + "，现在签退算早退，确定签退吗？");
        }
        return result;
    }

    /** Records the caller's sign-in or sign-out, once a day each, within the company's radius. */
    private Object sign(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        int type = type(body);
        Store.AttendanceRule rule = rule(me.companyId);
        if (rule.gps == null || !inside(rule, body.getString("gpsCoordinate"))) {
            throw HomeApi.bad("不在考勤范围内");
        }
        String now = store.now("yyyy-MM-dd HH:mm:ss");
        if (record(me, type, now.substring(0, 10)) != null) {
            throw HomeApi.bad(type == 1 ? "今天已经签到过了" : "今天已经签退过了");
        }
        Store.Attendance a = new Store.Attendance();
        a.employeeId = me.id;
        a.type = type;
        a.time = now;
        a.position = body.getString("attendancePosition");
        a.gps = body.getString("gpsCoordinate");
        store.attendances.add(a);
        return DictionaryApi.ok();
    }

    /**
     * The flowers, cakes or eggs (funType) a colleague (employee) received, newest first and paged,
     * each with its giver; model: how many he received and his rank in the company (1 + colleagues
     * who received more).
     */
    private Object caresReceived(Req req) {
        Store.Employee me = req.staff();
        JSONObject body = req.json();
        JSONObject p = body.getJSONObject("parameter");
        int page = body.getIntValue("page"), size = body.getIntValue("size");
        String funType = p == null ? null : p.getString("funType");
        Store.Employee who = p == null ? null : store.employeeById(p.getString("employee"));
        if (p == null || !"receive".equals(p.getString("flag"))) {
            throw HomeApi.bad("flag");
        }
        if (!"flower".equals(funType) && !"cake".equals(funType) && !"egg".equals(funType)) {
            throw HomeApi.bad("funType");
        }
        if (who == null || !who.companyId.equals(me.companyId)) {
            throw HomeApi.bad("employee");
        }
        if (page < 1 || size < 1) {
            throw HomeApi.bad("page");
        }
        List<Store.Care> received = new ArrayList<>();
        for (int i = store.cares.size() - 1; i >= 0; i--) {
            Store.Care c = store.cares.get(i);
            if (c.receiverId.equals(who.id) && c.funType.equals(funType)) {
                received.add(c);
            }
        }
        JSONArray datas = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(received.size(), page * size); i++) {
            Store.Employee giver = store.employeeById(received.get(i).giverId);
            JSONObject o = new JSONObject();
            o.put("photo", giver == null ? null : giver.photo);
            o.put("employeeName", giver == null ? null : giver.name);
            o.put("createTime", received.get(i).date);
            datas.add(o);
        }
        int rank = 1;
        for (Store.Employee other : store.staff(who.companyId)) {
            if (received(other, funType) > received.size()) {
                rank++;
            }
        }
        JSONObject list = new JSONObject();
        list.put("datas", datas);
        list.put("total_count", received.size());
        JSONObject model = new JSONObject();
        model.put("num", received.size());
        model.put("ranking", rank);
        JSONObject result = DictionaryApi.ok();
        result.put("list", list);
        result.put("model", model);
        return result;
    }

    private int received(Store.Employee e, String funType) {
        int n = 0;
        for (Store.Care c : store.cares) {
            if (c.receiverId.equals(e.id) && c.funType.equals(funType)) {
                n++;
            }
        }
        return n;
    }

    /** The company's attendance rule (work hours 09:00-18:00, no point yet, until a manager sets it). */
    private Store.AttendanceRule rule(String companyId) {
        Store.AttendanceRule rule = store.attendanceRules.get(companyId);
        if (rule == null) {
            rule = new Store.AttendanceRule();
            rule.companyId = companyId;
            store.attendanceRules.put(companyId, rule);
        }
        return rule;
    }

    /** The employee's sign-in (1) or sign-out (2) on the day (yyyy-MM-dd), or null. */
    private Store.Attendance record(Store.Employee e, int type, String day) {
        for (Store.Attendance a : store.attendances) {
            if (a.employeeId.equals(e.id) && a.type == type && a.time.startsWith(day)) {
                return a;
            }
        }
        return null;
    }

    private static int type(JSONObject body) {
        int type = body.getIntValue("typeOfAttendanceId");
        if (type != 1 && type != 2) {
            throw HomeApi.bad("typeOfAttendanceId");
        }
        return type;
    }

    /** Whether "lng,lat" lies within the rule's radius of its point. */
    private static boolean inside(Store.AttendanceRule rule, String gps) {
        double[] at = point(gps);
        if (at == null) {
            throw HomeApi.bad("gpsCoordinate");
        }
        return distance(point(rule.gps), at) <= rule.radius;
    }

    /** "lng,lat" as {lng, lat}, or null when it is not two numbers in range. */
    private static double[] point(String gps) {
        String[] parts = gps == null ? new String[0] : gps.split(",");
        try {
            double lng = Double.parseDouble(parts[0].trim()), lat = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lng) <= 180 && Math.abs(lat) <= 90 ? new double[]{lng, lat} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two {lng, lat} points. */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
}
