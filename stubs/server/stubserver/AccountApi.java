/*
 * Part of the backend's stand-in (see StubServer): accounts. Checking a phone, verification codes
 * (made here and kept in Store.smsCodes, sent nowhere), registering, logging in, access and refresh
 * tokens, resetting a password with a code, the caller's member information (/api/Employee), the
 * device registered for push, and the About texts.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.model.AboutModel;
import com.dratatec.renzi.model.CreatePushModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.PersonnelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each handler takes a Req and returns an object that StubServer sends as the answer, with
 * DictionaryApi.ok() fields merged in. A refusal is thrown as the HttpError built by fail. All
 * state lives in the shared Store, apart from the push list.
 */
final class AccountApi {
    private final Store store;
    /**
     * Verification codes come from this java.util.Random.
     */
    private final Random random = new Random();
    /** Devices registered for push (POST /api/Common/), each with its member's id as "memberId". */
    final List<JSONObject> pushes = new ArrayList<>();

    /**
     * Indexed by type - 1 in about. Each row holds the title first and then the content.
     */
    private static final String[][] ABOUT = {
            {"简介", "本应用是面向中小企业的移动办公应用，提供公告、审批、考勤与通讯录等功能。"},
            {"服务条款", "使用本服务即表示您同意遵守本条款。请妥善保管您的账号与密码，不得利用本服务从事违法活动。"},
            {"隐私政策", "我们仅收集提供服务所必需的信息，例如手机号与公司资料，不会向第三方出售您的个人信息。"},
            {"用户协议", "注册即表示您同意本协议：您应提供真实的手机号，对账号下的一切行为负责，并遵守所在公司的管理规定。"},
    };

    /**
     * Reads server.store, so the server's store must already be set when this runs. Each route
     * maps one method and path to a handler here.
     */
    AccountApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/Common/CheckMember", this::checkMember);
        server.route("GET", "/api/Common/SendCode", this::sendCode);
        server.route("GET", "/api/Common/CheckCode", this::checkCode);
        server.route("POST", "/api/Common/Register", this::register);
        server.route("POST", "/api/Common/Login", this::login);
        server.route("POST", "/api/Common/RefreshToken", this::refreshToken);
        server.route("PUT", "/api/Common/MemberPassord", this::resetPassword);
        server.route("GET", "/api/Common/About", this::about);
        server.route("POST", "/api/Common/", this::createPush);
        server.route("GET", "/api/Employee", this::employee);
    }

    /** resultStatus true when the phone is free (not registered yet). */
    private Object checkMember(Req req) {
        // phone() throws a 400 for a malformed number, so the lookup only runs on valid numbers.
        boolean free = store.memberByPhone(phone(req)) == null;
        JSONObject o = DictionaryApi.ok();
        o.put("resultStatus", free);
        o.put("resultMsg", free ? "该手机号未注册" : "该手机号已注册");
        return o;
    }

    /** Makes a six-digit code for the phone; the app fills its code field from resultMsg. */
    private Object sendCode(Req req) {
        String phone = phone(req);
        // The code is zero-padded to six digits: 4521 gives "004521". A later send for the same
        // phone replaces the earlier code.
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        JSONObject o = DictionaryApi.ok();
        o.put("resultMsg", code);
        return o;
    }

    private Object checkCode(Req req) {
        // Checking does not consume the code, so register or resetPassword can still use it
        // afterwards.
        boolean right = codeMatches(phone(req), req.q("VerificationCode"));
        JSONObject o = DictionaryApi.ok();
        o.put("resultStatus", right);
        o.put("resultMsg", right ? "" : "验证码错误");
        return o;
    }

    /** Creates the member; the password arrives md5-hashed and is kept so. */
    private Object register(Req req) {
        String phone = phone(req);
        String password = password(req);
        // Phone and password format are checked first, then duplicates, then the code. A refused
        // registration leaves the stored code in place.
        if (store.memberByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        if (!codeMatches(phone, req.q("VerificationCode"))) {
            throw fail("验证码错误");
        }
        // Removing the code after it is used makes it single-use.
        store.smsCodes.remove(phone);
        Store.Member m = new Store.Member();
        m.phone = phone;
        m.password = password;
        store.members.add(m);
        JSONObject o = DictionaryApi.ok();
        o.put("userName", phone);
        return o;
    }

    private Object login(Req req) {
        Store.Member m = store.memberByPhone(phone(req));
        // Compares the sent string exactly with the stored hash. A missing MemberPassword gives
        // null, which never equals, so the request is refused.
        if (m == null || !m.password.equals(req.q("MemberPassword"))) {
            throw fail("手机号或密码错误");
        }
        return tokens(store.issueTokens(m));
    }

    /** A refresh token is good for one use: it is swapped for a new pair. */
    private Object refreshToken(Req req) {
        // String.valueOf turns a missing token into the key "null". The remove consumes the token
        // even when its member no longer exists.
        String memberId = store.refreshTokens.remove(String.valueOf(req.q("UserRefreshToken")));
        Store.Member m = memberId == null ? null : store.memberById(memberId);
        if (m == null) {
            throw fail("登录信息已失效，请重新登录");
        }
        return tokens(store.issueTokens(m));
    }

    private Object resetPassword(Req req) {
        String phone = phone(req);
        String password = password(req);
        Store.Member m = store.memberByPhone(phone);
        if (m == null) {
            throw fail("该手机号未注册");
        }
        if (!codeMatches(phone, req.q("VerificationCode"))) {
            throw fail("验证码错误");
        }
        store.smsCodes.remove(phone);
        m.password = password;
        return DictionaryApi.ok();
    }

    /** type 1 introduction, 2 terms of service, 3 privacy policy, 4 user agreement. */
    private Object about(Req req) {
        // A missing type defaults to 0 and is refused. For example, type 2 reads ABOUT[1], the
        // terms of service.
        int type = req.qInt("type", 0);
        if (type < 1 || type > ABOUT.length) {
            throw fail("type");
        }
        AboutModel model = new AboutModel();
        model.setTitle(ABOUT[type - 1][0]);
        model.setContent(ABOUT[type - 1][1]);
        JSONObject o = (JSONObject) JSONObject.toJSON(model);
        // Keys from ok() overwrite any model fields with the same names.
        o.putAll(DictionaryApi.ok());
        return o;
    }

    private Object createPush(Req req) {
        Store.Member m = req.caller();
        CreatePushModel model = req.body(CreatePushModel.class);
        // A missing body or an empty account is refused. Repeated registrations are all kept,
        // duplicates included.
        if (model == null || model.getAccount() == null || model.getAccount().isEmpty()) {
            throw fail("account");
        }
        JSONObject device = (JSONObject) JSONObject.toJSON(model);
        // Tags the device with its member so pushes can be matched to members later.
        device.put("memberId", m.id);
        pushes.add(device);
        return DictionaryApi.ok();
    }

    /** The caller as the app reads it: status, login phone, the employee record and the person. */
    private Object employee(Req req) {
        Store.Member m = req.caller();
        MemberInforMationModel model = new MemberInforMationModel();
        model.setUserStatus(store.userStatus(m));
        model.setUserName(m.phone);
        PersonnelModel person = new PersonnelModel();
        person.setId(m.id);
        person.setName(m.userName);
        person.setCellPhone(m.phone);
        // With no employee record, only id, name and phone of the person are filled and the
        // employee part stays unset.
        Store.Employee e = store.employeeOf(m);
        if (e != null) {
            MemberInforMationModel.Employee employee = new MemberInforMationModel.Employee();
            employee.setId(e.id);
            employee.setManager(e.manager);
            employee.setName(e.name);
            employee.setPhoto(e.photo);
            Store.Company c = store.companyById(e.companyId);
            employee.setCompanyId(e.companyId);
            employee.setCompanyName(c == null ? null : c.name);
            // The loop does not stop at the first match, so if several ids match, the last one's
            // name wins; the post loop below does the same.
            for (Store.Department d : store.departments) {
                if (d.id.equals(e.departmentId)) {
                    employee.setDepartmentName(d.name);
                }
            }
            for (Store.Post p : store.posts) {
                if (p.id.equals(e.postId)) {
                    employee.setPostName(p.name);
                }
            }
            model.setEmployee(employee);
            person.setName(e.name);
            person.setGender(e.sex);
            person.setHeadPic(e.photo);
            // A birthday such as "1990-05-01" is sent as "1990-05-01 00:00:00".
            person.setBirthday(e.birthday == null ? null : e.birthday + " 00:00:00");
        }
        model.setPersonnel(person);
        // MineApi fills further fields of the model before it is serialized.
        MineApi.addMineData(store, m, model);
        JSONObject o = (JSONObject) JSONObject.toJSON(model);
        o.putAll(DictionaryApi.ok());
        return o;
    }

    private boolean codeMatches(String phone, String code) {
        // A null code never matches, and a phone with no stored code gives null, so it never
        // matches either.
        return code != null && code.equals(store.smsCodes.get(phone));
    }

    /**
     * pair[0] is the access token and pair[1] the refresh token, as Store.issueTokens returns
     * them.
     */
    private static Object tokens(String[] pair) {
        JSONObject o = DictionaryApi.ok();
        o.put("accessToken", pair[0]);
        o.put("refreshToken", pair[1]);
        return o;
    }

    private static String phone(Req req) {
        String phone = req.q("MemberPhone");
        // Eleven digits starting with 1: "13800138000" passes, while "+8613800138000" and
        // "2380013800" fail.
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    /** The md5 hex the app sends for a password. */
    private static String password(Req req) {
        String password = req.q("MemberPassword");
        // Exactly 32 lowercase hex characters; an uppercase hash is refused.
        if (password == null || !password.matches("[0-9a-f]{32}")) {
            throw fail("密码格式有误");
        }
        return password;
    }

    /** The answer the app expects for a refused request: 400 with a ResponseModel body. */
    static StubServer.HttpError fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("resultStatus", false);
        o.put("errorNumber", 400);
        o.put("resultMsg", msg);
        return new StubServer.HttpError(400, o);
    }
}
