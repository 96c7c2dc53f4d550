// Stand-in for the retailer's servers: one HTTP and HTTPS server answering every URL the app calls.
package com.dalvezo.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves data.example, catalog-api.example, catalog.example, www.store.example and the static maps
 * of maps.googleapis.com over HTTP and tracking.example and analytics.example over HTTPS, one handler dispatching on the Host header
 * and the path. Replies are computed from the data set in System property stub.data.dir
 * (default stubs/data); tracking requests are decoded and kept.
 *
 * System properties: stub.server.address (default 127.0.0.1, ports 80 and 443),
 * stub.server.keystore (PKCS12, password "changeit", alias server), stub.data.dir.
 */
public final class StubServer {

    /** One tracking request that was decoded and kept. */
    public static final class Received {
        public final String host;
        public final String path;
        public final String method;
        /** The decoded JSON text; for plain query parameters, a JSON object of them. */
        public final String body;
        public final Map<String, String> params;

        Received(String host, String path, String method, String body, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.body = body;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + body;
        }
    }

    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;
    private static final String PASSWORD = "changeit";

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static DataSet data;

    private static final List<Received> RECEIVED = new ArrayList<>();
    private static final Map<String, Integer> STATUS = new LinkedHashMap<>();
    private static final Map<String, Integer> FAIL_ONCE = new LinkedHashMap<>();
    /** Customer details kept by registerCustomersDetails, by applicationGUID and customerIdentifier. */
    private static final Map<String, Object> CUSTOMERS = new HashMap<>();

    private StubServer() {
    }

    /** Binds both servers once; later calls do nothing while they run. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        String address = System.getProperty("stub.server.address", "127.0.0.1");
        String keystore = System.getProperty("stub.server.keystore");
        if (keystore == null) {
            throw new IllegalStateException("System property stub.server.keystore is not set");
        }
        try {
            data = new DataSet(Paths.get(System.getProperty("stub.data.dir", "stubs/data")));
            executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            HttpHandler handler = StubServer::handle;

            http = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 0);
            http.createContext("/", handler);
            http.setExecutor(executor);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            // Conscrypt, not SunJSSE: under Robolectric, Conscrypt comes first among the providers
            // and a SunJSSE HttpsServer drops its connections.
            SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            tls.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(address, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", handler);
            https.setExecutor(executor);

            http.start();
            https.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    // ---- test hooks -----------------------------------------------------------------------

    /** The tracking requests decoded and kept so far, in order. */
    public static List<Received> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public static void clearReceived() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    /** The next request whose host, path and query contain pathPart is answered with status. */
    public static void failNext(String pathPart, int status) {
        synchronized (STATUS) {
            FAIL_ONCE.put(pathPart, status);
        }
    }

    /** Every request whose host, path and query contain pathPart is answered with status. */
    public static void setStatus(String pathPart, int status) {
        synchronized (STATUS) {
            STATUS.put(pathPart, status);
        }
    }

    /** Drops the statuses set, the kept requests and the kept customer details. */
    public static void reset() {
        synchronized (STATUS) {
            STATUS.clear();
            FAIL_ONCE.clear();
        }
        synchronized (CUSTOMERS) {
            CUSTOMERS.clear();
        }
        clearReceived();
    }

    private static Integer forcedStatus(String target) {
        synchronized (STATUS) {
            for (Map.Entry<String, Integer> entry : FAIL_ONCE.entrySet()) {
                if (target.contains(entry.getKey())) {
                    FAIL_ONCE.remove(entry.getKey());
                    return entry.getValue();
                }
            }
            for (Map.Entry<String, Integer> entry : STATUS.entrySet()) {
                if (target.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    // ---- dispatch -------------------------------------------------------------------------

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            Integer forced = forcedStatus(host + path + (query == null ? "" : "?" + query));
            if (forced != null) {
                send(exchange, forced, "text/plain", new byte[0], false);
                return;
            }
            Map<String, String> params = params(query);
            switch (host) {
                case "data.example":
                    dataHost(exchange, path, params);
                    break;
                case "catalog-api.example":
                case "catalog.example":
                    catalogHost(exchange, host, path);
                    break;
                case "www.store.example":
                    if (path.equals("/webservice/iphone/stockProduit.php")) {
                        json(exchange, data.stock(params.get("id_produit"), params.get("id_magasin")));
                    } else {
                        notFound(exchange);
                    }
                    break;
                case "tracking.example":
                case "analytics.example":
                    tracking(exchange, host, path, params, body);
                    break;
                case "maps.googleapis.com":
                    staticMap(exchange, path, params);
                    break;
                default:
                    notFound(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            exchange.close();
        }
    }

    private static void dataHost(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (path.equals("/WebService/getdata.ashx")) {
            if ("ok".equals(params.get("select_styles"))) {
                json(exchange, data.styles());
            } else if ("ok".equals(params.get("select_magasins"))) {
                json(exchange, data.stores());
            } else if ("ok".equals(params.get("select_tracts"))) {
                json(exchange, data.tracts());
            } else {
                notFound(exchange);
            }
        } else if (path.matches("/img/[^/]+\\.png")) {
            String name = path.substring("/img/".length(), path.length() - ".png".length());
            send(exchange, 200, "image/png", png(160, 120, name), false);
        } else {
            notFound(exchange);
        }
    }

    /** A static map: a solid picture of the size asked for, its colour from the centre named. */
    private static void staticMap(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String size = params.getOrDefault("size", "");
        // Google's Static Maps API renders a real map and can place it from markers or a path
        // without a center. This stub answers 404 unless the path is /maps/api/staticmap, size is
        // one to four digits, an x and one to four digits, and center is present. It ignores every
        // other parameter.
        if (path.equals("/maps/api/staticmap") && size.matches("\\d{1,4}x\\d{1,4}") && params.containsKey("center")) {
            String[] sides = size.split("x");
            // Instead of a map, the reply is one solid colour taken from a CRC of the center text,
            // with each channel between 48 and 208. For example, a CRC byte of 0 gives 48 and a
            // byte of 255 gives 48 + 160 = 208.
            send(exchange, 200, "image/png", png(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]), params.get("center")), false);
        } else {
            notFound(exchange);
        }
    }

    private static void catalogHost(HttpExchange exchange, String host, String path) throws IOException {
        if (path.startsWith("/json/EAN-")) {
            Map<String, Object> sheet = data.sheet(path.substring("/json/EAN-".length()));
            if (sheet == null) {
                notFound(exchange);
            } else {
                json(exchange, sheet);
            }
        } else if (host.equals("catalog-api.example") && path.equals("/json/Controls/Menu.cxml")) {
            json(exchange, data.menu());
        } else if (host.equals("catalog-api.example") && path.startsWith("/json/")) {
            Map<String, Object> list = data.productList(decode(path.substring("/json".length())));
            if (list == null) {
                notFound(exchange);
            } else {
                json(exchange, list);
            }
        } else {
            notFound(exchange);
        }
    }

    // ---- tracking -------------------------------------------------------------------------

    private static void tracking(HttpExchange exchange, String host, String path, Map<String, String> params,
            byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.equals("/registerPushAdress.ashx")) {
            if (isEmpty(params.get("applicationGUID")) || isEmpty(params.get("deviceIdentifier"))
                    || isEmpty(params.get("pushAdress"))) {
                send(exchange, 406, "text/plain", new byte[0], false);
                return;
            }
            keep(new Received(host, path, method, Json.write(new LinkedHashMap<String, Object>(params)), params));
            send(exchange, 200, "text/plain", new byte[0], false);
            return;
        }
        if (!path.equals("/registerNavigation.ashx") && !path.equals("/registerDeviceApplicationsDetails.ashx")
                && !path.equals("/registerCustomersDetails.ashx") && !path.equals("/getCustomersDetails.ashx")) {
            notFound(exchange);
            return;
        }
        // A body posted raw, or hex in ?data=: a 4-byte little-endian length, then gzip of JSON.
        byte[] payload = method.equals("POST") ? body : hex(params.get("data"));
        Map<String, Object> json = payload == null ? null : unpack(payload);
        if (json == null) {
            send(exchange, 406, "text/plain", new byte[0], false);
            return;
        }
        keep(new Received(host, path, method, Json.write(json), params));
        String customer = json.get("applicationGUID") + "\n" + json.get("customerIdentifier");
        if (path.equals("/registerCustomersDetails.ashx") && json.get("customerDetails") instanceof Map) {
            synchronized (CUSTOMERS) {
                CUSTOMERS.put(customer, json.get("customerDetails"));
            }
        }
        if (path.equals("/getCustomersDetails.ashx")) {
            Object details;
            synchronized (CUSTOMERS) {
                details = CUSTOMERS.get(customer);
            }
            String reply = Json.write(details == null ? new LinkedHashMap<String, Object>() : details);
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        send(exchange, 200, "text/plain", new byte[0], false);
    }

    private static void keep(Received received) {
        synchronized (RECEIVED) {
            RECEIVED.add(received);
        }
    }

    /** The JSON object of a tracking payload, or null when it does not decode. */
    private static Map<String, Object> unpack(byte[] payload) {
        if (payload.length < 4) {
            return null;
        }
        int length = (payload[0] & 0xff) | (payload[1] & 0xff) << 8 | (payload[2] & 0xff) << 16 | (payload[3] & 0xff) << 24;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(payload, 4, payload.length - 4))) {
            byte[] text = readAll(in);
            if (text.length != length) {
                return null;
            }
            Object value = Json.parse(new String(text, StandardCharsets.UTF_8));
            return value instanceof Map ? Json.object(value) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] hex(String text) {
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    // ---- replies --------------------------------------------------------------------------

    /** JSON replies are gzip: the app reads them through NetworkUtils.openGzipStream. */
    private static void json(HttpExchange exchange, Map<String, Object> value) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8), true);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), false);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes, boolean gzip)
            throws IOException {
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (OutputStream zip = new GZIPOutputStream(out)) {
                zip.write(bytes);
            }
            bytes = out.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A solid PNG whose colour comes from the image name. */
    static byte[] png(int width, int height, String name) throws IOException {
        CRC32 hash = new CRC32();
        hash.update(name.getBytes(StandardCharsets.UTF_8));
        long h = hash.getValue();
        byte r = (byte) (48 + (h & 0xff) * 160 / 255);
        byte g = (byte) (48 + (h >> 8 & 0xff) * 160 / 255);
        byte b = (byte) (48 + (h >> 16 & 0xff) * 160 / 255);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(deflate);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        writeInt(png, content.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- helpers --------------------------------------------------------------------------

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
