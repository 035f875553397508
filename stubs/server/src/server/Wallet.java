// Stand-in for the app's backend, which can't be had here: each user's balance, withdrawals and withdraw accounts, points, daily sign-in, settle-in applications, and the jobs it lists.
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Catalogue.blank;
import static server.Catalogue.map;
import static server.Catalogue.page;
import static server.StubServer.intParam;
import static server.StubServer.longParam;

/**
 * The money side of each account. Amounts are yuan with two decimals; lists page by item offset,
 * newest first. Withdraw and account types are the app's: 0 WeChat, 1 Alipay, 2 bank card.
 * Balance rows: type 0 red packet, 1 commission, 2 order, 3 withdrawal; money_type 1 in, 2 out.
 * Applications: state 1 under review, 2 passed, 3 refused.
 */
class Wallet {
    private static final BigDecimal MIN_WITHDRAW = new BigDecimal("10");

    /** A job the platform offers (catalogue "jobs"). */
    static class Job {
        long id;
        String name;
        String salary_range;
        String address;
        String education;
        String work_years;
        String skills;
        String content;
    }

    /** The text above the job list (catalogue "job_setting"). */
    static class JobSetting {
        String title;
        String content;
    }

    /** Points for the 1st, 2nd, ... day signed in a row, the last repeating; and the rules page. */
    static class SignIn {
        List<Integer> points = new ArrayList<>();
        String rules;
    }

    private static class Account {
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        final List<Map<String, Object>> balanceRows = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> points = new ArrayList<>();
        final List<LocalDate> signDays = new ArrayList<>();
        final List<Map<String, Object>> signs = new ArrayList<>();
        final List<Map<String, Object>> applications = new ArrayList<>();
        String wxOpenId;
        String wxName;
        String aliAccount;
        String bankAccount;
        String bankOwner;
        String bankName;
    }

    private final Catalogue catalogue;
    private final Map<Long, Account> accounts = new HashMap<>();
    private long nextId = 1;

    Wallet(StubServer server, Catalogue catalogue) {
        this.catalogue = catalogue;
        server.route("user/getBindInfo", form -> map("user", bindInfo(server.user(form))));
        server.route("user/balanceList", form ->
                page("user_balances", account(server.user(form)).balanceRows, intParam(form, "page")));
        server.route("user/bindWithdraw", form -> {
            bind(account(server.user(form)), form);
            return null;
        });
        server.route("user/cancelBindWithdraw", form -> {
            unbind(account(server.user(form)), intParam(form, "type"));
            return null;
        });
        server.route("user/withdraw", form -> withdraw(server.user(form), form.get("money"), intParam(form, "type")));
        server.route("user/points", form -> {
            User user = server.user(form);
            Map<String, Object> page = page("points", account(user).points, intParam(form, "page"));
            page.put("total_point", user.point);
            return page;
        });
        server.route("user/signPageData", form -> signPage(server.user(form)));
        server.route("user/sign", form -> sign(server.user(form)));
        server.route("user/signList", form -> page("signs", account(server.user(form)).signs, intParam(form, "page")));
        server.route("user/signRule", form -> map("content", catalogue.sign_in.rules));
        server.route("platform/shopIn", form -> {
            shopIn(server.user(form), form);
            return null;
        });
        server.route("platform/pusherIn", form -> {
            pusherIn(server.user(form), form);
            return null;
        });
        server.route("platform/jobs", form -> map("setting", catalogue.job_setting, "jobs", jobList()));
        server.route("platform/jobDetail", form -> map("job", job(longParam(form, "job_id"))));
    }

    private Account account(User user) {
        return accounts.computeIfAbsent(user.id, id -> new Account());
    }

    private Map<String, Object> bindInfo(User user) {
        Account a = account(user);
        return map("user_id", user.id, "money", a.balance.doubleValue(), "wx_bind", a.wxOpenId == null ? 0 : 1,
                "ali_account", a.aliAccount, "bank_account", a.bankAccount);
    }

    private static void bind(Account a, Map<String, String> form) {
        switch (intParam(form, "type")) {
            case 0:
                a.wxOpenId = required(form, "open_id", "微信授权失败");
                a.wxName = required(form, "name", "请输入姓名");
                break;
            case 1:
                a.aliAccount = required(form, "account", "请输入您的支付宝账号");
                break;
            case 2:
                String owner = required(form, "name", "请输入持卡人姓名");
                String card = required(form, "account", "请输入银行卡卡号");
                a.bankName = required(form, "bank_name", "请输入银行支行");
                a.bankOwner = owner;
                a.bankAccount = card;
                break;
            default:
                throw new ApiError("101", "不支持的提现账号类型");
        }
    }

    private static void unbind(Account a, int type) {
        if (type == 0 && a.wxOpenId != null) {
            a.wxOpenId = a.wxName = null;
        } else if (type == 1 && a.aliAccount != null) {
            a.aliAccount = null;
        } else if (type == 2 && a.bankAccount != null) {
            a.bankAccount = a.bankOwner = a.bankName = null;
        } else {
            throw new ApiError("101", "未绑定该账号");
        }
    }

    private Object withdraw(User user, String money, int type) {
        Account a = account(user);
        BigDecimal amount;
        try {
            amount = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (RuntimeException e) {
            throw new ApiError("101", "请输入提现金额");
        }
        if (amount.compareTo(MIN_WITHDRAW) < 0) throw new ApiError("102", "满10元才能提现");
        if (amount.compareTo(a.balance) > 0) throw new ApiError("103", "提现金额超过最大可提现金额数");
        String to = type == 0 ? a.wxOpenId : type == 1 ? a.aliAccount : type == 2 ? a.bankAccount : null;
        if (to == null) throw new ApiError("104", "未绑定提现账号");
        addBalance(a, 3, amount.negate());
        Map<String, Object> withdrawal = map("id", nextId++, "type", type, "account", to, "money", amount.toPlainString(),
                "state", 0, "timeStr", now());
        a.withdrawals.add(0, withdrawal);
        return withdrawal;
    }

    /** Adds a balance row of the type for the signed amount and moves the balance by it. */
    private void addBalance(Account a, int type, BigDecimal amount) {
        BigDecimal before = a.balance;
        a.balance = before.add(amount);
        a.balanceRows.add(0, map("id", nextId++, "type", type, "money_type", amount.signum() < 0 ? 2 : 1,
                "money", amount.abs().toPlainString(), "before_money", before.toPlainString(),
                "after_money", a.balance.toPlainString(), "timeStr", now()));
    }

    private void addPoints(User user, int points, String content) {
        user.point += points;
        account(user).points.add(0, map("id", nextId++, "type", points < 0 ? 2 : 1, "point", Math.abs(points),
                "content", content, "add_time", String.valueOf(System.currentTimeMillis())));
    }

    private Map<String, Object> signPage(User user) {
        Account a = account(user);
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        Map<String, Object> page = map("today_point", 0, "total_point", user.point);
        for (DayOfWeek day : DayOfWeek.values()) {
            page.put(day.name().toLowerCase(), a.signDays.contains(monday.plusDays(day.ordinal())) ? 1 : 0);
        }
        if (a.signDays.contains(today)) page.put("today_point", a.signs.get(0).get("point"));
        return page;
    }

    private Map<String, Object> sign(User user) {
        Account a = account(user);
        LocalDate today = LocalDate.now();
        if (a.signDays.contains(today)) throw new ApiError("101", "今日已签到，明天再来吧");
        int inARow = 1;
        while (a.signDays.contains(today.minusDays(inARow))) inARow++;
        List<Integer> table = catalogue.sign_in.points;
        int points = table.get(Math.min(inARow, table.size()) - 1);
        a.signDays.add(today);
        a.signs.add(0, map("id", nextId++, "point", points, "timeStr", now()));
        addPoints(user, points, "签到");
        return map("point", points);
    }

    private void shopIn(User user, Map<String, String> form) {
        Account a = account(user);
        refuseWhileUnderReview(a, "shop");
        String name = required(form, "name", "请输入企业名称");
        String contact = required(form, "contact_name", "请输入联系人姓名");
        String mobile = required(form, "contact_mobile", "请输入联系人电话");
        String email = required(form, "contact_email", "请输入联系人企业邮箱");
        String licence = required(form, "yyzz_pic_url", "请上传营业执照");
        Long country = longParam(form, "country_id");
        Long classify = longParam(form, "classiyf_id");
        if (country == null || !countryHasClassify(country, classify == null ? 0 : classify)) {
            throw new ApiError("102", "请选择品牌国别和一级分类");
        }
        a.applications.add(0, map("id", nextId++, "kind", "shop", "state", 1, "name", name, "contact_name", contact,
                "contact_mobile", mobile, "contact_email", email, "url", form.get("url"), "country_id", country,
                "classify_id", classify, "yyzz_pic_url", licence, "timeStr", now()));
    }

    private void pusherIn(User user, Map<String, String> form) {
        Account a = account(user);
        refuseWhileUnderReview(a, "pusher");
        String name = required(form, "name", "请输入真实姓名");
        String idCard = required(form, "id_card", "请输入身份证号");
        String mobile = required(form, "contact_mobile", "请输入手机号");
        String front = required(form, "sfzz_pic_url", "请上传身份证正面照片");
        String back = required(form, "sfzf_pic_url", "请上传身份证背面照片");
        String hand = required(form, "sfzs_pic_url", "请上传手持身份证正面照片");
        a.applications.add(0, map("id", nextId++, "kind", "pusher", "state", 1, "name", name, "id_card", idCard,
                "contact_mobile", mobile, "sfzz_pic_url", front, "sfzf_pic_url", back, "sfzs_pic_url", hand,
                "other_pic_url", form.get("other_pic_url"), "timeStr", now()));
    }

    private static void refuseWhileUnderReview(Account a, String kind) {
        if (underReview(a, kind) != null) throw new ApiError("105", "您的入驻申请正在审核中");
    }

    /** The account's application of this kind under review (state 1), or null. */
    private static Map<String, Object> underReview(Account a, String kind) {
        for (Map<String, Object> app : a.applications) {
            if (kind.equals(app.get("kind")) && Integer.valueOf(1).equals(app.get("state"))) return app;
        }
        return null;
    }

    /** The country exists and has shops under the top category (the classes market/country lists). */
    private boolean countryHasClassify(long country, long classify) {
        for (Catalogue.Shop s : catalogue.shops) {
            if (s.country_id == country && s.classify_id == classify) return true;
        }
        return false;
    }

    private List<Object> jobList() {
        List<Object> list = new ArrayList<>();
        for (Job j : catalogue.jobs) {
            list.add(map("id", j.id, "name", j.name, "salary_range", j.salary_range, "address", j.address,
                    "education", j.education, "work_years", j.work_years));
        }
        return list;
    }

    private Job job(Long id) {
        for (Job j : catalogue.jobs) if (id != null && j.id == id) return j;
        throw new ApiError("101", "该职位不存在");
    }

    // Called by StubServer for tests: state the app itself can't reach.

    /** A commission (挑手) paid into the user's balance. */
    void payCommission(User user, String money) {
        addBalance(account(user), 1, new BigDecimal(money).setScale(2));
    }

    void awardPoints(User user, int points, String content) {
        addPoints(user, points, content);
    }

    /** Refuses the user's applications under review, with the reason; returns how many. */
    int refuseSettleIn(User user, String reason) {
        int n = 0;
        for (Map<String, Object> app : account(user).applications) {
            if (Integer.valueOf(1).equals(app.get("state"))) {
                app.put("state", 3);
                app.put("unpass_reason", reason);
                n++;
            }
        }
        return n;
    }

    /** Passes the user's pusher application under review; the user becomes a pusher, a certified one (3) if certified (2). */
    void approvePusher(User user) {
        Map<String, Object> app = underReview(account(user), "pusher");
        if (app == null) throw new IllegalStateException("no pusher application under review for user " + user.id);
        app.put("state", 2);
        user.role = user.role == 2 || user.role == 3 ? 3 : 1;
    }

    private static String required(Map<String, String> form, String name, String message) {
        String value = form.get(name);
        if (blank(value)) throw new ApiError("101", message);
        return value.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
