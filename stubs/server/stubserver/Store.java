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

    public final List<Member> members = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    public final List<Employee> employees = new ArrayList<>();
    public final List<Department> departments = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** access token -> member id */
    public final Map<String, String> accessTokens = new HashMap<>();
    /** refresh token -> member id */
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** phone -> the last verification code made for it (sent nowhere; tests and the run read it here) */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** file key -> bytes, served under /img/key */
    public final Map<String, byte[]> files = new HashMap<>();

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
