// Stand-in for the Dailymotion API, which can't be reached here: GET /videos with the parameters
// the search screen sends answers from the videos in stubs/videos.tsv, and /thumb.png is the
// thumbnail of each. Run it from the project's root with: java stubs/api/DailymotionApi.java PORT
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailymotionApi {

    /** Serves on 127.0.0.1 at port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DailymotionApi::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Dailymotion API stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/thumb.png")) {
            send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/thumb.png")));
        } else if (path.equals("/videos")) {
            send(exchange, "application/json; charset=utf-8", videos(exchange).getBytes(StandardCharsets.UTF_8));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** One page of the videos whose titles hold every word of the search, as the API's JSON. */
    static String videos(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String[] words = params.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("[+\\s]+");
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        List<String[]> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/videos.tsv"), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            boolean all = true;
            for (String word : words)
                all &= video[1].toLowerCase(Locale.ROOT).contains(word);
            if (all) found.add(video);
        }
        // Every video gets the same thumbnail URL, built from this server's own Host header,
        // whereas the Dailymotion API gives each video its own thumbnail URL on its own hosts.
        String thumbnail = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumb.png";
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            String[] video = found.get(i);
            list.append(list.length() == 0 ? "" : ",")
                .append("{\"duration\":").append(video[2])
                .append(",\"id\":\"").append(video[0])
                .append("\",\"thumbnail_url\":\"").append(thumbnail)
                .append("\",\"title\":\"").append(video[1].replace("\\", "\\\\").replace("\"", "\\\""))
                .append("\",\"url\":\"http://www.dailymotion.com/video/").append(video[0]).append('_')
                .append(video[1].toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-").replaceAll("^-|-$", ""))
                .append("\"}");
        }
        return "{\"page\":" + page + ",\"limit\":" + limit + ",\"has_more\":" + (page * limit < found.size())
                + ",\"list\":[" + list + "]}";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
