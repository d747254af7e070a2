// Stand-in for WeChat's sign-in API, which is not rebuilt: a JDK HTTP server on 127.0.0.1 and a free
// port, with the /sns paths that SDKUtils asks and WeChat's JSON field names. A code is exchanged
// once; only the newest access token of an openid is current; a refresh token that it issued gives
// a new access token. Every refusal is an errcode and errmsg; an unknown path answers 404.
package wechat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves each request under one lock: it parses the query into a map, dispatches on the path, and
 * the oauth2 paths mint random tokens into the maps that the auth and userinfo paths then check.
 */
public class WeChatApiServer {
    private static final String INVALID_TOKEN = "invalid credential, access_token is invalid or not latest";
    private final HttpServer server;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> currentTokens = new HashMap<>(); // openid -> access token
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> openid

    public WeChatApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String openid = query.get("openid");
        boolean current = query.get("access_token") != null && query.get("access_token").equals(currentTokens.get(openid));
        Map<String, ?> answer;
        switch (exchange.getRequestURI().getPath()) {
            // The appid, secret and grant_type parameters are never read here, whereas WeChat
            // refuses a wrong appid or secret.
            case "/sns/oauth2/access_token":
                String code = query.get("code");
                if (code == null || code.isEmpty() || !usedCodes.add(code)) {
                    answer = error(40029, "invalid code");
                } else {
                    openid = "o" + random();
                    String refreshToken = random();
                    refreshTokens.put(refreshToken, openid);
                    answer = tokens(openid, refreshToken);
                }
                break;
            case "/sns/oauth2/refresh_token":
                openid = refreshTokens.get(query.get("refresh_token"));
                answer = openid == null ? error(40030, "invalid refresh_token") : tokens(openid, query.get("refresh_token"));
                break;
            case "/sns/auth":
                answer = current ? error(0, "ok") : error(40001, INVALID_TOKEN);
                break;
            case "/sns/userinfo":
                answer = !current ? error(40001, INVALID_TOKEN) : Map.of("openid", openid, "nickname", "player " + openid.substring(1, 7),
                        "sex", 0, "province", "", "city", "", "country", "", "headimgurl", "", "privilege", List.of());
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, ?> tokens(String openid, String refreshToken) {
        String accessToken = random();
        currentTokens.put(openid, accessToken);
        // Nothing here ever expires a token, although expires_in says 7200 seconds; WeChat's
        // access tokens lapse after that time.
        return Map.of("access_token", accessToken, "expires_in", 7200, "refresh_token", refreshToken, "openid", openid,
                "scope", "snsapi_userinfo");
    }

    private static Map<String, ?> error(int errcode, String errmsg) {
        return Map.of("errcode", errcode, "errmsg", errmsg);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
