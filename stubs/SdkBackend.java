/*
 * Stand-in for the SDK's backend, which can't be had here: sign-in, real-name verification,
 * play time, recharge totals, server time, the SMS gateway and H5 pay links. JDK only, state in
 * memory. Start it from the project's folder with `java stubs/SdkBackend.java`: it listens on the
 * Server_Url of src/main/assets/sdk_params.properties. Requests are form posts; a reply of 200
 * carries JSON, any other reply's body is the reason for a refusal.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class SdkBackend {
    static class User {
        String id, account, password, phone, device, pi, idNumber, idName, day, month, last15;
        int loginTime, loginTime15, monthAmount;
        long onlineSince;
    }

    static class Refused extends Exception {
        final int status;

        Refused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    static final List<User> users = new ArrayList<>();
    static final Map<String, User> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream("src/main/assets/sdk_params.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        URI uri = URI.create(settings.getProperty("Server_Url"));
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", SdkBackend::handle);
        server.start();
        System.out.println("SDK backend stand-in on " + uri);
    }

    static void handle(HttpExchange exchange) {
        int status = 200;
        String reply;
        try {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (users) {
                reply = answer(exchange.getRequestURI().getPath(), form);
            }
        } catch (Refused e) {
            status = e.status;
            reply = e.getMessage();
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        try {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.close();
    }

    static String answer(String path, Map<String, String> f) throws Exception {
        User user;
        switch (path) {
            case "/login/register":
                if (find("account", f.get("account")) != null)
                    throw new Refused(409, "此账号已存在");
                user = create();
                user.account = f.get("account");
                user.password = f.get("password");
                return login(user);
            case "/login/account":
                user = find("account", f.get("account"));
                if (user == null || !user.password.equals(f.get("password")))
                    throw new Refused(403, "账号或密码错误");
                return login(user);
            case "/login/phone":
                user = find("phone", f.get("phone"));
                if (user == null) {
                    user = create();
                    user.phone = f.get("phone");
                }
                return login(user);
            case "/login/guest":
                user = find("device", f.get("device"));
                if (user == null) {
                    user = create();
                    user.device = f.get("device");
                }
                return login(user);
            case "/bind":
                user = known(find("id", f.get("user_id")));
                User holder = find("phone", f.get("phone"));
                if (holder != null && holder != user)
                    throw new Refused(409, "此手机号已被使用");
                user.phone = f.get("phone");
                return "{\"result\":\"true\"}";
            case "/checkbind":
                return json("phone", known(find("account", f.get("account"))).phone);
            case "/password":
                known(find("account", f.get("account"))).password = f.get("password");
                return "{\"result\":\"true\"}";
            case "/behavior":
                return behavior(known(find("id", f.get("uid"))), f.get("bt"));
            case "/realname/check":
                String birth = birthDate(f.get("idcard"));
                if (birth == null || f.get("name") == null || f.get("name").isEmpty())
                    return "{\"cert\":3}";
                return "{\"cert\":2,\"pi\":" + quote(hash(f.get("idcard")).substring(0, 38)) + "}";
            case "/realname/submit":
                user = session(f.get("token"));
                user.idNumber = birthDate(f.get("idcard"));
                if (user.idNumber == null)
                    throw new Refused(400, "身份证号无效");
                user.idName = f.get("name");
                user.pi = hash(f.get("idcard")).substring(0, 38);
                return "{\"result\":\"true\"}";
            case "/recharge":
                user = session(f.get("token"));
                today(user);
                user.monthAmount += Integer.parseInt(f.get("amount"));
                return "{\"result\":\"true\"}";
            case "/timestamp":
                return "{\"data\":{\"t\":\"" + System.currentTimeMillis() + "\"}}";
            case "/sms":
                System.out.println("SMS to " + f.get("phone") + " (" + f.get("templateId") + "): " + f.get("code"));
                return "{\"result\":\"true\"}";
            case "/pay/wechat":
                return payLink("weixin://wap/pay", f);
            case "/pay/alipay":
                return payLink("alipays://platformapi/startapp", f);
            default:
                throw new Refused(404, "没有这个接口: " + path);
        }
    }

    static User create() {
        User user = new User();
        user.id = String.valueOf(10001 + users.size());
        users.add(user);
        return user;
    }

    static User find(String field, String value) throws Exception {
        if (value == null)
            return null;
        for (User user : users) {
            if (value.equals(User.class.getDeclaredField(field).get(user)))
                return user;
        }
        return null;
    }

    static User known(User user) throws Refused {
        if (user == null)
            throw new Refused(404, "账号不存在");
        return user;
    }

    static User session(String token) throws Refused {
        User user = sessions.get(token);
        if (user == null)
            throw new Refused(401, "登录凭证无效");
        return user;
    }

    /**
     * A new day starts the day's play time again, a new month the month's recharge total.
     */
    static void today(User user) {
        String day = LocalDate.now().toString();
        if (!day.equals(user.day)) {
            user.day = day;
            user.loginTime = 0;
        }
        if (!day.substring(0, 7).equals(user.month)) {
            user.month = day.substring(0, 7);
            user.monthAmount = 0;
        }
    }

    static String login(User user) {
        today(user);
        if (user.device != null && (user.last15 == null
                || LocalDate.parse(user.last15).plusDays(15).isBefore(LocalDate.now()))) {
            user.last15 = LocalDate.now().toString();
            user.loginTime15 = 0;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", user.id);
        u.put("account", user.account);
        u.put("phone", user.phone);
        u.put("pi", user.pi);
        u.put("id_number", user.idNumber);
        u.put("id_name", user.idName);
        u.put("login_time", user.loginTime);
        u.put("login_time_15", user.device == null ? null : user.loginTime15);
        u.put("last_login_15", user.last15);
        u.put("monthly_accumulated_amount", user.monthAmount);
        DayOfWeek weekday = LocalDate.now().getDayOfWeek();
        boolean holiday = weekday == DayOfWeek.FRIDAY || weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY;
        return "{\"token\":" + quote(token)
                + ",\"last_login\":" + quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                + ",\"holiday\":" + quote(holiday ? "1" : "0")
                + ",\"user\":" + json(u) + "}";
    }

    /**
     * bt 1: the user comes online; bt 0: the minutes since then, a started one counting whole, go
     * to the day's play time, or to a guest's.
     */
    static String behavior(User user, String bt) {
        long now = System.currentTimeMillis();
        if ("1".equals(bt)) {
            user.onlineSince = now;
        } else if (user.onlineSince > 0) {
            int minutes = (int) ((now - user.onlineSince + 59999) / 60000);
            today(user);
            if (user.device != null)
                user.loginTime15 += minutes;
            else
                user.loginTime += minutes;
            user.onlineSince = 0;
        }
        return "{\"result\":\"true\"}";
    }

    /**
     * The birth date (yyyy-MM-dd) of an 18-character ID whose date and check digit are right.
     */
    static String birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]"))
            return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17))
            return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String payLink(String scheme, Map<String, String> f) throws Exception {
        StringBuilder order = new StringBuilder();
        for (String key : new String[]{"clientId", "productId", "uid", "cpOrderId"}) {
            if (f.get(key) == null)
                throw new Refused(400, "缺少参数 " + key);
            order.append(order.length() == 0 ? "" : "&").append(key).append('=')
                    .append(URLEncoder.encode(f.get(key), "UTF-8"));
        }
        return json("paylink", scheme + "?" + order + "&sign=" + hash(order.toString()).substring(0, 16));
    }

    static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static Map<String, String> parse(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String json(String key, Object value) {
        return "{" + quote(key) + ":" + (value == null ? "null" : quote(value)) + "}";
    }

    static String json(Map<String, Object> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.append(out.length() == 1 ? "" : ",").append(quote(e.getKey())).append(':')
                    .append(e.getValue() == null ? "null" : quote(e.getValue()));
        }
        return out.append('}').toString();
    }

    static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
