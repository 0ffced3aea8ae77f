/*
 * A small working replacement for a search-by-image server, for local runs and tests.
 * POST /searchbyimage/upload takes multipart/form-data with the image under the field encoded_image,
 * keeps the bytes in memory and answers 302 to /search?id=<sha-256 prefix>&size=<bytes>[&w=&h=];
 * GET /search?id=... answers an HTML page describing that upload. Malformed uploads get 400.
 * Run: java stubs/searchserver/SearchServer.java [port]   (default 8089, binds 127.0.0.1)
 */
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SearchServer {
    /** Uploaded images by id (the first 16 hex digits of their SHA-256). */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("SearchServer on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/searchbyimage/upload", SearchServer::upload);
        server.createContext("/search", SearchServer::search);
        server.start();
        return server;
    }

    private static void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] image = "POST".equals(ex.getRequestMethod()) ? filePart(type, body, "encoded_image") : null;
        if (image == null || image.length == 0) {
            send(ex, 400, "text/plain", "malformed upload: expected multipart/form-data with encoded_image\n");
            return;
        }
        String digest = sha256(image);
        String id = digest.substring(0, 16);
        IMAGES.put(id, image);
        StringBuilder location = new StringBuilder("/search?id=" + id + "&size=" + image.length);
        BufferedImage img = decode(image);
        if (img != null) location.append("&w=").append(img.getWidth()).append("&h=").append(img.getHeight());
        ex.getResponseHeaders().set("Location", location.toString());
        send(ex, 302, "text/plain", "Found\n");
    }

    private static void search(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] image = query.get("id") == null ? null : IMAGES.get(query.get("id"));
        if (image == null) {
            send(ex, 404, "text/html", "<html><body><h1>No such upload</h1></body></html>\n");
            return;
        }
        BufferedImage img = decode(image);
        String dims = img == null ? "unknown" : img.getWidth() + " x " + img.getHeight();
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>Search result</title></head><body>"
                + "<h1>Search result</h1><ul><li>size: " + image.length + " bytes</li>"
                + "<li>sha-256: " + sha256(image) + "</li><li>dimensions: " + dims + "</li></ul></body></html>\n");
    }

    /** The body of the part named field in a multipart/form-data body, or null if there is none. */
    static byte[] filePart(String contentType, byte[] body, String field) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        if (boundary.isEmpty()) return null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length;
            if (body.length >= headersStart + 2 && body[headersStart] == '-' && body[headersStart + 1] == '-') return null;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:") && lower.contains("form-data")
                        && line.matches("(?s).*[;\\s]name=\"" + Pattern.quote(field) + "\".*")) {
                    return Arrays.copyOfRange(body, headersEnd + 4, end);
                }
            }
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static BufferedImage decode(byte[] image) {
        try {
            return ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
