// Stand-ins for the three servers that the WeChat part calls, run in this process on this machine
// (stubs/hosts points their names at 127.0.0.1): the config server that hands out a game's WeChat app
// (HTTP on 8998), WeChat's sign-in server and WeChat pay's unified order (HTTPS on 443, with the
// certificate in stubs/servers.p12). The apps they know are in stubs/apps.properties.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String[] ORDER_FIELDS = {"appid", "mch_id", "nonce_str", "body", "out_trade_no",
            "total_fee", "spbill_create_ip", "notify_url", "trade_type", "sign"};
    private static final Properties apps = new Properties();
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // token -> openid
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // token -> appid
    private static boolean started;

    /** Starts the servers once in this process. */
    public static synchronized void start() throws Exception {
        if (started)
            return;
        try (InputStream in = new FileInputStream("stubs/apps.properties")) {
            apps.load(in);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer config = HttpServer.create(new InetSocketAddress(loopback, 8998), 0);
        config.createContext("/getWxApp", handler(Servers::config));
        config.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/servers.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer weixin = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        weixin.setHttpsConfigurator(new HttpsConfigurator(ssl));
        weixin.createContext("/sns/oauth2/access_token", handler(Servers::accessToken));
        weixin.createContext("/sns/oauth2/refresh_token", handler(Servers::refreshToken));
        weixin.createContext("/sns/userinfo", handler(Servers::userInfo));
        weixin.createContext("/pay/unifiedorder", handler(Servers::unifiedOrder));
        weixin.start();
        started = true;
    }

    private interface Answer {
        String answer(Map<String, String> query, byte[] body) throws Exception;
    }

    private static HttpHandler handler(Answer answer) {
        return (HttpExchange exchange) -> {
            byte[] out;
            try (InputStream in = exchange.getRequestBody()) {
                out = answer.answer(query(exchange.getRequestURI().getRawQuery()), in.readAllBytes())
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        };
    }

    /** The query's pairs as sent: the config server's Base64 value keeps its + and /. */
    private static Map<String, String> query(String raw) {
        Map<String, String> pairs = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return pairs;
    }

    private static String app(String pkg, String key) {
        return pkg == null ? null : apps.getProperty(pkg + "." + key);
    }

    /** The package whose app has this appid, or null. */
    private static String packageOf(String appid) {
        for (String name : apps.stringPropertyNames()) {
            if (name.endsWith(".appid") && apps.getProperty(name).equals(appid))
                return name.substring(0, name.length() - ".appid".length());
        }
        return null;
    }

    private static String config(Map<String, String> q, byte[] body) {
        String value = q.get("value");
        String pkg = value == null ? null
                : query(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8)).get("package");
        if (app(pkg, "appid") == null)
            return "<xml><resultCode>1</resultCode></xml>";
        StringBuilder xml = new StringBuilder("<xml><resultCode>0</resultCode>");
        for (String key : new String[] {"appid", "mchid", "apikey", "appsecret", "notifyurl"})
            xml.append('<').append(key).append('>').append(app(pkg, key)).append("</").append(key).append('>');
        return xml.append("</xml>").toString();
    }

    /**
     * Depends on the appid alone, so every sign-in to one app gets the same openid, whereas WeChat
     * gives each user their own.
     */
    private static String openid(String appid) {
        return "o" + md5(appid).substring(0, 20);
    }

    private static String tokens(String appid) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, openid(appid));
        refreshTokens.put(refresh, appid);
        return "{\"access_token\":\"" + access + "\",\"expires_in\":7200,\"refresh_token\":\"" + refresh
                + "\",\"openid\":\"" + openid(appid) + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private static String error(int code, String msg) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}";
    }

    private static String accessToken(Map<String, String> q, byte[] body) {
        String pkg = packageOf(q.get("appid"));
        if (pkg == null || !app(pkg, "appsecret").equals(q.get("secret")))
            return error(40125, "invalid appsecret");
        // Any non-empty code is taken; WeChat accepts only a code it issued, and only once.
        if (q.get("code") == null || q.get("code").isEmpty())
            return error(40029, "invalid code");
        return tokens(q.get("appid"));
    }

    private static String refreshToken(Map<String, String> q, byte[] body) {
        String appid = refreshTokens.get(String.valueOf(q.get("refresh_token")));
        if (appid == null || !appid.equals(q.get("appid")))
            return error(40030, "invalid refresh_token");
        refreshTokens.remove(q.get("refresh_token"));
        return tokens(appid);
    }

    private static String userInfo(Map<String, String> q, byte[] body) {
        String openid = accessTokens.get(String.valueOf(q.get("access_token")));
        if (openid == null || !openid.equals(q.get("openid")))
            return error(40001, "invalid credential");
        // Only a fixed nickname, sex and an empty avatar; WeChat's reply also carries the user's
        // region and privileges.
        return "{\"openid\":\"" + openid + "\",\"nickname\":\"微信用户\",\"sex\":0,\"headimgurl\":\"\"}";
    }

    private static String unifiedOrder(Map<String, String> q, byte[] body) {
        String xml = new String(body, StandardCharsets.UTF_8);
        Map<String, String> order = new TreeMap<>();
        // A value in a CDATA section begins with '<' and so is not matched, which makes that field
        // count as missing; WeChat reads such values.
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (m.find())
            order.put(m.group(1), m.group(2));
        for (String field : ORDER_FIELDS) {
            if (order.get(field) == null || order.get(field).isEmpty())
                return fail("缺少参数" + field);
        }
        String pkg = packageOf(order.get("appid"));
        if (pkg == null || !app(pkg, "mchid").equals(order.get("mch_id")))
            return fail("商户号不匹配");
        // Only the APP trade type passes here; WeChat's unified order also takes other trade
        // types.
        if (!order.get("total_fee").matches("[1-9][0-9]*") || !"APP".equals(order.get("trade_type")))
            return fail("参数格式错误");
        String sign = order.remove("sign");
        StringBuilder signed = new StringBuilder();
        // Every field but sign goes into the string in key order, empty ones included; WeChat's
        // signing rule leaves out empty values.
        for (Map.Entry<String, String> e : order.entrySet())
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        signed.append("key=").append(app(pkg, "apikey"));
        if (!md5(signed.toString()).toUpperCase().equals(sign))
            return fail("签名错误");
        // This success reply has no sign, nonce_str, appid or mch_id, all of which WeChat's reply
        // carries.
        return "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code>SUCCESS</result_code>"
                + "<prepay_id>wx" + UUID.randomUUID().toString().replace("-", "") + "</prepay_id>"
                + "<trade_type>APP</trade_type></xml>";
    }

    private static String fail(String msg) {
        return "<xml><return_code>FAIL</return_code><return_msg>" + msg + "</return_msg></xml>";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
