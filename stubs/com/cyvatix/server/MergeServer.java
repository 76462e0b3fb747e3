// Stand-in for the merge server: the game's server behind SDKVerify's https hosts
// (usactivate, usinit, uslogin, ussignin, usrole, uspay, usorder, uscheckpay, usevent, usad,
// usadup .vendor.example). A plain HTTPS server on port 443 of the address that the run's hosts file
// gives these names (127.0.0.1). Answers are computed from the request and from what a test set through the
// static calls below; orders stay unpaid until a test calls markPaid.
package com.cyvatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 合并SDK服务端替身。请求: POST /&lt;route&gt;/&lt;mergeAppId&gt;/&lt;channel&gt;/&lt;sub&gt;，body 为 JSON，
 * 头 "sign" = md5(path + body + mergeAppKey)。route 为 usinit、uslogin...，usevent 主机下为 client(事件)或 pong(心跳)。
 */
public class MergeServer {

    private static HttpsServer server;
    private static final Map<String, String> apps = new HashMap<>();        // mergeAppId -> mergeAppKey
    private static final Map<String, String> accounts = new HashMap<>();    // user -> pwd
    private static final Map<String, Long> users = new HashMap<>();         // userID -> regTime
    private static final Map<String, String> roles = new HashMap<>();       // app/server/role -> roleCreateTime
    private static final Map<String, JSONObject> orders = new HashMap<>();  // orderID -> order
    private static final Set<String> paid = new HashSet<>();
    private static final Map<String, String> lastBodies = new HashMap<>();  // route -> body
    private static final List<String> hits = new ArrayList<>();
    private static Integer sdkChannelID;
    private static String subChannelId, isCheckAccountPwd, adInitParams, isUpdate, updateURL, initUser, initPwd;
    private static String refuseInitMsg, refusePayMsg, refuseRoleMsg, adChannel, adSource, lastOrderId;
    private static boolean refuseInitAlways;
    private static int eventCode = 1;
    private static int seq;

    /** 启动(已启动时只登记应用)。 */
    public static synchronized void start(String mergeAppId, String mergeAppKey) throws Exception {
        apps.put(mergeAppId, mergeAppKey);
        if (server != null) return;
        String store = System.getProperty("javax.net.ssl.trustStore",
                System.getProperty("build.dir", "target") + "/server/server.p12");
        char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pwd);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pwd);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("usinit.vendor.example"), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        s.start();
        server = s;
    }

    public static synchronized void addApp(String mergeAppId, String mergeAppKey) { apps.put(mergeAppId, mergeAppKey); }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** 清空测试设置与记录(应用与服务保留)。 */
    public static synchronized void reset() {
        accounts.clear(); users.clear(); roles.clear(); orders.clear(); paid.clear(); lastBodies.clear(); hits.clear();
        sdkChannelID = null;
        subChannelId = isCheckAccountPwd = adInitParams = isUpdate = updateURL = initUser = initPwd = null;
        refuseInitMsg = refusePayMsg = refuseRoleMsg = adChannel = adSource = lastOrderId = null;
        refuseInitAlways = false;
        eventCode = 1;
    }

    // ---- 测试设置 ----
    public static synchronized void setSdkChannelID(int id) { sdkChannelID = id; }
    public static synchronized void setSubChannelId(String id) { subChannelId = id; }
    public static synchronized void setCheckAccountPwd(String flag) { isCheckAccountPwd = flag; }

    /** 广告初始化参数: base64({cooperationAdKey: {"cooperationAdKey", "extension": {"AppID", "AppKey"}}})。 */
    public static synchronized void setAdInit(String cooperationAdKey, String adAppId, String adAppKey) throws JSONException {
        JSONObject ext = new JSONObject().put("AppID", adAppId).put("AppKey", adAppKey);
        JSONObject one = new JSONObject().put("cooperationAdKey", cooperationAdKey).put("extension", ext);
        adInitParams = b64(new JSONObject().put(cooperationAdKey, one).toString());
    }

    /** 自更新: isUpdateGame 1，updateURL(base64)；isUpdate 原样下发。url 为 null 时取消。 */
    public static synchronized void setUpdate(String type, String url) { isUpdate = type; updateURL = url; }

    /** init 下发的账号(同时成为可登录的账号)。 */
    public static synchronized void setInitAccount(String user, String pwd) {
        initUser = user; initPwd = pwd;
        if (user != null) accounts.put(user, pwd);
    }

    /** init 以 code 0 拒绝: 一次或一直；msg 为 null 时取消。 */
    public static synchronized void refuseInit(String msg, boolean always) { refuseInitMsg = msg; refuseInitAlways = always; }

    public static synchronized void addAccount(String user, String pwd) { accounts.put(user, pwd); }
    public static synchronized void markPaid(String orderId) { paid.add(orderId); }
    public static synchronized void setEventCode(int code) { eventCode = code; }

    /** usad 下发的广告位；channel 为 null 时无广告。 */
    public static synchronized void setAd(String channel, String source) { adChannel = channel; adSource = source; }

    public static synchronized void refuseNextPay(String msg) { refusePayMsg = msg; }

    /** 下一次 usrole 以 code 0 和此 msg 拒绝。 */
    public static synchronized void refuseNextRole(String msg) { refuseRoleMsg = msg; }

    // ---- 测试查询 ----
    /** 某 route(usinit、uslogin...、client、pong)最后一次请求体，未到达时为 null。 */
    public static synchronized String lastBody(String route) { return lastBodies.get(route); }
    public static synchronized List<String> hits() { return new ArrayList<>(hits); }
    public static synchronized String lastOrderId() { return lastOrderId; }

    private static void serve(HttpExchange ex) {
        String answer;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getRawPath().substring(1);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            synchronized (MergeServer.class) {
                answer = answer(host.split("\\.")[0], path, body, ex.getRequestHeaders().getFirst("sign")).toString();
            }
        } catch (Exception e) {
            answer = "{\"code\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        try {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static JSONObject answer(String hostName, String path, String body, String sign) throws Exception {
        String[] p = path.split("/", -1);
        String route = p[0];
        String service = "client".equals(route) || "pong".equals(route) ? "usevent" : route;
        if (p.length != 4 || !service.equals(hostName)) return result(0, "unknown service", null);
        String key = apps.get(p[1]);
        if (key == null || !md5(path + body + key).equals(sign)) return result(0, "sign error", null);
        hits.add(route);
        lastBodies.put(route, body);
        String appId = p[1], channel = p[2], sub = p[3];
        JSONObject req = new JSONObject(body);
        JSONObject data = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        switch (route) {
            case "usactivate":
                return result(1, "激活成功", data);
            case "usinit":
                if (refuseInitMsg != null) {
                    String msg = refuseInitMsg;
                    if (!refuseInitAlways) refuseInitMsg = null;
                    return result(0, msg, null);
                }
                data.put("sdkChannelID", sdkChannelID != null ? sdkChannelID : Integer.parseInt(channel));
                data.put("subChannelId", subChannelId != null ? subChannelId : sub);
                data.put("extension", b64(channelKeys(appId, key).toString()));
                if (isCheckAccountPwd != null) data.put("isCheckAccountPwd", isCheckAccountPwd);
                if (adInitParams != null) data.put("adInitParams", adInitParams);
                if (updateURL != null) {
                    data.put("isUpdate", isUpdate);
                    data.put("isUpdateGame", "1");
                    data.put("updateURL", b64(updateURL));
                }
                if (initUser != null) data.put("user", initUser).put("pwd", initPwd);
                return result(1, "success", data);
            case "uslogin": {
                JSONObject ext = req.optString("extension").startsWith("{") ? new JSONObject(req.getString("extension")) : new JSONObject();
                String uid = ext.optString("uid", ext.optString("uuid"));
                if (uid.isEmpty()) return result(0, "渠道账号无效", null);
                return result(1, "登录成功", user(appId, key, "c" + channel + "/" + uid, uid, ext.optString("username"), now, ""));
            }
            case "ussignin": {
                String user = req.optString("user");
                if (!accounts.containsKey(user)) return result(0, "账号不存在", null);
                if (!accounts.get(user).equals(req.optString("pwd"))) return result(0, "密码错误", null);
                JSONObject ext = new JSONObject().put("user", user).put("pwd", req.optString("pwd"))
                        .put("sdkChannelID", Integer.parseInt(channel)).put("subChannelId", sub)
                        .put("param", b64(channelKeys(appId, key).toString()));
                return result(1, "登录成功", user(appId, key, "a/" + user, user, user, now, ext.toString()));
            }
            case "usrole": {
                if (refuseRoleMsg != null) {
                    String msg = refuseRoleMsg;
                    refuseRoleMsg = null;
                    return result(0, msg, null);
                }
                String roleKey = appId + "/" + req.optString("serverID") + "/" + req.optString("roleID");
                if (!roles.containsKey(roleKey)) roles.put(roleKey, String.valueOf(now));
                return result(1, "success", data.put("roleCreateTime", roles.get(roleKey)));
            }
            case "client":
            case "pong":
                return result(eventCode, eventCode == 1 ? "success" : "fail", data);
            case "uspay": {
                if (refusePayMsg != null) {
                    String msg = refusePayMsg;
                    refusePayMsg = null;
                    return result(0, msg, null);
                }
                String orderId = appId + now + String.format("%04d", ++seq);
                String usExt = channelKeys(appId, key).toString();
                // 合并渠道15且支付渠道不是15时 usExtension 为 base64，其余为 JSON 文本(absSDK.switchPay)
                if ("15".equals(req.optString("sdkChannelID")) && !"15".equals(channel)) usExt = b64(usExt);
                JSONObject order = new JSONObject().put("orderID", orderId)
                        .put("extension", req.optString("extension")).put("usExtension", usExt)
                        .put("sdkChannelID", Integer.parseInt(channel)).put("subChannelId", sub)
                        .put("notifyUrl", b64(req.optString("notifyUrl")));
                for (String f : new String[]{"uid", "productID", "productName", "money", "nums", "total", "roleID",
                        "roleName", "roleLevel", "serverID", "serverName", "payLevel", "gameOrder"}) {
                    order.put(f, req.optString(f));
                }
                orders.put(orderId, order);
                lastOrderId = orderId;
                return result(1, "下单成功", order);
            }
            case "usorder": {
                JSONObject order = orders.get(req.optString("orderInfo"));
                return order == null ? result(0, "订单不存在", null) : result(1, "success", order);
            }
            case "uscheckpay": {
                String orderId = req.optString("orderID");
                if (!orders.containsKey(orderId)) return result(0, "订单不存在", null);
                if (!paid.contains(orderId)) return result(0, "订单未支付", null);
                return result(1, "支付成功", data.put("orderID", orderId));
            }
            case "usad":
                if (adChannel != null) {
                    String requestId = md5(appId + "/" + req.optString("site_id") + "/" + now + "/" + (++seq));
                    data.put(requestId, new JSONObject().put("channel", adChannel).put("source", adSource));
                }
                return result(1, "success", data);
            case "usadup":
                return result(1, "success", data);
            default:
                return result(0, "unknown service", null);
        }
    }

    /** 登录结果 data: userID 由应用与账号稳定推出(正整数)。 */
    private static JSONObject user(String appId, String key, String account, String sdkUserID, String sdkUserName,
                                   long now, String extension) throws Exception {
        String userID = String.valueOf(1 + Integer.parseInt(md5(appId + "/" + account).substring(0, 7), 16));
        boolean isNew = !users.containsKey(userID);
        if (isNew) users.put(userID, now);
        long regTime = users.get(userID);
        return new JSONObject().put("userID", userID).put("sdkUserID", sdkUserID)
                .put("username", "u" + userID).put("sdkUserName", sdkUserName)
                .put("token", md5(userID + "/" + now + "/" + key))
                .put("loginTime", now).put("regTime", regTime).put("isReg", isNew ? 1 : 0)
                .put("isNextDayLogin", now / 86400 - regTime / 86400 == 1 ? 1 : 0)
                .put("extension", extension);
    }

    /** 渠道参数 {"appid","cpLoginKey","cpPayKey"}，由应用 id 与 key 推出。 */
    private static JSONObject channelKeys(String appId, String key) throws Exception {
        return new JSONObject().put("appid", appId).put("cpLoginKey", md5(appId + "login" + key))
                .put("cpPayKey", md5(appId + "pay" + key));
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject r = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
