// Stands in for the game's login server: keeps accounts in memory and answers the SDK's login requests.
// Run alone with `java stubs/server/loginserver/LoginServer.java [port]` (default 8765), or start(port) from tests.
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginServer {

    /** One account. */
    private static class User {
        final long id;
        final String source;
        String name;
        String password;
        String email = "";
        final Set<String> bound = new LinkedHashSet<>();

        User(long id, String source) {
            this.id = id;
            this.source = source;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersByThirdId = new HashMap<>();
    private long nextId = 1;

    private LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1:port, starts serving and returns the server. */
    public static LoginServer start(int port) throws IOException {
        LoginServer loginServer = new LoginServer(port);
        loginServer.server.start();
        return loginServer;
    }

    /** Stops at once and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Login server listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String json;
            synchronized (this) {
                json = answer(path, params);
            }
            if (json == null) {
                System.out.println(path + " -> 404");
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            System.out.println(path + " -> " + json.substring(9, 13));
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The JSON answer for a request, or null for an unknown path. */
    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "user/login": {
                if (missing(p, "loginName", "loginPwd")) return missingAnswer();
                User user = usersByName.get(p.get("loginName"));
                if (user == null || !user.password.equals(p.get("loginPwd"))) {
                    return result("1001", "Wrong account or password.", null);
                }
                return result("1000", "Login success.", user);
            }
            case "user/thirdLoginOrReg": {
                if (missing(p, "thirdPlateId", "thirdPlate")) return missingAnswer();
                String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
                User user = usersByThirdId.get(key);
                if (user != null) return result("1006", "Login success.", user);
                user = newUser(p.get("thirdPlate"));
                usersByThirdId.put(key, user);
                return result("1000", "Register success.", user);
            }
            case "user/register": {
                if (missing(p, "loginName", "loginPwd")) return missingAnswer();
                if (usersByName.containsKey(p.get("loginName"))) {
                    return result("1002", "The account name is taken.", null);
                }
                User user = newUser("efun");
                setAccount(user, p.get("loginName"), p.get("loginPwd"), p.get("email"));
                return result("1000", "Register success.", user);
            }
            case "user/changePassword": {
                if (missing(p, "loginName", "oldPwd", "newPwd")) return missingAnswer();
                User user = usersByName.get(p.get("loginName"));
                if (user == null || !user.password.equals(p.get("oldPwd"))) {
                    return result("1001", "Wrong account or password.", null);
                }
                user.password = p.get("newPwd");
                return result("1000", "Password changed.", user);
            }
            case "user/forgetPassword": {
                if (missing(p, "loginName", "email")) return missingAnswer();
                User user = usersByName.get(p.get("loginName"));
                if (user == null || !user.email.equalsIgnoreCase(p.get("email"))) {
                    return result("1003", "The account and the email do not match.", null);
                }
                return result("1000", "Your password has been sent to your email.", user);
            }
            case "user/bind": {
                if (missing(p, "thirdPlateId", "thirdPlate", "loginName", "loginPwd")) return missingAnswer();
                User user = usersByThirdId.get(p.get("thirdPlate") + ":" + p.get("thirdPlateId"));
                if (user == null) return result("1004", "Unknown id.", null);
                User owner = usersByName.get(p.get("loginName"));
                if (owner != null && owner != user) return result("1002", "The account name is taken.", null);
                if (user.name != null) usersByName.remove(user.name);
                setAccount(user, p.get("loginName"), p.get("loginPwd"), p.get("email"));
                user.bound.add("efun");
                return result("1000", "Bind success.", user);
            }
            case "user/thirdBind": {
                if (missing(p, "userId", "thirdPlateId", "thirdPlate")) return missingAnswer();
                User user = findById(p.get("userId"));
                if (user == null) return result("1004", "Unknown user.", null);
                String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
                if (usersByThirdId.containsKey(key)) {
                    return result("1005", "That account is bound already.", null);
                }
                usersByThirdId.put(key, user);
                user.bound.add(p.get("thirdPlate"));
                return result("1000", "Bind success.", user);
            }
            case "user/checkBound": {
                if (missing(p, "userId")) return missingAnswer();
                User user = findById(p.get("userId"));
                if (user == null) return result("1004", "Unknown user.", null);
                StringBuilder bound = new StringBuilder();
                for (String channel : user.bound) {
                    bound.append(bound.length() == 0 ? "" : ",").append(quote(channel));
                }
                return "{\"code\":\"1000\",\"message\":\"Bound channels found.\",\"source\":" + quote(user.source)
                        + ",\"bound\":[" + bound + "]}";
            }
            default:
                return null;
        }
    }

    private User newUser(String source) {
        User user = new User(nextId++, source);
        usersById.put(user.id, user);
        return user;
    }

    private void setAccount(User user, String name, String password, String email) {
        user.name = name;
        user.password = password;
        user.email = email == null ? "" : email;
        usersByName.put(name, user);
    }

    private User findById(String userId) {
        try {
            return usersById.get(Long.parseLong(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean missing(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) return true;
        }
        return false;
    }

    private static String missingAnswer() {
        return result("1008", "A required parameter is missing.", null);
    }

    /** The answer {code, message}, plus userId, timestamp and sign when it is about a user. */
    private static String result(String code, String message, User user) {
        StringBuilder json = new StringBuilder("{\"code\":\"").append(code).append("\",\"message\":")
                .append(quote(message));
        if (user != null) {
            long timestamp = System.currentTimeMillis();
            json.append(",\"userId\":").append(user.id).append(",\"timestamp\":").append(timestamp)
                    .append(",\"sign\":").append(quote(md5(user.id + "" + timestamp)));
        }
        return json.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
