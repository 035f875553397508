// Stand-in for the app's backend, which can't be had here: users' profiles, friend requests and friends, certifications, addresses, visitors, feedback and the app version.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Catalogue.blank;
import static server.Catalogue.map;
import static server.StubServer.intParam;
import static server.StubServer.longParam;

/**
 * The user/* and platform/* paths of the Mine screens; follows are the social store's (Social),
 * friends those whose friend request was agreed to. Certifications wait for review (is_pass 1)
 * until StubServer.approveCertification passes them (2) or refuseCertification refuses them (3).
 * Visitors are recorded when a signed-in user opens another's profile (user/data). Callers hold the server's lock.
 */
class Profiles {
    static final String NAME = "user", COMPANY = "company", JOB = "job";
    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final Social social;
    /** Friends both ways (follows are the social area's). */
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    /** Friend requests each user received, newest last: from -> is_pass (2 waiting, 0 agreed, 1 refused). */
    private final Map<Long, LinkedHashMap<Long, Integer>> requests = new HashMap<>();
    /** Each user's certifications by kind (NAME, COMPANY, JOB): the fields sent, is_pass and back_reason. */
    private final Map<Long, Map<String, Map<String, Object>>> certificates = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> addresses = new HashMap<>();
    /** Each user's visitors, latest visit last: visitor id -> time in seconds. */
    private final Map<Long, LinkedHashMap<Long, Long>> visits = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextAddressId = 1;

    Profiles(StubServer server, Catalogue catalogue, Social social) {
        this.server = server;
        this.social = social;
        server.route("user/getMineInfo", form -> mineInfo(server.user(form)));
        server.route("user/data", this::profile);
        server.route("user/eidt", this::edit);
        server.route("user/applyFriends", this::applyFriend);
        server.route("user/friendsApply", this::friendRequests);
        server.route("user/friendsApplyOpeate", this::answerFriend);
        server.route("user/delFriend", this::deleteFriend);
        server.route("user/addAttend", form -> follow(form, true));
        server.route("user/delAttend", form -> follow(form, false));
        server.route("user/visitList", this::visitList);
        server.route("user/sendEmailcode", form -> sendCode(form.get("email")));
        server.route("user/checkMobile", form -> checkAccount(form, form.get("mobile"), server.user(form).mobile, false));
        server.route("user/bindNewMobile", form -> checkAccount(form, form.get("mobile"), null, false));
        server.route("user/checkEmail", form -> checkAccount(form, form.get("email"), server.user(form).email, true));
        server.route("user/bindNewEmail", form -> checkAccount(form, form.get("email"), null, true));
        server.route("user/auth", this::certificateInfo);
        server.route("user/authDetail", form -> certificate(form, NAME));
        server.route("user/companyAuthDetail", form -> certificate(form, COMPANY));
        server.route("user/jobAuthDetail", form -> certificate(form, JOB));
        server.route("user/authEdit", form -> submitCertificate(form, NAME, "real_name", "id_code", "id_front", "id_back", "hand_hold"));
        server.route("user/companyAuthEdit", form -> submitCertificate(form, COMPANY, "company_name", "card_code", "corporate", "company_pic"));
        server.route("user/jobAuthEdit", form -> submitCertificate(form, JOB, "job_pic"));
        server.route("getAllArea", form -> map("provinceList", catalogue.areas));
        server.route("user/addressList", form -> map("address", addresses(server.user(form))));
        server.route("user/addAddress", form -> saveAddress(form, null));
        server.route("user/editAddress", form -> saveAddress(form, address(form)));
        server.route("user/delAddress", this::deleteAddress);
        server.route("user/defultAddress", form -> setDefault(server.user(form), address(form)));
        server.route("user/getNowVersion", form -> catalogue.app_version);
        server.route("platform/feedback", this::feedback);
    }

    private Map<String, Object> mineInfo(User user) {
        return map("mineInfo", map("user_id", user.id, "nick_name", user.nick_name, "protrait", user.protrait,
                "points", user.point, "role", user.role, "is_company", user.is_company,
                "friends", set(friends, user.id).size(), "looks", social.follows(user.id).size(),
                "fans", social.fans(user.id).size(), "wait_pay_order", server.orders.inState(user.id, 0L).size(),
                "wait_send_order", server.orders.inState(user.id, 1L).size(),
                "wait_get_order", server.orders.inState(user.id, 2L).size(),
                "wait_comment_order", server.orders.inState(user.id, 3L).size(),
                "back_order", server.orders.inState(user.id, 9L).size()));
    }

    /** user/data: look_id's profile as user_id sees it; a signed-in user_id visiting another is recorded. */
    private Map<String, Object> profile(Map<String, String> form) {
        User look = find(longParam(form, "look_id"));
        if (look == null) throw new ApiError("101", "用户不存在");
        User viewer = find(longParam(form, "user_id"));
        boolean own = viewer == look;
        if (viewer != null && !own) {
            LinkedHashMap<Long, Long> list = visits.computeIfAbsent(look.id, k -> new LinkedHashMap<>());
            list.remove(viewer.id);
            list.put(viewer.id, System.currentTimeMillis() / 1000);
        }
        Map<String, Object> user = map("id", look.id, "nick_name", look.nick_name, "pic_urls", look.pic_urls,
                "is_friend", viewer != null && set(friends, viewer.id).contains(look.id) ? 1 : 0,
                "sex", look.sex, "birthday", look.birthday, "province", look.province, "city", look.city,
                "area", look.area, "introduce", look.introduce);
        if (own) {
            user.put("mobile", look.mobile);
            user.put("email", look.email);
        }
        return map("user", user);
    }

    /** user/eidt: the profile fields sent replace the stored ones; mobile and e-mail change only with a code. */
    private Object edit(Map<String, String> form) {
        User user = server.user(form);
        if (form.containsKey("nick_name") && form.get("nick_name").trim().isEmpty()) throw new ApiError("101", "请输入昵称");
        if (form.containsKey("nick_name")) user.nick_name = form.get("nick_name").trim();
        if (form.containsKey("protrait")) user.protrait = form.get("protrait");
        if (form.containsKey("sex")) user.sex = form.get("sex");
        if (form.containsKey("birthday")) user.birthday = form.get("birthday");
        if (form.containsKey("province")) user.province = form.get("province");
        if (form.containsKey("city")) user.city = form.get("city");
        if (form.containsKey("area")) user.area = form.get("area");
        if (form.containsKey("introduce")) user.introduce = form.get("introduce");
        if (form.containsKey("pic_urls")) user.pic_urls = form.get("pic_urls").isEmpty() ? null : form.get("pic_urls");
        return null;
    }

    private Object applyFriend(Map<String, String> form) {
        User user = server.user(form);
        User friend = find(longParam(form, "friend_id"));
        if (friend == null) throw new ApiError("101", "用户不存在");
        if (friend == user) throw new ApiError("102", "不能添加自己为好友");
        if (set(friends, user.id).contains(friend.id)) throw new ApiError("103", "你们已经是好友了");
        LinkedHashMap<Long, Integer> received = requests(friend.id);
        if (Integer.valueOf(2).equals(received.get(user.id))) throw new ApiError("104", "已发送过好友申请，请等待对方同意");
        received.remove(user.id);
        received.put(user.id, 2);
        return null;
    }

    /** user/friendsApply: the requests the user received, newest first, from item offset page. */
    private Map<String, Object> friendRequests(Map<String, String> form) {
        List<Long> from = new ArrayList<>(requests(server.user(form).id).keySet());
        List<Object> users = new ArrayList<>();
        int page = Math.max(0, intParam(form, "page"));
        for (int i = from.size() - 1 - page; i >= 0 && users.size() < PAGE_SIZE; i--) {
            User u = find(from.get(i));
            users.add(map("id", u.id, "protrait", u.protrait, "nick_name", u.nick_name, "role", u.role,
                    "is_pass", requests(server.user(form).id).get(u.id)));
        }
        int waiting = 0;
        for (int isPass : requests(server.user(form).id).values()) if (isPass == 2) waiting++;
        return map("users", users, "count", waiting, "have_more", page + users.size() < from.size() ? 1 : 0);
    }

    /** user/friendsApplyOpeate: type 1 agrees to friend_id's waiting request, 2 refuses it. */
    private Object answerFriend(Map<String, String> form) {
        User user = server.user(form);
        Long from = longParam(form, "friend_id");
        if (!Integer.valueOf(2).equals(requests(user.id).get(from))) throw new ApiError("101", "好友申请不存在");
        requests(user.id).put(from, intParam(form, "type") == 1 ? 0 : 1);
        if (intParam(form, "type") == 1) {
            set(friends, user.id).add(from);
            set(friends, from).add(user.id);
        }
        return null;
    }

    private Object deleteFriend(Map<String, String> form) {
        User user = server.user(form);
        Long friend = longParam(form, "friend_id");
        if (!set(friends, user.id).remove(friend)) throw new ApiError("101", "你们还不是好友");
        set(friends, friend).remove(user.id);
        return null;
    }

    private Object follow(Map<String, String> form, boolean follow) {
        User user = server.user(form);
        User followed = find(longParam(form, "attend_id"));
        if (followed == null) throw new ApiError("101", "用户不存在");
        if (followed == user) throw new ApiError("102", "不能关注自己");
        if (follow) social.follow(user.id, followed.id);
        else social.unfollow(user.id, followed.id);
        return null;
    }

    /** user/visitList: the user's visitors, newest first, one section a day; page is the offset in sections. */
    private Map<String, Object> visitList(Map<String, String> form) {
        User user = server.user(form);
        List<Long> ids = new ArrayList<>(visits.getOrDefault(user.id, new LinkedHashMap<>()).keySet());
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            User visitor = find(ids.get(i));
            long time = visits.get(user.id).get(ids.get(i));
            days.computeIfAbsent(day(time), k -> new ArrayList<>()).add(map("id", visitor.id,
                    "protrait", visitor.protrait, "nick_name", visitor.nick_name, "add_time", String.valueOf(time)));
        }
        List<Object> sections = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) sections.add(map("timeStr", e.getKey(), "users", e.getValue()));
        int from = Math.max(0, Math.min(intParam(form, "page"), sections.size()));
        int to = Math.min(sections.size(), from + PAGE_SIZE);
        return map("visitList", sections.subList(from, to), "have_more", to < sections.size() ? 1 : 0);
    }

    private static String day(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(new Date(seconds * 1000));
        long now = System.currentTimeMillis();
        if (day.equals(format.format(new Date(now)))) return "今天";
        if (day.equals(format.format(new Date(now - 24 * 3600 * 1000L)))) return "昨天";
        return day;
    }

    private Object sendCode(String account) {
        server.accounts.sendCode(account);
        return null;
    }

    /**
     * Checks the code last sent to the account. With current (checkMobile, checkEmail) the account
     * must be the one bound; without, the account becomes the user's new mobile or e-mail.
     */
    private Object checkAccount(Map<String, String> form, String account, String current, boolean email) {
        User user = server.user(form);
        if (account == null || account.trim().isEmpty()) throw new ApiError("101", email ? "请输入邮箱" : "请输入手机号");
        account = account.trim();
        String code = form.get("security_code");
        if (code == null || !code.equals(server.accounts.code(account))) throw new ApiError("103", "验证码错误");
        if (current != null) {
            if (!account.equalsIgnoreCase(current)) throw new ApiError("105", email ? "邮箱与绑定的不符" : "手机号与绑定的不符");
            return null;
        }
        server.accounts.rebind(user, email ? user.email : user.mobile, account);
        if (email) user.email = account;
        else user.mobile = account;
        return null;
    }

    private Map<String, Object> certificateInfo(Map<String, String> form) {
        User user = server.user(form);
        return map("user", map("user_id", user.id, "user_auth", isPass(user, NAME),
                "company_auth", isPass(user, COMPANY), "job_auth", isPass(user, JOB)));
    }

    private Map<String, Object> certificate(Map<String, String> form, String kind) {
        User user = server.user(form);
        return map("user", certificates.getOrDefault(user.id, new HashMap<>()).get(kind));
    }

    /** Stores the fields for review; every field must be filled, and a passed certification is locked. */
    private Object submitCertificate(Map<String, String> form, String kind, String... fields) {
        User user = server.user(form);
        if (isPass(user, kind) == 2) throw new ApiError("106", "已认证，不能修改");
        Map<String, Object> cert = map("id", user.id, "user_id", user.id, "is_pass", 1, "back_reason", null);
        for (String field : fields) {
            String value = form.get(field);
            if (blank(value)) throw new ApiError("101", "请填写完整的认证信息");
            cert.put(field, value.trim());
        }
        certificates.computeIfAbsent(user.id, k -> new HashMap<>()).put(kind, cert);
        return null;
    }

    /** Passes the user's certification of this kind: a company one marks the user as a company, a job one as certified. */
    void approve(long userId, String kind) {
        certificate(userId, kind).put("is_pass", 2);
        User user = server.accounts.byId(userId);
        if (COMPANY.equals(kind)) user.is_company = 1;
        if (JOB.equals(kind)) user.role = user.role == 1 || user.role == 3 ? 3 : 2;
    }

    /** Refuses the user's certification of this kind, giving the reason (back_reason). */
    void refuse(long userId, String kind, String reason) {
        Map<String, Object> cert = certificate(userId, kind);
        cert.put("is_pass", 3);
        cert.put("back_reason", reason);
    }

    /** The user's certification of this kind, which the platform's review needs. */
    private Map<String, Object> certificate(long userId, String kind) {
        Map<String, Object> cert = certificates.getOrDefault(userId, new HashMap<>()).get(kind);
        if (cert == null) throw new IllegalStateException("no " + kind + " certification for user " + userId);
        return cert;
    }

    private int isPass(User user, String kind) {
        Map<String, Object> cert = certificates.getOrDefault(user.id, new HashMap<>()).get(kind);
        return cert == null ? 0 : (Integer) cert.get("is_pass");
    }

    List<Map<String, Object>> addresses(User user) {
        return addresses.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    /** The signed-in user's address that address_id names; 101 for none. */
    private Map<String, Object> address(Map<String, String> form) {
        Long id = longParam(form, "address_id");
        for (Map<String, Object> a : addresses(server.user(form))) if (a.get("id").equals(id)) return a;
        throw new ApiError("101", "地址不存在");
    }

    /** user/addAddress (address null) and user/editAddress: every field is needed; a default one clears the others. */
    private Object saveAddress(Map<String, String> form, Map<String, Object> address) {
        User user = server.user(form);
        for (String field : new String[]{"name", "mobile", "province", "address"}) {
            if (form.get(field) == null || form.get(field).trim().isEmpty()) throw new ApiError("101", "请填写完整的收货地址");
        }
        if (address == null) {
            address = map("id", nextAddressId++);
            addresses(user).add(address);
        }
        for (String field : new String[]{"name", "mobile", "province", "city", "area", "address"}) {
            address.put(field, form.get(field) == null ? "" : form.get(field).trim());
        }
        address.put("defult_flg", 0);
        if (intParam(form, "defult_flg") == 1) setDefault(user, address);
        return null;
    }

    private Object deleteAddress(Map<String, String> form) {
        addresses(server.user(form)).remove(address(form));
        return null;
    }

    private Object setDefault(User user, Map<String, Object> address) {
        for (Map<String, Object> a : addresses(user)) a.put("defult_flg", a == address ? 1 : 0);
        return null;
    }

    private Object feedback(Map<String, String> form) {
        User user = server.user(form);
        for (String field : new String[]{"content", "name", "mobile"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) throw new ApiError("101", "请填写完整的反馈信息");
        }
        feedback.add(map("user_id", user.id, "name", form.get("name"), "mobile", form.get("mobile"),
                "content", form.get("content"), "add_time", System.currentTimeMillis() / 1000));
        return null;
    }

    private User find(Long id) {
        try {
            return server.accounts.byId(id);
        } catch (ApiError e) {
            return null;
        }
    }

    /** The user's friends: requests agreed, either way. */
    Set<Long> friends(long userId) {
        return set(friends, userId);
    }

    /** How many friend requests the user has not answered. */
    int waitingRequests(long userId) {
        int waiting = 0;
        for (int pass : requests(userId).values()) if (pass == 2) waiting++;
        return waiting;
    }

    private LinkedHashMap<Long, Integer> requests(long userId) {
        return requests.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private static Set<Long> set(Map<Long, Set<Long>> sets, Long id) {
        return sets.computeIfAbsent(id, k -> new HashSet<>());
    }
}
