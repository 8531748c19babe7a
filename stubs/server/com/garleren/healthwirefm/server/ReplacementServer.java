/*
 * Replacement for the app's servers (its API, the video feeds and the media), which can't be had
 * here: a small working server on this machine. It serves the feeds, media files and episodes in a
 * data folder (stubs/data), keeps favorites, subscribers and sent welcome mails in memory, and
 * answers every purchase verification "not verified", since the app's Play key can't be had.
 * The app reaches it through the system property healthwirefm.server; run it by itself with
 * `java -cp target/test-classes com.garleren.healthwirefm.server.ReplacementServer PORT`.
 */
package com.garleren.healthwirefm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReplacementServer {

    public final List<Map<String, String>> favorites = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> subscribers = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> welcomeMails = Collections.synchronizedList(new ArrayList<>());

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final HttpServer server;
    private final Path data;

    /** Starts serving on 127.0.0.1 at the port (0: any free one) from the data folder. */
    public ReplacementServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // feed files name their media as {server}/media/..., pointing back here
        server.createContext("/feeds/", exchange -> {
            byte[] feed = read("feeds", exchange);
            send(exchange, 200, feed == null ? null : new String(feed, StandardCharsets.UTF_8)
                    .replace("{server}", address()).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/", exchange -> send(exchange, 200, read("media", exchange)));
        server.createContext("/api/episodes", exchange -> {
            Path episodes = data.resolve("episodes").resolve(form(exchange.getRequestURI().getRawQuery()).get("show_id") + ".json");
            send(exchange, 200, Files.exists(episodes) ? Files.readAllBytes(episodes) : "[]".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/api/favorites", this::favorites);
        server.createContext("/api/subscribers", exchange -> {
            Map<String, String> subscriber = form(body(exchange));
            subscriber.put("id", String.valueOf(nextId.getAndIncrement()));
            subscribers.add(subscriber);
            send(exchange, 200, ("{\"id\": \"" + subscriber.get("id") + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/api/welcome", exchange -> {
            welcomeMails.add(form(body(exchange)));
            send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/api/verify", exchange -> {
            body(exchange);
            send(exchange, 200, "{\"verified\": false}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** GET ?user_id= lists the user's favorites, POST adds one and answers its id, DELETE /id removes it. */
    private void favorites(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("POST")) {
            Map<String, String> favorite = form(body(exchange));
            favorite.put("id", String.valueOf(nextId.getAndIncrement()));
            favorites.add(favorite);
            send(exchange, 200, favorite.get("id").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("DELETE")) {
            String id = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
            boolean removed = favorites.removeIf(favorite -> favorite.get("id").equals(id));
            send(exchange, removed ? 200 : 404, new byte[0]);
        } else {
            String userId = form(exchange.getRequestURI().getRawQuery()).getOrDefault("user_id", "");
            StringBuilder json = new StringBuilder("[");
            synchronized (favorites) {
                for (Map<String, String> favorite : favorites) {
                    if (favorite.get("user_id").equals(userId)) {
                        json.append(json.length() > 1 ? "," : "").append(json(favorite));
                    }
                }
            }
            send(exchange, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] read(String folder, HttpExchange exchange) throws IOException {
        Path file = data.resolve(folder).resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static String json(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":\"")
                    .append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("}").toString();
    }

    /** Answers 404 when the content is null (a file that isn't in the data folder). */
    private static void send(HttpExchange exchange, int status, byte[] content) throws IOException {
        if (content == null) {
            status = 404;
            content = new byte[0];
        }
        exchange.getResponseHeaders().add("Content-Type", exchange.getRequestURI().getPath().startsWith("/media/") ? "video/mp4" : "application/json");
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Replacement server at " + server.address());
    }
}
