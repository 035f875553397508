// Stand-in for the app's backend, which can't be had here: an account it keeps in memory.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An account: signed in with its mobile or email and the password hash the app sends.
 */
public class User {
    public final long id;
    public String mobile;
    public String email;
    public String password;
    public String nick_name;
    public String protrait = "";
    public int point;
    public int role;
    public String access_token;
    public String rongyun_token;
    public String sex;
    public String birthday;
    public String province;
    public String city;
    public String area;
    public String introduce;
    public String pic_urls;
    public int is_company;

    User(long id, String account, String password) {
        this.id = id;
        this.mobile = account.contains("@") ? "" : account;
        this.email = account.contains("@") ? account : "";
        this.password = password;
        this.nick_name = "用户" + (account.contains("@") ? account.substring(0, account.indexOf('@'))
                : account.substring(Math.max(0, account.length() - 4)));
    }

    /** The user as the app's UserInfoBean reads it. */
    Map<String, Object> info() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("mobile", mobile);
        m.put("email", email);
        m.put("nick_name", nick_name);
        m.put("protrait", protrait);
        m.put("point", point);
        m.put("del_flg", 0);
        m.put("access_token", access_token);
        m.put("rongyun_token", rongyun_token);
        return m;
    }
}
