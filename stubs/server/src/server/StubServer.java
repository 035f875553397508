// Stand-in for the app's backend, which can't be had here: an HTTP server answering the paths the app calls, its state in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static server.Catalogue.map;

/**
 * Answers each path (relative to baseUrl()) with {"code", "message", "result", "data"}: code "200"
 * and the answer in both result and data, or an error code and its message. Requests are forms
 * (their "sign" field is not checked); a path it does not serve gets HTTP 404.
 */
public class StubServer {
    private static final Path CATALOGUE = Paths.get("stubs", "server", "catalogue.json");

    private final HttpServer http;
    private final Catalogue catalogue;
    final Accounts accounts = new Accounts();
    private final Messages messages;
    private final Uploads uploads = new Uploads();
    /** The request being answered: its Content-Type and body. */
    private String contentType;
    private byte[] request;
    private Profiles profiles;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    final Orders orders;
    final Social social;
    final Wallet wallet;

    /** Starts on port 8080, or the port given. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + server.baseUrl());
    }

    /**
     * Starts on this machine's loopback at the port (0: a free one), with the catalogue of
     * stubs/server/catalogue.json under the working directory.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, Catalogue.load(CATALOGUE));
        http.start();
        return server;
    }

    private StubServer(HttpServer http, Catalogue catalogue) {
        this.http = http;
        this.catalogue = catalogue;
        routes.put("auth/getSecurityCode", form -> {
            accounts.sendCode(form.get("login_account"));
            return null;
        });
        routes.put("auth/register", form -> userResult(
                accounts.register(form.get("login_account"), form.get("password"), form.get("security_code"))));
        routes.put("auth/login", form -> userResult(accounts.login(form.get("login_account"), form.get("password"))));
        routes.put("auth/resetPassword", form -> userResult(
                accounts.resetPassword(form.get("login_account"), form.get("password"), form.get("security_code"))));
        routes.put("auth/authlogin", form -> userResult(accounts.byToken(form.get("access_token"))));
        routes.put("upload", form -> baseUrl() + "files/" + uploads.store(contentType, request));
        routes.put("home/carousel", form -> catalogue.carousel());
        routes.put("home/classify", form -> catalogue.homeClassify());
        routes.put("home/model", form -> catalogue.homeModel());
        routes.put("market/classify", form -> catalogue.marketClassify());
        routes.put("market/country", form -> catalogue.country());
        http.createContext("/", this::handle);
        messages = new Messages(this);
        new Shopping(this, catalogue);
        orders = new Orders(this, catalogue);
        social = new Social(this, catalogue);
        profiles = new Profiles(this, catalogue, social);
        wallet = new Wallet(this, catalogue);
        new MySocial(this, catalogue, social, profiles);
    }

    /** Serves the path (relative to baseUrl()) with the handler's answer for the request's form. */
    void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    /** The handler serving the path so far, or null. */
    Function<Map<String, String>, Object> routeOf(String path) {
        return routes.get(path);
    }

    /** The signed-in user that the form's user_id names; 401 for none. */
    User user(Map<String, String> form) {
        return accounts.byId(longParam(form, "user_id"));
    }

    /** The URL the app's requests go to, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an account, as registering does, with a fresh access token. */
    public synchronized User addUser(String mobile, String passwordHash) {
        return accounts.add(mobile, passwordHash);
    }

    /** A post by the user, passed review, in no circle: what publishing makes; returns its id. */
    public synchronized long addPost(User user, String content) {
        Social.Post post = social.addPost(user.id);
        post.content = content;
        return post.id;
    }

    /** Sends the user a system message, as the platform does. */
    public synchronized void sendSystemMessage(User user, String title, String introduce) {
        messages.send(user.id, title, introduce);
    }

    /** The push client id and device the user's app last uploaded ("pushkey/device"), or null. */
    public synchronized String pushKey(User user) {
        return messages.pushKey(user.id);
    }

    /** Moves an order to a state, as the backend does once a payment (none completes here) reaches it. */
    public synchronized void setOrderState(long orderId, int state) {
        orders.setState(orderId, state);
    }

    /** The last verification code sent to the account, or null. */
    public synchronized String vcode(String account) {
        return accounts.code(account);
    }

    /** Counts the user in the group buy, as a paid group order does. */
    public synchronized void joinCollage(long collageId, long userId) {
        for (Catalogue.Collage c : catalogue.collages) if (c.id == collageId) c.members.add(userId);
    }

    /** Passes the user's certification of this kind ("user" real name, "company", "job") under review. */
    public synchronized void approveCertification(long userId, String kind) {
        profiles.approve(userId, kind);
    }

    /** Refuses the user's certification of this kind under review, giving the reason. */
    public synchronized void refuseCertification(long userId, String kind, String reason) {
        profiles.refuse(userId, kind, reason);
    }

    /** Pays a commission (挑手, in yuan such as "25.50") into the user's balance. */
    public synchronized void payCommission(User user, String money) {
        wallet.payCommission(user, money);
    }

    /** Awards the user points, recorded in the points history with the content. */
    public synchronized void awardPoints(User user, int points, String content) {
        wallet.awardPoints(user, points, content);
    }

    /** Refuses the user's settle-in applications under review, giving the reason; returns how many. */
    public synchronized int refuseSettleIn(User user, String reason) {
        return wallet.refuseSettleIn(user, reason);
    }

    /** Passes the user's pusher application under review: the user becomes a pusher (role 1; 3 once certified). */
    public synchronized void approvePusher(User user) {
        wallet.approvePusher(user);
    }

    /** Refuses the post in review, giving the reason, as the platform's review does. */
    public synchronized void refusePost(long postId, String reason) {
        Social.Post post = social.post(postId);
        post.is_pass = 0;
        post.unpass_reason = reason;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request = readAll(exchange.getRequestBody());
        if (path.startsWith("files/")) {
            send(exchange, 200, uploads.get(path.substring(6)), "application/octet-stream");
            return;
        }
        Function<Map<String, String>, Object> route = routes.get(path);
        int status = 200;
        Map<String, Object> reply;
        if (route == null) {
            status = 404;
            reply = map("code", "404", "message", "no such path: " + path);
        } else {
            try {
                Object result = route.apply(form(exchange.getRequestURI().getRawQuery(), contentType, request));
                reply = map("code", "200", "message", "成功", "result", result, "data", result);
            } catch (ApiError e) {
                reply = map("code", e.code, "message", e.getMessage());
            }
        }
        send(exchange, status, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The body, or HTTP 404 for none. */
    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static Map<String, Object> userResult(User user) {
        return map("user", user.info());
    }

    /** The fields of the query and of a form body (not of a multipart one); a repeated name keeps its last value. */
    private static Map<String, String> form(String query, String type, byte[] body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        parse(query, form);
        if (type == null || !type.startsWith("multipart/")) parse(new String(body, StandardCharsets.UTF_8), form);
        return form;
    }

    private static void parse(String encoded, Map<String, String> form) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static Long longParam(Map<String, String> form, String name) {
        try {
            return Long.valueOf(form.get(name).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int intParam(Map<String, String> form, String name) {
        Long value = longParam(form, name);
        return value == null ? 0 : value.intValue();
    }
}
