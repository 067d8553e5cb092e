// Stand-in for the game platform's servers (gateways, portal, pay, sign-in): they are not rebuilt
// here; this loopback server keeps every request and answers in the shapes the app reads.
package rendavik.cs.com.rendavik.start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

public class PlatformServer {

    public static class Request {
        public final String method, host, path;
        public final Map<String, String> params;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    private static PlatformServer instance;

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> downHosts = new CopyOnWriteArraySet<>();
    private HttpServer server;

    public static synchronized PlatformServer start() {
        if (instance == null) {
            try {
                PlatformServer s = new PlatformServer();
                s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.server.createContext("/", s::handle);
                s.server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "platform-server");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, so its dispatcher thread is a daemon too
                Thread starter = new Thread(s.server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                instance = s;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void down(String host) {
        downHosts.add(host);
    }

    public void clear() {
        requests.clear();
        downHosts.clear();
    }

    public Request find(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("X-Original-Host");
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new TreeMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        decode(read(ex.getRequestBody()), params);
        Request req = new Request(ex.getRequestMethod(), host, path, params);
        requests.add(req);
        String body = null;
        int code = 503;
        if (!downHosts.contains(host)) {
            try {
                body = answer(req);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            code = body == null ? 404 : 200;
        }
        byte[] out = (body == null ? "" : body).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String answer(Request r) throws JSONException {
        Map<String, String> p = r.params;
        switch (r.path) {
            case "/h5/api/tj.php":
                return new JSONObject().put("status", 1).put("game", p.get("game")).toString();
            case "/h5/pay.php": {
                String order = p.get("game") + "_" + p.get("username") + "_" + p.get("amount");
                if (!"POST".equals(r.method) || p.get("json") == null) {
                    return "<html><body><h3>支付</h3><a href=\"alipays://platformapi/startapp\">支付宝</a></body></html>";
                }
                if ("2".equals(p.get("json"))) {
                    return new JSONObject().put("mweb_url", "https://wx.pay.example/mweb?order=" + order)
                            .put("referer", "https://pay.example/").toString();
                }
                if ("1".equals(p.get("new_sign"))) {
                    return new JSONObject().put("query", "out_trade_no=\"" + order + "\"&total_fee=\"" + p.get("amount")
                            + "\"&subject=\"" + p.get("gid") + "\"").toString();
                }
                return new JSONObject().put("body", "game " + p.get("game")).put("mch_create_ip", "127.0.0.1")
                        .put("order_id", order).put("order_name", "order " + p.get("gid")).put("mch_id", "mch" + p.get("pid"))
                        .put("nonce_str", "nonce" + order.hashCode()).put("notify_url", "https://pay.example/notify.php")
                        .put("out_trade_no", order).put("service", "pay.weixin.wappay").put("total_fee", p.get("amount"))
                        .put("version", "2.0").put("sign", "sign" + order.hashCode()).put("amount", p.get("amount"))
                        .put("mchId", "mch" + p.get("pid")).put("discount_money", "0").toString();
            }
            case "/api/sdk.php": {
                String postfix = String.valueOf(p.get("postfix"));
                JSONObject o = new JSONObject();
                if (postfix.equals("sdk_gift")) {
                    o.put("url", p.get("map[url]")).put("title", "新手礼包").put("thumb", "礼包" + p.get("map[url]"))
                            .put("ext4", "新手礼包内容").put("ext2", p.get("map[ext2]"));
                } else if (postfix.equals("sdk_game_quit")) {
                    o.put("ext4", "明天再来领奖励").put("url", "https://m.game-portal.example/game/" + p.get("map[title]"));
                } else if (postfix.equals("sdk_notice")) {
                    o.put("title", "公告").put("url", "https://portal.example/notice/" + p.get("map[url]"))
                            .put("ext4", "<p>维护公告</p>").put("btname", "查看").put("time", "3")
                            .put("starttime", "").put("endtime", "2099-12-31 11:59:59");
                } else {
                    return "[]";
                }
                return new JSONArray().put(o).toString();
            }
            case "/api/qq_group.php":
                return "key" + p.get("game");
            case "/api/sdk_order_report.php": {
                String user = p.get("username");
                if (user == null || user.isEmpty()) return "[]";
                String id = p.get("game") + "_" + user + "_";
                return new JSONArray()
                        .put(new JSONObject().put("order_id", id + 1).put("pay_way", "alipay").put("money", "6.00"))
                        .put(new JSONObject().put("order_id", id + 2).put("pay_way", "weixin").put("money", "30.00"))
                        .toString();
            }
            // Only the code is read here, whereas WeChat's own endpoint also requires the app id
            // and secret.
            case "/sns/oauth2/access_token":
                if (p.get("code") == null || p.get("code").isEmpty()) {
                    return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
                }
                // The token and openid are just the code with a prefix (code c1 gives token_c1 and
                // openid_c1), whereas WeChat's service issues its own values.
                return new JSONObject().put("access_token", "token_" + p.get("code")).put("openid", "openid_" + p.get("code"))
                        .put("expires_in", 7200).put("scope", "snsapi_userinfo").toString();
            case "/sns/userinfo":
                // The nickname and image come from the openid alone with no token check, unlike
                // WeChat's userinfo endpoint.
                return new JSONObject().put("nickname", "玩家" + p.get("openid"))
                        .put("headimgurl", "https://img.example/" + p.get("openid") + ".png").toString();
            case "/api/get_openid.php":
                return new JSONObject().put("LOGIN_ACCOUNT", "wx_" + p.get("openid")).toString();
            default:
                return null;
        }
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(lenient(k), lenient(v));
        }
    }

    private static String lenient(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) bos.write(buf, 0, len);
        return new String(bos.toByteArray(), "UTF-8");
    }
}
