// Stand-in for the SDK's servers (the account server, the risk plugin's server, the log server and
// the ad-tracking endpoint), which are not part of this repository: a small HTTP server on
// 127.0.0.1 that keeps accounts, SMS codes, plugin secrets and the reports it was sent in memory.
// Point the SDK at it with the system property sdk.server. Run alone:
//   mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.args="[port] [check_state] [report_interval] [app_key]"
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    private final boolean checkState;
    private final long reportInterval;
    private final String appKey;
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // name -> {password, user id}
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> pluginSecrets = new ConcurrentHashMap<>();
    public final List<Map<String, String>> riskReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> logReports = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /**
     * checkState and reportInterval are what the plugin init answers; appKey is the log SDK's
     * app_key that signs its requests.
     */
    public StandInServer(boolean checkState, long reportInterval, String appKey) throws Exception {
        this.checkState = checkState;
        this.reportInterval = reportInterval;
        this.appKey = appKey;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 1 && Boolean.parseBoolean(args[1]),
                args.length > 2 ? Long.parseLong(args[2]) : 60, args.length > 3 ? args[3] : "");
        String address = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[stand-in] listening on " + address + "; rsa_public_key=" + server.publicKey());
    }

    /**
     * Starts on 127.0.0.1 at port (0 picks a free one) and returns the address for sdk.server.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The RSA public key for the game's rsa_public_key setting (Base64 X.509).
     */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public String userId(String userName) {
        String[] account = accounts.get(userName);
        return account == null ? null : account[1];
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        String answer;
        try {
            answer = answer(path, params);
        } catch (Exception e) {
            answer = json("code", "0", "msg", "bad request: " + e.getMessage());
        }
        System.out.println("[stand-in] " + path + " " + params + " -> " + answer);
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> params) throws Exception {
        switch (path) {
            case "/api/user/register":
                return register(params.get("username"), params.get("password"));
            case "/api/user/login":
                Map<String, String> login = parseForm(decrypt(params.get("data")));
                System.out.println("[stand-in] login data " + login);
                return login(login);
            case "/api/user/mobile_login":
                return json("code", "0", "msg", "一键登录不可用");
            case "/api/user/third_login":
                return login(params);
            case "/api/sms/send":
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(params.get("phone"), code);
                System.out.println("[stand-in] SMS code for " + params.get("phone") + ": " + code);
                return json("code", "1", "msg", "验证码已发送");
            case "/api/wechat/qr_ticket":
                String nonce = Long.toHexString(random.nextLong());
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                return json("code", 1, "data", map("nonceStr", nonce, "timestamp", timestamp,
                        "signature", hex(MessageDigest.getInstance("SHA-1").digest(("appid=" + params.get("app_id")
                                + "&noncestr=" + nonce + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8)))));
            case "/api/plugin/init":
                String secret = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                pluginSecrets.put(params.get("extra_id"), secret);
                return json("code", 0, "data", map("secret", secret, "check_state", checkState, "report_interval", reportInterval));
            case "/api/plugin/report":
                String pluginSecret = pluginSecrets.get(params.get("extra_id"));
                if (pluginSecret == null || !hmacSha256(params.get("events") + params.get("ts"), pluginSecret).equals(params.get("sign"))) {
                    return json("code", -1, "msg", "sign mismatch");
                }
                riskReports.add(params);
                return json("code", 0, "msg", "ok");
            case "/exception/init":
                if (!logSignMatches(params)) return json("code", -1, "msg", "sign mismatch");
                return json("code", 1, "data", map("codes", new ArrayList<>()));
            case "/exception/error-report":
                if (!logSignMatches(params)) return json("code", -1, "msg", "sign mismatch");
                logReports.add(params);
                return json("code", 1, "msg", "ok");
            case "/api/ad_tracking/v1/app_attribution":
                return json("code", 0, "msg", "ok", "data", map("package_name", params.get("package_name"), "oaid", params.get("oaid")));
            case "/api/notice/launch":
                return json("code", "1", "msg", "no notice for game " + params.get("game_id"));
            case "/api/sdk/api_data":
            case "/api/sdk/force_real_name":
                return json("code", "1", "data", map("is_open", "0"));
            case "/api/anti_addiction/config":
                return json("code", "1", "data", map("gameTime", 0, "antiAddictionOpen", "0"));
            case "/api/user/notify":
                return json("code", "1", "data", map("recharge_notify_id", "", "recharge_notify_open", "0",
                        "recharge_vip_open", "0", "recharge_vip_url", "", "recharge_qq_notify_id", "", "recharge_qq_vip_open", "0",
                        "notices", map("read_count", 0, "notice_url", "")));
            case "/api/report/device_models":
                return json("code", "1", "data", map("items", new ArrayList<>()));
            case "/api/user/heart":
            case "/api/report/toutiao_special":
                return json("code", "1", "msg", "ok");
            case "/api/dialog_switch.php":
                return json("status", 0, "data", map("switch", 0, "showTotal", 0, "showTime", 0));
            case "/api/sdk.php":
                return "[]";
            case "/getcard_content_data.php":
                return json("status", "1", "msg", "no card " + params.get("cardType"));
            default:
                return null;
        }
    }

    private synchronized String register(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return json("code", "0", "msg", "账号和密码不能为空");
        }
        if (accounts.containsKey(userName)) {
            return json("code", "0", "msg", "该账号已被注册");
        }
        accounts.put(userName, new String[]{password, String.valueOf(nextUserId.getAndIncrement())});
        return json("code", "1", "msg", "注册成功");
    }

    private synchronized String login(Map<String, String> login) throws Exception {
        String userName;
        String isRegister = null;
        if (login.containsKey("mobile")) {
            userName = login.get("mobile");
            String code = smsCodes.get(userName);
            if (code == null || !code.equals(login.get("captcha_code"))) {
                return json("code", "0", "msg", "验证码错误");
            }
            smsCodes.remove(userName);
            isRegister = accounts.containsKey(userName) ? "0" : "1";
            accounts.putIfAbsent(userName, new String[]{"", String.valueOf(nextUserId.getAndIncrement())});
        } else if (login.containsKey("access_token")) {
            userName = tokens.get(login.get("access_token"));
            if (userName == null) {
                return json("code", "45555", "msg", "您的登录信息已过期，请重新登录。");
            }
        } else if (login.containsKey("channel_code")) {
            // A WeChat or Douyin login: params is the Base64 of the authorization's JSON, and its
            // code stands for the player's account on that channel.
            String code = login.get("params") == null ? null
                    : JSON.parseObject(new String(Base64.getDecoder().decode(login.get("params")), StandardCharsets.UTF_8)).getString("code");
            if (code == null || code.isEmpty()) {
                return json("code", "0", "msg", "授权码为空");
            }
            userName = login.get("channel_code") + "_" + code;
            isRegister = accounts.containsKey(userName) ? "0" : "1";
            accounts.putIfAbsent(userName, new String[]{"", String.valueOf(nextUserId.getAndIncrement())});
        } else {
            userName = login.get("username");
            String[] account = accounts.get(userName);
            if (account == null) {
                return json("code", "0", "msg", "账号不存在");
            }
            // The page URL-encodes the password before the form is encoded.
            if (account[0].isEmpty() || !account[0].equals(URLDecoder.decode(login.get("password"), "UTF-8"))) {
                return json("code", "0", "msg", "密码错误");
            }
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, userName);
        Map<String, Object> data = map("username", userName, "user_id", accounts.get(userName)[1], "access_token", token,
                "referer", login.get("referer"), "reg_time", String.valueOf(System.currentTimeMillis() / 1000),
                "is_real_name", "0", "id_card", "", "age", 0, "is_bind_mobile", login.containsKey("mobile") ? "1" : "0");
        if (isRegister != null) data.put("is_register", isRegister);
        return json("code", "1", "msg", "登录成功", "data", data);
    }

    private String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += 128) {
            out.write(cipher.doFinal(bytes, i, Math.min(128, bytes.length - i)));
        }
        return out.toString("UTF-8");
    }

    /**
     * The log SDK's sign: MD5 of the other fields sorted by key as k=v joined by '&', then
     * "&key=" and the app key.
     */
    private boolean logSignMatches(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append("&key=").append(appKey);
        return hex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))).equals(params.get("sign"));
    }

    private static String hmacSha256(String data, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String json(Object... keysAndValues) {
        return JSON.toJSONString(map(keysAndValues));
    }
}
