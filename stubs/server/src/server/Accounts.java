// Stand-in for the app's backend, which can't be had here: its accounts, tokens and verification codes.
package server;

import static server.Catalogue.blank;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users by account (mobile or email), by id and by access token, and the last code sent to each
 * account. Callers hold the server's lock.
 */
class Accounts {
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<Long, User> byId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    User add(String account, String password) {
        User user = new User(nextId++, account, password);
        byAccount.put(key(account), user);
        byId.put(user.id, user);
        user.rongyun_token = "rong-" + UUID.randomUUID();
        issueToken(user);
        return user;
    }

    String sendCode(String account) {
        if (blank(account)) throw new ApiError("101", "请输入手机号或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(account), code);
        return code;
    }

    String code(String account) {
        return codes.get(key(account));
    }

    User register(String account, String password, String code) {
        if (blank(account)) throw new ApiError("101", "请输入手机号或邮箱");
        if (byAccount.containsKey(key(account))) throw new ApiError("104", "该账号已注册");
        if (blank(password)) throw new ApiError("102", "请输入密码");
        if (blank(code) || !code.equals(codes.get(key(account)))) throw new ApiError("103", "验证码错误");
        codes.remove(key(account));
        return add(account.trim(), password);
    }

    /** A new password for the account, with the code last sent to it; the old one stops working. */
    User resetPassword(String account, String password, String code) {
        User user = blank(account) ? null : byAccount.get(key(account));
        if (user == null) throw new ApiError("101", "账号不存在");
        if (blank(password)) throw new ApiError("102", "请输入密码");
        if (blank(code) || !code.equals(codes.get(key(account)))) throw new ApiError("103", "验证码错误");
        codes.remove(key(account));
        user.password = password;
        return user;
    }

    User login(String account, String password) {
        User user = blank(account) ? null : byAccount.get(key(account));
        if (user == null) throw new ApiError("101", "账号不存在");
        if (!user.password.equals(password)) throw new ApiError("102", "密码错误");
        issueToken(user);
        return user;
    }

    User byToken(String token) {
        User user = token == null ? null : byToken.get(token);
        if (user == null) throw new ApiError("401", "登录已失效，请重新登录");
        return user;
    }

    /** Every account, by id. */
    java.util.Collection<User> all() {
        return byId.values();
    }

    User byId(Long id) {
        User user = id == null ? null : byId.get(id);
        if (user == null) throw new ApiError("401", "用户不存在");
        return user;
    }

    /** The user now signs in with newAccount instead of oldAccount (none: ""); 104 if another account has it. */
    void rebind(User user, String oldAccount, String newAccount) {
        User other = byAccount.get(key(newAccount));
        if (other != null && other != user) throw new ApiError("104", "该账号已注册");
        if (!blank(oldAccount)) byAccount.remove(key(oldAccount));
        byAccount.put(key(newAccount), user);
    }

    /** A new access token replaces the user's previous one, which auto-login then refuses. */
    private void issueToken(User user) {
        if (user.access_token != null) byToken.remove(user.access_token);
        user.access_token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.access_token, user);
    }

    private static String key(String account) {
        return account.trim().toLowerCase();
    }

}
