// Stand-in for the maker's server (https://<sdk_domain>/...): a small HTTPS server on 127.0.0.1 that answers
// the SDK's entry, currency, order and login calls from its data files and what it has recorded.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static Path data;
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>(); // token -> order
    private static final Map<String, String> accounts = new HashMap<>(); // "ltype:id" -> server uid

    public static void main(String[] args) throws Exception {
        char[] pw = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(args[1]), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        data = Paths.get(args[3]);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer listening on https://127.0.0.1:" + args[0] + " data " + data);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath(), act = q.getOrDefault("act", "");
        String body = null;
        if (path.equals("/api/checkv2.php") && act.equals("entry")) body = file("entry", q.get("app"));
        else if (path.equals("/getdata.html") && act.equals("currency")) body = file("currency", q.get("package"));
        else if (path.equals("/api/ggorder.php") && act.equals("add")) body = addOrder(q);
        else if (path.equals("/api/userv2.php") && act.equals("login")) body = login(q);
        int status = body == null ? 404 : 200;
        byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        String shown = body == null ? "" : body.replaceAll("\\s+", " ");
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + (shown.length() > 120 ? shown.substring(0, 120) + "..." : shown));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String file(String dir, String pkg) throws IOException {
        if (pkg == null || !pkg.matches("[A-Za-z0-9_.]+")) return null;
        Path f = data.resolve(dir).resolve(pkg + ".json");
        return Files.isRegularFile(f) ? Files.readString(f) : null;
    }

    private static String addOrder(Map<String, String> q) {
        String token = q.get("token");
        if (token == null || token.isEmpty()) return "{\"code\":0,\"error\":\"missing token\"}";
        boolean known = orders.putIfAbsent(token, q) != null;
        return "{\"code\":1,\"consume\":" + (known ? 1 : 0) + "}";
    }

    private static synchronized String login(Map<String, String> q) {
        String adid = q.get("adid"), uid = q.get("uid"), token = q.get("token"), ltype = q.getOrDefault("ltype", "0");
        if (adid == null || adid.isEmpty()) return "{\"code\":-1,\"error\":\"missing adid\"}";
        String key;
        if (ltype.equals("0")) key = "0:" + adid;
        else if (ltype.equals("1") || ltype.equals("2")) {
            if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) return "{\"code\":-2,\"error\":\"missing token\"}";
            key = ltype + ":" + uid;
        } else return "{\"code\":-3,\"error\":\"unknown ltype\"}";
        String sid = accounts.computeIfAbsent(key, k -> String.valueOf(100001 + accounts.size()));
        return "{\"code\":1,\"uid\":\"" + sid + "\"}";
    }
}
