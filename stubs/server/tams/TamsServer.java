/*
 * Backend replacement for the app's TAMS web services (stubs/server). The real backend can't be had
 * here, so this small server answers POST .../TAMS/RS/<section>/<endpoint> with JSON computed from
 * its own store (Store), seeded from stubs/seed.json; requests change the store.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=tams.TamsServer -Dtams.port=PORT
 * The app then finds it through WebserviceTask.URL = http://127.0.0.1:PORT/TAMS/RS/ .
 */
package tams;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TamsServer {

    /** One web service: takes the posted JSON (an empty object when the body is not JSON). */
    public interface Endpoint {
        Object handle(JSONObject request) throws JSONException;
    }

    private static final String ROOT = "/TAMS/RS/";

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public TamsServer(int port, Store store) throws IOException {
        this.store = store;
        LoginApi.register(this);
        EmpMasterApi.register(this);
        DashboardApi.register(this);
        ManagerApi.register(this);
        ShiftApi.register(this);
        HolidayApi.register(this);
        LeaveApi.register(this);
        ExceptionApi.register(this);
        ReportApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::serve);
        http.start();
    }

    /** Registers the endpoint for a path such as "login/STAuthenticateLogin". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String body = read(exchange.getRequestBody());
        Endpoint endpoint = endpoints.get(path);
        String reply;
        // Every reply is a JSON body with status 200: the app reads error statuses as a null body
        // and crashes.
        try {
            if (endpoint == null) {
                reply = new JSONObject().put("errorMsg", "Unknown service " + path).toString();
            } else {
                JSONObject request;
                try {
                    request = new JSONObject(body);
                } catch (JSONException notJson) {
                    request = new JSONObject();
                }
                synchronized (store) {
                    reply = String.valueOf(endpoint.handle(request));
                }
            }
        } catch (Exception e) {
            reply = "{\"errorMsg\":" + JSONObject.quote("Server error: " + e) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tams.port", 8080);
        String seed = args.length > 1 ? args[1] : System.getProperty("tams.seed", "stubs/seed.json");
        TamsServer server = new TamsServer(port, Store.load(seed));
        System.out.println("TAMS backend replacement listening at " + server.url());
    }

    /** The endpoint registered for the path, so that a test can wrap it. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }
}
