/*
 * Part of the backend's stand-in (see StubServer): the member's own profile and settings (the Mine
 * tab). Saving the profile, checking and changing the password, changing the phone with a code,
 * logging out, the app versions on offer (with their packages, served under /img/) and the
 * frequently asked questions. mine.json beside this class holds the versions and the questions.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.PersonnelModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class MineApi {
    private final Store store;
    /** the frequently asked questions: [{title, content}] */
    private final JSONArray problems;

    MineApi(StubServer server) throws IOException {
        store = server.store;
        JSONObject data;
        try (InputStream in = MineApi.class.getResourceAsStream("mine.json")) {
            data = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        }
        problems = data.getJSONArray("problems");
        for (Store.AppVersion v : data.getJSONArray("versions").toJavaList(Store.AppVersion.class)) {
            store.versions.add(v);
            store.files.put(v.fileKey, packageOf(v));
        }
        server.route("PUT", "/api/Personnel/PutEmployeeInforMation", this::saveProfile);
        server.route("GET", "/api/Personnel/MemberPassword", this::checkPassword);
        server.route("POST", "/api/Personnel/MemberChanagePassword", this::changePassword);
        server.route("PUT", "/api/Personnel/MemberPhone", this::changePhone);
        server.route("POST", "/api/Common/MemberLogout", this::logout);
        server.route("GET", "/api/APPlicationConfiguration/GetVersionControlList", this::versions);
        server.route("GET", "/api/AppNotify/GetCommonProblem", this::problems);
    }

    /** The stand-in of a version's install package: 64 KB naming the version. */
    static byte[] packageOf(Store.AppVersion v) {
        byte[] line = ("renzi " + v.versionName + " " + v.versionNumber + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = line[i % line.length];
        }
        return bytes;
    }

    /** What /api/Employee (AccountApi) adds for the Mine tab: own contact data and the counts. */
    static void addMineData(Store store, Store.Member m, MemberInforMationModel model) {
        model.getPersonnel().setEmail(m.email);
        model.getPersonnel().setWeChat(m.weChat);
        model.getPersonnel().setQq(m.qq);
        MemberInforMationModel.Employee employee = model.getEmployee();
        if (employee == null) {
            return;
        }
        for (Store.Care care : store.cares) {
            if (care.receiverId.equals(employee.getId()) && "flower".equals(care.funType)) {
                employee.setFlowers(employee.getFlowers() + 1);
            } else if (care.receiverId.equals(employee.getId()) && "egg".equals(care.funType)) {
                employee.setEggs(employee.getEggs() + 1);
            }
        }
        for (Store.Comment comment : store.comments) {
            if (comment.receiverId.equals(employee.getId())) {
                employee.setReceiveCount(employee.getReceiveCount() + 1);
            }
            if (comment.senderId.equals(employee.getId())) {
                employee.setSendCount(employee.getSendCount() + 1);
            }
        }
    }

    /** The whole personal record; only a manager may change his own name. */
    private Object saveProfile(Req req) {
        Store.Member m = req.caller();
        Store.Employee e = store.employeeOf(m);
        if (e == null) {
            throw AccountApi.fail("您还没有加入公司");
        }
        PersonnelModel p = req.body(PersonnelModel.class);
        if (p == null || !m.id.equals(p.getId())) {
            throw AccountApi.fail("只能修改自己的资料");
        }
        if (p.getName() == null || p.getName().trim().isEmpty()) {
            throw AccountApi.fail("姓名不能为空");
        }
        if (!p.getName().equals(e.name) && !e.manager) {
            throw AccountApi.fail("个人不能修改姓名，请联系管理员");
        }
        if (p.getGender() < 0 || p.getGender() > 2) {
            throw AccountApi.fail("性别有误");
        }
        if (!empty(p.getBirthday()) && !p.getBirthday().matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw AccountApi.fail("生日格式有误");
        }
        if (!empty(p.getEmail()) && !p.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw AccountApi.fail("邮箱格式有误");
        }
        if (!empty(p.getHeadPic()) && !store.files.containsKey(p.getHeadPic())) {
            throw AccountApi.fail("头像文件不存在");
        }
        e.name = p.getName().trim();
        e.sex = p.getGender();
        e.birthday = empty(p.getBirthday()) ? null : p.getBirthday();
        e.photo = empty(p.getHeadPic()) ? null : p.getHeadPic();
        m.email = p.getEmail();
        m.weChat = p.getWeChat();
        m.qq = p.getQq();
        return DictionaryApi.ok();
    }

    private Object checkPassword(Req req) {
        Store.Member m = req.caller();
        if (!m.password.equals(req.q("MemberPassword"))) {
            throw AccountApi.fail("登录密码错误");
        }
        return DictionaryApi.ok();
    }

    /** Body {Upassword: old md5, Npassword: new md5}. */
    private Object changePassword(Req req) {
        Store.Member m = req.caller();
        JSONObject body = req.json();
        String old = field(body, "Upassword");
        String now = field(body, "Npassword");
        if (!m.password.equals(old)) {
            throw AccountApi.fail("原密码错误");
        }
        if (now == null || !now.matches("[0-9a-f]{32}")) {
            throw AccountApi.fail("新密码格式有误");
        }
        m.password = now;
        return DictionaryApi.ok();
    }

    /** The new phone must be free and come with the code last sent to it. */
    private Object changePhone(Req req) {
        Store.Member m = req.caller();
        String phone = req.q("MemberPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw AccountApi.fail("请输入正确的手机号");
        }
        String code = req.q("VerificationCode");
        if (code == null || !code.equals(store.smsCodes.get(phone))) {
            throw AccountApi.fail("验证码错误");
        }
        if (store.memberByPhone(phone) != null) {
            throw AccountApi.fail("该手机号已注册");
        }
        store.smsCodes.remove(phone);
        m.phone = phone;
        return DictionaryApi.ok();
    }

    /** Ends the member's sessions: his access and refresh tokens no longer work. */
    private Object logout(Req req) {
        Store.Member m = req.caller();
        store.accessTokens.values().removeIf(m.id::equals);
        store.refreshTokens.values().removeIf(m.id::equals);
        return DictionaryApi.ok();
    }

    /** The versions on offer, newest first, each with the address of its package. */
    private Object versions(Req req) {
        JSONArray list = new JSONArray();
        for (Store.AppVersion v : store.versions) {
            JSONObject o = new JSONObject();
            o.put("versionNumber", v.versionNumber);
            o.put("versionName", v.versionName);
            o.put("versionDescription", v.versionDescription);
            o.put("compulsoryEscalation", v.compulsoryEscalation);
            o.put("upgradeAddress", "http://" + req.header("Host") + "/img/" + v.fileKey);
            list.add(o);
        }
        JSONObject result = DictionaryApi.ok();
        result.put("datas", list);
        return result;
    }

    private Object problems(Req req) {
        JSONObject result = DictionaryApi.ok();
        result.put("datas", problems);
        return result;
    }

    /** A body field, its name matched without case (the app's JSON names differ in case). */
    private static String field(JSONObject body, String name) {
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue() == null ? null : entry.getValue().toString();
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
