/*
 * A stand-in for the video host's search API (YouTube Data API v3 `search`), which can't be had
 * here. It serves GET /youtube/v3/search from videos.tsv beside it (video id, publication date,
 * title): the rows whose title holds every word of `q`, ignoring case, newest first with
 * `order=date`, as {"items":[{"id":{"videoId":..},"snippet":{"title":..,"publishedAt":..}}]}.
 * Run: java stubs/VideoHost.java [port], from the project's folder; the port is 8089 by default.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class VideoHost {

    public static void main(String[] args) throws Exception {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "videos.tsv")))
            videos.add(line.split("\t"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8089), 0);
        server.createContext("/youtube/v3/search", exchange -> {
            String q = "", order = "";
            String query = exchange.getRequestURI().getRawQuery();
            // Parameters other than q and order, part among them, are ignored here, while the real
            // search endpoint rejects a request without part.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("q")) q = value.toLowerCase();
                if (kv[0].equals("order")) order = value;
            }
            List<String[]> found = new ArrayList<>();
            for (String[] video : videos) {
                boolean all = true;
                for (String word : q.trim().split("\\s+"))
                    all &= video[2].toLowerCase().contains(word);
                if (all) found.add(video);
            }
            // Without order=date the rows keep file order here, whereas the real endpoint ranks by
            // relevance and returns five results per page unless maxResults is given.
            if (order.equals("date")) found.sort((a, b) -> b[1].compareTo(a[1]));
            StringBuilder json = new StringBuilder("{\"items\":[");
            for (String[] video : found)
                json.append(json.length() > 10 ? "," : "").append("{\"id\":{\"videoId\":\"").append(video[0])
                        .append("\"},\"snippet\":{\"title\":\"").append(video[2].replace("\"", "\\\""))
                        .append("\",\"publishedAt\":\"").append(video[1]).append("\"}}");
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("VideoHost listening on " + server.getAddress());
    }
}
