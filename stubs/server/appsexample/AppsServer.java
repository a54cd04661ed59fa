// Stand-in for the developer's apps server (apps.example), which cannot be reached here: a small
// HTTPS server on 127.0.0.1:443 that serves stubs/apps.json and stubs/icons. The hosts file
// stubs/hosts points apps.example at it; its key is made by keytool at build time (target/stub.jks).
package appsexample;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppsServer {
    private static AppsServer running;

    private HttpsServer server;
    private final File dir;
    private final JSONArray apps;
    /** The appid of every install report received, in order. */
    public final List<String> installReports = Collections.synchronizedList(new ArrayList<>());

    private AppsServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        apps = new JSONObject(new String(Files.readAllBytes(new File(dir, "apps.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("apps");
    }

    /** Starts the server once per JVM, serving the stubs folder, and returns it. */
    public static synchronized AppsServer start() throws Exception {
        if (running != null) {
            return running;
        }
        AppsServer apps = new AppsServer(new File("stubs"));
        KeyStore keys = KeyStore.getInstance("JKS");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/apps/CatLi/author.php", apps::author);
        server.createContext("/apps/CatLi/installapp.php", apps::installApp);
        server.createContext("/icons/", apps::icon);
        server.start();
        apps.server = server;
        running = apps;
        return apps;
    }

    /** Stops the running server, so that requests to apps.example fail. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** author.php?author=NAME: {"last": [...]} with that author's apps. */
    private void author(HttpExchange exchange) throws IOException {
        String author = query(exchange).get("author");
        JSONArray last = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app.optString("author").equals(author)) {
                last.put(app);
            }
        }
        answer(exchange, 200, "application/json", json("last", last));
    }

    /** installapp.php?appid=PACKAGE&...: records the report, answers the app's title. */
    private void installApp(HttpExchange exchange) throws IOException {
        String appId = query(exchange).get("appid");
        installReports.add(appId);
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app.optString("packagename").equals(appId)) {
                answer(exchange, 200, "application/json", json("title", app.optString("title")));
                return;
            }
        }
        answer(exchange, 404, "application/json", json("error", "unknown app"));
    }

    private void icon(HttpExchange exchange) throws IOException {
        File file = new File(dir, exchange.getRequestURI().getPath().substring(1));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static byte[] json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
