// Stand-in for the VK API server (api.vkontakte.ru), which can't be reached from here: a JDK-only
// HTTPS server that answers the two methods the app calls, in the old API's shape, from its own
// data file (data.tsv), and serves the photos' images from images/.
// Run: java VkServer.java <folder with data.tsv and images/> <PKCS12 key store> <password> <port>
// (run-with-vk.sh makes the key store and starts it).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VkServer {
    static final String IMAGES = "https://api.vkontakte.ru/images/";
    static Path folder;
    static final List<String[]> wall = new ArrayList<>();
    static final List<String[]> photos = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        folder = Path.of(args[0]);
        // data.tsv: "wall <domain> <owner_id> <id> <from_id> <date> <text> <images>" (newest first)
        // and "photo <owner_id> <album_id> <pid> <created> <image> <text>", tab-separated.
        for (String line : Files.readAllLines(folder.resolve("data.tsv"))) {
            String[] row = line.split("\t");
            if (row[0].equals("wall")) wall.add(row);
            else if (row[0].equals("photo")) photos.add(row);
        }
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/method/", VkServer::method);
        server.createContext("/images/", VkServer::image);
        server.start();
        System.out.println("VK stand-in listening on 127.0.0.1:" + args[3]);
    }

    static void method(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String name = exchange.getRequestURI().getPath().substring("/method/".length());
        try {
            if (name.equals("photos.get")) send(exchange, 200, "{\"response\":" + photosGet(query) + "}");
            else if (name.equals("wall.get")) send(exchange, 200, "{\"response\":" + wallGet(query) + "}");
            else send(exchange, 404, error(3, "Unknown method passed"));
        } catch (RuntimeException e) {
            // The real VK API reports errors like these with HTTP status 200 and the error object
            // in the body; this stub sends them with status 404 or 400 instead.
            send(exchange, 400, error(100, "One of the parameters specified was missing or invalid"));
        }
    }

    /** The photos of one album, oldest first, or newest first with rev=1; at most count (50). */
    static String photosGet(Map<String, String> query) {
        String owner = query.get("owner_id"), album = query.get("album_id");
        if (owner == null || album == null) throw new IllegalArgumentException();
        List<String[]> found = new ArrayList<>();
        for (String[] p : photos) if (p[1].equals(owner) && p[2].equals(album)) found.add(p);
        Comparator<String[]> byCreated = Comparator.comparingLong(p -> Long.parseLong(p[4]));
        found.sort("1".equals(query.get("rev")) ? byCreated.reversed() : byCreated);
        List<String> items = new ArrayList<>();
        // The real photos.get also takes an offset; this stub ignores it and always starts from
        // the first matching photo.
        for (String[] p : found.subList(0, Math.min(found.size(), Integer.parseInt(query.getOrDefault("count", "50"))))) {
            // Here src and src_big are the same image, where the real API gives links to different
            // sizes.
            items.add("{\"pid\":" + p[3] + ",\"aid\":" + p[2] + ",\"owner_id\":" + p[1] + ",\"created\":" + p[4]
                    + ",\"src\":\"" + IMAGES + p[5] + "\",\"src_big\":\"" + IMAGES + p[5] + "\",\"text\":" + quote(p[6]) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    /** The total, then the posts from offset on, at most count (20); filter=owner keeps the owner's own. */
    static String wallGet(Map<String, String> query) {
        String domain = query.get("domain");
        if (domain == null) throw new IllegalArgumentException();
        List<String[]> found = new ArrayList<>();
        for (String[] w : wall) {
            if (w[1].equals(domain) && (!"owner".equals(query.get("filter")) || w[4].equals(w[2]))) found.add(w);
        }
        List<String> items = new ArrayList<>();
        items.add(String.valueOf(found.size()));
        int offset = Math.min(found.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
        int end = Math.min(found.size(), offset + Integer.parseInt(query.getOrDefault("count", "20")));
        for (String[] w : found.subList(offset, end)) {
            List<String> attachments = new ArrayList<>();
            for (String image : w[7].split(",")) {
                attachments.add("{\"type\":\"photo\",\"photo\":{\"owner_id\":" + w[2] + ",\"src\":\"" + IMAGES + image
                        + "\",\"src_big\":\"" + IMAGES + image + "\"}}");
            }
            items.add("{\"id\":" + w[3] + ",\"from_id\":" + w[4] + ",\"to_id\":" + w[2] + ",\"date\":" + w[5]
                    + ",\"text\":" + quote(w[6]) + ",\"attachments\":[" + String.join(",", attachments) + "]}");
        }
        return "[" + String.join(",", items) + "]";
    }

    static void image(HttpExchange exchange) throws IOException {
        Path file = folder.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, error(0, "Not found"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String error(int code, String message) {
        return "{\"error\":{\"error_code\":" + code + ",\"error_msg\":" + quote(message) + "}}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
