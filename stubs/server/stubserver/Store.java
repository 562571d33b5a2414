/* Part of the backend's stand-in (see StubServer): the state it holds in memory. */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    /** A registered account. */
    public static final class Member {
        public String id = UUID.randomUUID().toString();
        public String phone;
        /** md5 of the password, as the app sends it. */
        public String password;
        public String userName;
        /** the member's own contact data (profile screen) */
        public String email;
        public String weChat;
        public String qq;
    }

    /** A company; its creator is its first manager. */
    public static final class Company {
        public String id = UUID.randomUUID().toString();
        public String name;
        public String industryCode;
        public String scaleCode;
        public String regionCode;
        public String invitationCode;
    }

    /** A member's place in a company (also a pending join request while status is PENDING). */
    public static final class Employee {
        public static final int MEMBER = 1, PENDING = 2;
        public String id = UUID.randomUUID().toString();
        public String memberId;
        public String companyId;
        public int status = MEMBER;
        public boolean manager;
        public String name;
        /** 1 man, 0 woman */
        public int sex = 1;
        /** yyyy-MM-dd */
        public String birthday;
        public String photo;
        public String departmentId;
        public String postId;
    }

    public static final class Department {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String parentId;
        public String name;
    }

    public static final class Post {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String name;
    }

    /** A cake or flower one employee sends another (employee care). */
    public static final class Care {
        public String giverId;
        public String receiverId;
        /** "cake" or "flower" */
        public String funType;
        /** yyyy-MM-dd */
        public String date;
    }

    /** A call a member made to a colleague (employee id), as the contacts screens log it. */
    public static final class CallLog {
        public String memberId;
        public String calledEmployeeId;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** A message pushed to a member: a system message when sys, else an application message. */
    public static final class PushMessage {
        public String id = UUID.randomUUID().toString();
        public String memberId;
        public boolean sys;
        public String funType;
        public String title;
        public String content;
        /** yyyy-MM-dd HH:mm:ss */
        public String pushTime;
        public boolean read;
    }

    /** A member's notification switches (all of his devices). */
    public static final class NotifySetting {
        public boolean doNotDisturb;
        public boolean bell = true;
        public boolean shock = true;
    }

    /** A training document a member read: from beginTime until the record came (yyyy-MM-dd HH:mm:ss). */
    public static final class TrainingRecord {
        public String memberId;
        public String trainingSource;
        public String beginTime;
        public String endTime;
    }

    /** An approval request: waiting for approverId until done, copied to copyToIds (employee ids). */
    public static final class Approval {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String createdById;
        public String typeName;
        public String processName;
        /** yyyy-MM-dd HH:mm:ss */
        public String createTime;
        public String approverId;
        public List<String> copyToIds = new ArrayList<>();
        public boolean done;
    }

    /**
     * An announcement of a company. receiverType -1 everyone, 1 departments, 2 employees;
     * receivers id -> name; readBy the employee ids that have read it.
     */
    public static final class Announcement {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String senderId;
        public String title;
        public String content;
        public String flag;
        public String typeId;
        public String typeName;
        public int receiverType = -1;
        public Map<String, String> receivers = new HashMap<>();
        public List<String> files = new ArrayList<>();
        /** yyyy-MM-dd HH:mm:ss */
        public String creationTime;
        public List<String> readBy = new ArrayList<>();

        /** Whether the employee (of its company) is among the receivers. */
        public boolean reaches(Employee e) {
            return e.companyId.equals(companyId) && (receiverType == -1
                    || receivers.containsKey(receiverType == 1 ? e.departmentId : e.id));
        }
    }

    /** A column announcements of a company are filed under. */
    public static final class AnnouncementType {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String name;
    }

    /**
     * A file upload: the token issued for it and the key its bytes go under in files (once uploaded);
     * the name, size (KB) and owner (member id) the app records for it after the upload.
     */
    public static final class FileRecord {
        public String guid = UUID.randomUUID().toString();
        public String key;
        public String token;
        /** seconds since the epoch after which the token no longer takes an upload */
        public long deadline;
        public String hash;
        public String name;
        public int size;
        public String ownerId;
    }

    /** A version of the app the server offers; its package is served from files under fileKey. */
    public static final class AppVersion {
        public String versionNumber;
        public String versionName;
        public String versionDescription;
        /** 1 when the update is compulsory */
        public int compulsoryEscalation;
        public String fileKey;
    }

    /** A comment an employee writes on a colleague's card. */
    public static final class Comment {
        public String id = UUID.randomUUID().toString();
        public String senderId;
        public String receiverId;
        public String content;
        /** yyyy-MM-dd HH:mm:ss */
        public String creationTime;
    }

    /** An app of a company's apply tab: on (state 1) or off (0); address "port/path" of its web page. */
    public static final class AppSwitch {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String name;
        public String address;
        public int state = 1;
    }

    /** Where and when a company's staff sign in: the point ("lng,lat"), radius (m), work hours (HH:mm). */
    public static final class AttendanceRule {
        public String id = UUID.randomUUID().toString();
        public String companyId;
        public String position;
        public String gps;
        public int radius;
        public String workStart = "09:00";
        public String workEnd = "18:00";
        public String setById;
        /** yyyy-MM-dd HH:mm:ss */
        public String setTime;
    }

    /** An employee's sign-in (type 1) or sign-out (type 2). */
    public static final class Attendance {
        public String employeeId;
        public int type;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
        public String position;
        public String gps;
    }

    public final List<Member> members = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    public final List<Employee> employees = new ArrayList<>();
    public final List<Department> departments = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Care> cares = new ArrayList<>();
    public final List<CallLog> callLogs = new ArrayList<>();
    public final List<PushMessage> pushMessages = new ArrayList<>();
    /** member id -> notification switches */
    public final Map<String, NotifySetting> notifySettings = new HashMap<>();
    public final List<TrainingRecord> trainingRecords = new ArrayList<>();
    public final List<Approval> approvals = new ArrayList<>();
    /** newest last */
    public final List<Announcement> announcements = new ArrayList<>();
    public final List<AnnouncementType> announcementTypes = new ArrayList<>();
    public final List<FileRecord> fileRecords = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** the app versions on offer, newest first */
    public final List<AppVersion> versions = new ArrayList<>();
    public final List<AppSwitch> appSwitches = new ArrayList<>();
    /** company id -> its attendance rule */
    public final Map<String, AttendanceRule> attendanceRules = new HashMap<>();
    public final List<Attendance> attendances = new ArrayList<>();
    /** the server's clock (attendance times); a test may fix it */
    public java.time.Clock clock = java.time.Clock.systemDefaultZone();
    /** access token -> member id */
    public final Map<String, String> accessTokens = new HashMap<>();
    /** refresh token -> member id */
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** phone -> the last verification code made for it (sent nowhere; tests and the run read it here) */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** file guid -> file key, given out with each upload token */
    public final Map<String, String> fileGuids = new HashMap<>();
    /** file key -> bytes, served under /img/key */
    public final Map<String, byte[]> files = new HashMap<>();

    /** The server's clock now, formatted by the pattern (e.g. "yyyy-MM-dd HH:mm:ss"). */
    public String now(String pattern) {
        return java.time.LocalDateTime.now(clock).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** Pushes a message to the member (what the backend does on its events); sys: a system message. */
    public PushMessage push(Member to, boolean sys, String funType, String title, String content) {
        PushMessage m = new PushMessage();
        m.memberId = to.id;
        m.sys = sys;
        m.funType = funType;
        m.title = title;
        m.content = content;
        m.pushTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        pushMessages.add(m);
        return m;
    }

    public Member memberByPhone(String phone) {
        for (Member m : members) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    public Member memberById(String id) {
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The member's employee record (member or pending), or null while the member has no company. */
    public Employee employeeOf(Member m) {
        for (Employee e : employees) {
            if (e.memberId.equals(m.id)) {
                return e;
            }
        }
        return null;
    }

    public Employee employeeById(String id) {
        for (Employee e : employees) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public Company companyById(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The upload of that guid whose bytes have arrived, or null. */
    public FileRecord uploadedFile(String guid) {
        for (FileRecord f : fileRecords) {
            if (f.guid.equals(guid) && files.containsKey(f.key)) {
                return f;
            }
        }
        return null;
    }

    /** Whether a department of the company under parentId (null: at the top), but self, bears the name. */
    public boolean departmentNameTaken(String companyId, String parentId, String name, Department self) {
        for (Department d : departments) {
            if (d != self && d.companyId.equals(companyId) && java.util.Objects.equals(d.parentId, parentId)
                    && d.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The members (status MEMBER) of a company. */
    public List<Employee> staff(String companyId) {
        List<Employee> list = new ArrayList<>();
        for (Employee e : employees) {
            if (e.companyId.equals(companyId) && e.status == Employee.MEMBER) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * userStatus as the app reads it: 3 no company, 2 waiting for approval, 4 a manager whose
     * profile is not complete yet (no department or post), 1 a member.
     */
    public int userStatus(Member m) {
        Employee e = employeeOf(m);
        if (e == null) {
            return 3;
        }
        if (e.status == Employee.PENDING) {
            return 2;
        }
        if (e.manager && (e.departmentId == null || e.postId == null)) {
            return 4;
        }
        return 1;
    }

    public Member memberByAccessToken(String token) {
        String id = accessTokens.get(token);
        return id == null ? null : memberById(id);
    }

    /** Issues a new access and refresh token pair for the member: {access, refresh}. */
    public String[] issueTokens(Member m) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, m.id);
        refreshTokens.put(refresh, m.id);
        return new String[]{access, refresh};
    }

    /** Lets every access token expire (what the backend does after a while). */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }
}
