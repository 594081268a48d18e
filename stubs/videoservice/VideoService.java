// Stand-in for the video SDK's service, on a free loopback port
package videoservice;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.StringJoiner;

public class VideoService implements HttpHandler {
	public final StringBuffer events = new StringBuffer();
	public final String address;

	public VideoService() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		address = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/", this);
		server.start();
	}

	// GET /search?id=N&limit=L: up to L videos of videos.jsonl but N, BASE set to this address;
	// other GETs: the files here; POST: an event in its query, printed and kept
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Path file = Paths.get("stubs/videoservice" + exchange.getRequestURI().getPath());
		String answer = "";
		if (exchange.getRequestMethod().equals("POST")) {
			System.out.println("event received: " + query);
			events.append(query + "\n");
			answer = "ok";
		} else if (query != null) {
			String id = query.replaceAll(".*\\bid=(\\d+).*", "\"id\": $1,");
			int limit = Integer.parseInt(query.replaceAll(".*limit=(\\d+).*", "$1"));
			StringJoiner found = new StringJoiner(",", "[", "]");
			for (String video : Files.readAllLines(file.resolveSibling("videos.jsonl"))) {
				if (!video.contains(id) && limit-- > 0) {
					found.add(video.replace("BASE", address));
				}
			}
			answer = found.toString();
		}
		byte[] out = Files.isRegularFile(file) ? Files.readAllBytes(file) : answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length > 0 ? out.length : -1);
		exchange.getResponseBody().write(out);
		exchange.close();
	}
}
