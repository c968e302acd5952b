// Stand-in for the channel SDK's server and the aggregator's server: one small in-memory HTTP server
// that does the real work of both (accounts, codes, sessions, sub-accounts, roles, real-name, the
// aggregator's login check and certification, orders). It is not the real service.
// Run it alone with `java ... com.ixnetia.server.SdkServer PORT`.
package com.ixnetia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkServer {
    public static final int DEFAULT_PORT = 18765;
    private static final Set<String> SDK_OPS = new HashSet<>(Arrays.asList("init", "login", "code",
            "register/phone", "register/account", "register/one", "password/reset", "realname",
            "subsidiary/list", "subsidiary/add", "role", "pay"));
    private static SdkServer shared;

    public volatile String floatBall = "yes";
    public volatile String bindAuthentication = "yes";
    public volatile String quickReg = "yes";
    public volatile String loginTypes = "phone,account,try,weixin";
    public final Set<String> games = Collections.synchronizedSet(new HashSet<>(Collections.singleton("100")));

    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom rnd = new SecureRandom();

    private static class Account {
        String uid, userName, password, phone = "", realName = "", idCard = "", age = "";
        final List<String[]> subs = new ArrayList<>(); // {id, name}
    }

    private final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>()); // userName -> account
    private final Map<String, Account> byUid = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());       // phone -> code
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());    // session -> uid
    private final Map<String, String> subOwner = Collections.synchronizedMap(new HashMap<>());    // sub id -> uid
    private final List<String[]> roles = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> paidCp = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());      // token -> user_id
    private final Set<String> certified = Collections.synchronizedSet(new HashSet<>());
    private int nextUid = 10001, nextSub = 90001, nextOrder = 1;

    public SdkServer(int port) { this.port = port; }

    public synchronized SdkServer start() {
        if (http != null) return this;
        try {
            http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("SdkServer: cannot bind port " + port, e);
        }
        pool = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) { http.stop(0); http = null; }
        if (pool != null) { pool.shutdownNow(); pool = null; }
    }

    public static synchronized SdkServer shared() {
        if (shared == null) shared = new SdkServer(DEFAULT_PORT).start();
        return shared;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new SdkServer(port).start();
        System.out.println("SdkServer on " + port);
    }

    // ---- test hooks ----

    public String codeFor(String phone) { return codes.get(phone); }

    public void markPaid(String cpOrderId) { paidCp.add(cpOrderId); }

    public List<String[]> roles() {
        synchronized (roles) { return new ArrayList<>(roles); }
    }

    public synchronized void addAccount(String userName, String password, String phone) {
        createAccount(userName, password, phone);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.startsWith("/sdk/page/")) {
                body = page(path.substring("/sdk/page/".length()));
                if (body != null) type = "text/html; charset=utf-8";
                else { status = 404; body = sdkFail("接口不存在"); }
            } else if (path.startsWith("/sdk/")) {
                synchronized (this) { body = sdk(path.substring(5), p, ex.getRequestHeaders().getFirst("Host")); }
                if (body == null) { status = 404; body = sdkFail("接口不存在"); }
            } else if (path.startsWith("/api/")) {
                synchronized (this) { body = api(path.substring(5), p); }
                if (body == null) { status = 404; body = apiFail(404, "接口不存在"); }
            } else {
                status = 404;
                body = sdkFail("接口不存在");
            }
        } catch (RuntimeException e) {
            body = path.startsWith("/api/") ? apiFail(500, "服务器错误") : sdkFail("服务器错误");
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String page(String name) {
        String title;
        if (name.equals("agreement")) title = "用户协议";
        else if (name.equals("privacy")) title = "隐私政策";
        else if (name.equals("terms")) title = "隐私条款";
        else return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>这是测试用的" + title + "页面，不是正式文本。</p></body></html>";
    }

    // ---- channel server (/sdk/) ----

    private String sdk(String op, Map<String, String> p, String host) {
        if (!SDK_OPS.contains(op)) return null;
        if (!games.contains(s(p, "game_id"))) return sdkFail("游戏不存在");
        Account acc = null;
        if (op.equals("realname") || op.startsWith("subsidiary/") || op.equals("role") || op.equals("pay")) {
            String uid = sessions.get(s(p, "session"));
            acc = uid == null ? null : byUid.get(uid);
            if (acc == null) return sdkFail("请先登录");
        }
        switch (op) {
            case "init": {
                String base = "http://" + (host == null ? "localhost:" + port : host) + "/sdk/";
                StringBuilder lt = new StringBuilder("[");
                for (String t : loginTypes.split(",")) {
                    t = t.trim();
                    if (t.isEmpty()) continue;
                    if (lt.length() > 1) lt.append(',');
                    lt.append(obj("type", t));
                }
                lt.append(']');
                String baseInfo = obj("floatBall", raw(obj("status", floatBall)), "quickReg", quickReg, "autoPass", "no",
                        "notice", "", "bindPhone", "no", "bindAuthentication", bindAuthentication, "noticeUrl", "");
                return sdkOk(obj("baseInfo", raw(baseInfo), "mobileAreas", raw("[\"+86\"]"),
                        "loginTypes", raw(lt.toString()), "shareTypes", raw("[]"),
                        "payTypes", raw("[" + obj("type", "alipay") + "," + obj("type", "wechat") + "]"),
                        "agreement", base + "page/agreement", "privacyPolicy", base + "page/privacy",
                        "privacyTerms", base + "page/terms"));
            }
            case "login": {
                Account a = accounts.get(s(p, "userName"));
                if (s(p, "userName").isEmpty() || a == null || !a.password.equals(s(p, "password")))
                    return sdkFail("账号或密码错误");
                String session = hex(32);
                sessions.put(session, a.uid);
                String cookies = "[" + obj("name", "yyj_auth", "value", session) + ","
                        + obj("name", "yyj_uid", "value", a.uid) + "]";
                return sdkOk(obj("cookies", raw(cookies), "userInfo", raw(obj("uid", a.uid, "realName", a.realName,
                        "idCard", a.idCard, "age", a.age, "telphone", a.phone))));
            }
            case "code": {
                String phone = s(p, "phone"), type = s(p, "type");
                if (!phone.matches("^1\\d{10}$")) return sdkFail("手机号格式错误");
                boolean bound = byPhone(phone) != null;
                if (type.equals("reset")) { if (!bound) return sdkFail("手机号未注册"); }
                else if (bound) return sdkFail("手机号已注册");
                String code = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SdkServer: code for " + phone + " is " + code);
                return "{\"code\":1,\"msg\":\"验证码已发送\",\"data\":null}";
            }
            case "register/phone": {
                String phone = s(p, "phone"), pw = s(p, "password");
                String err = checkCode(phone, s(p, "code"));
                if (err == null) err = checkPassword(pw);
                if (err == null && accounts.containsKey(phone)) err = "账号已存在";
                if (err != null) return sdkFail(err);
                codes.remove(phone);
                Account a = createAccount(phone, pw, phone);
                return sdkOk(obj("userName", a.userName, "password", a.password));
            }
            case "register/account": {
                String name = s(p, "userName"), pw = s(p, "password");
                if (!name.matches("^\\w{4,20}$")) return sdkFail("账号格式错误");
                String err = checkPassword(pw);
                if (err == null && accounts.containsKey(name)) err = "账号已存在";
                if (err != null) return sdkFail(err);
                Account a = createAccount(name, pw, "");
                return sdkOk(obj("userName", a.userName, "password", a.password));
            }
            case "register/one": {
                String name;
                do { name = "yk" + String.format("%06d", rnd.nextInt(1000000)); } while (accounts.containsKey(name));
                StringBuilder pw = new StringBuilder();
                String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
                for (int i = 0; i < 8; i++) pw.append(chars.charAt(rnd.nextInt(chars.length())));
                Account a = createAccount(name, pw.toString(), "");
                return sdkOk(obj("userName", a.userName, "password", a.password));
            }
            case "password/reset": {
                String phone = s(p, "phone"), pw = s(p, "password");
                String err = checkCode(phone, s(p, "code"));
                if (err == null) err = checkPassword(pw);
                Account a = byPhone(phone);
                if (err == null && a == null) err = "手机号未注册";
                if (err != null) return sdkFail(err);
                codes.remove(phone);
                a.password = pw;
                return sdkOk(obj("userName", a.userName, "password", a.password));
            }
            case "realname": {
                String name = s(p, "realName"), id = s(p, "idCard");
                Integer age = ageOf(id);
                if (name.isEmpty() || age == null) return sdkFail("身份信息有误");
                acc.realName = name;
                acc.idCard = id;
                acc.age = String.valueOf(age);
                return sdkOk(obj("realName", acc.realName, "idCard", acc.idCard, "age", acc.age));
            }
            case "subsidiary/list": {
                StringBuilder sb = new StringBuilder("[");
                for (String[] sub : acc.subs) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(obj("id", sub[0], "name", sub[1]));
                }
                return sdkOk(sb.append(']').toString());
            }
            case "subsidiary/add": {
                String id = String.valueOf(nextSub++);
                String[] sub = {id, acc.userName + "-" + (acc.subs.size() + 1)};
                acc.subs.add(sub);
                subOwner.put(id, acc.uid);
                return sdkOk(obj("id", sub[0], "name", sub[1]));
            }
            case "role": {
                if (!acc.uid.equals(subOwner.get(s(p, "accountId")))) return sdkFail("小号不存在");
                roles.add(new String[]{s(p, "uid"), s(p, "accountId"), s(p, "serverId"), s(p, "roleId"),
                        s(p, "roleName"), s(p, "level")});
                return sdkOk("null");
            }
            case "pay": {
                String money = s(p, "money"), cp = s(p, "cpOrderId");
                boolean ok = money.matches("^\\d+(\\.\\d+)?$") && new BigDecimal(money).signum() > 0;
                if (!ok) return sdkFail("金额错误");
                String orderId = "YJ" + (nextOrder++);
                String status = paidCp.contains(cp) ? "paid" : "unpaid";
                return sdkOk(obj("orderId", orderId, "status", status, "cpOrderId", cp));
            }
            default: return null;
        }
    }

    private Account createAccount(String userName, String password, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        accounts.put(userName, a);
        byUid.put(a.uid, a);
        return a;
    }

    private Account byPhone(String phone) {
        if (phone.isEmpty()) return null;
        synchronized (accounts) {
            for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        }
        return null;
    }

    private String checkCode(String phone, String code) {
        String issued = codes.get(phone);
        return issued != null && issued.equals(code) ? null : "验证码错误";
    }

    private static String checkPassword(String pw) {
        return pw.length() >= 6 && pw.length() <= 20 ? null : "密码长度为6-20位";
    }

    /** Whole years of age for a valid ID number, or null when the number is not valid. */
    private static Integer ageOf(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            if (birth.isAfter(today)) return null;
            return Period.between(birth, today).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- aggregator server (/api/) ----

    private String api(String op, Map<String, String> p) {
        switch (op) {
            case "login": {
                String session = s(p, "action").equals("switchAccount") ? s(p, "token") : s(p, "auth");
                String uid = sessions.get(session), userId = s(p, "user_id");
                if (uid == null || !uid.equals(subOwner.get(userId))) return apiFail(401, "登录校验失败");
                String token = "sy" + hex(24);
                tokens.put(token, userId);
                return apiOk(obj("val", token));
            }
            case "certification/query": {
                String userId = tokens.get(s(p, "token"));
                if (userId == null) return apiFail(401, "token无效");
                return apiOk(obj("certified", certified.contains(userId)));
            }
            case "certification/submit": {
                String userId = tokens.get(s(p, "token"));
                if (userId == null) return apiFail(401, "token无效");
                if (s(p, "name").isEmpty() || ageOf(s(p, "idNumber")) == null) return apiFail(400, "身份信息有误");
                certified.add(userId);
                return apiOk(obj("certified", true));
            }
            default: return null;
        }
    }

    // ---- JSON ----

    private static final class Raw {
        final String json;
        Raw(String json) { this.json = json; }
    }

    private static Raw raw(String json) { return new Raw(json); }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Character.forDigit(rnd.nextInt(16), 16));
        return sb.toString();
    }

    private static String sdkOk(String data) { return "{\"code\":1,\"msg\":\"ok\",\"data\":" + data + "}"; }

    private static String sdkFail(String msg) { return "{\"code\":0,\"msg\":" + q(msg) + "}"; }

    private static String apiOk(String data) { return "{\"code\":200,\"info\":\"ok\",\"data\":" + data + "}"; }

    private static String apiFail(int code, String info) { return "{\"code\":" + code + ",\"info\":" + q(info) + "}"; }

    /** Builds a JSON object from key/value pairs; values are strings, booleans, numbers, Raw JSON or null. */
    private static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(q(String.valueOf(kv[i]))).append(':');
            Object v = kv[i + 1];
            if (v == null) sb.append("null");
            else if (v instanceof Raw) sb.append(((Raw) v).json);
            else if (v instanceof Boolean || v instanceof Number) sb.append(v);
            else sb.append(q(v.toString()));
        }
        return sb.append('}').toString();
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
