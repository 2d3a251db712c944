/*
 * Stand-in for the movie site behind Constants.JsonUrl, which can't be reached from here: an HTTP
 * server on localhost. POST /users/getHomePageMovieData answers with the server's date and the
 * movie that the data file features on that weekday (status "1"), or the date alone (status "0")
 * where the day has none. GET /images/NAME serves the image files beside the data file.
 * By itself: java stubs/moviesite/MovieSite.java [data file] [port]
 */
package moviesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class MovieSite {

	/** One line a weekday: day, movie name, start time, movie id and image file, tab-separated. */
	public static final Path WEEK = Paths.get("stubs", "moviesite", "week.tsv");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

	private final HttpServer server;
	private final Path data;

	public MovieSite(Path data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/users/getHomePageMovieData", this::movieData);
		server.createContext("/images/", this::image);
		server.start();
	}

	/** The address that Constants.JsonUrl takes. */
	public String movieDataUrl() {
		return url() + "/users/getHomePageMovieData";
	}

	public void stop() {
		server.stop(0);
	}

	private String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	private void movieData(HttpExchange exchange) throws IOException {
		LocalDate today = LocalDate.now();
		String json = "{\"date\":\"" + today.format(DATE) + "\",\"status\":\"0\"}";
		for (String line : Files.readAllLines(data)) {
			String[] f = line.split("\t");
			if (f[0].equalsIgnoreCase(today.getDayOfWeek().name())) {
				json = "{\"date\":\"" + today.format(DATE) + "\",\"status\":\"1\",\"movie_name\":\""
						+ quote(f[1]) + "\",\"start_time\":\"" + quote(f[2]) + "\",\"movie_id\":\""
						+ quote(f[3]) + "\",\"image_url\":\"" + url() + "/images/" + f[4] + "\"}";
			}
		}
		send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException {
		Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
		Path file = data.toAbsolutePath().resolveSibling(name);
		if (Files.isRegularFile(file)) {
			send(exchange, 200, Files.readAllBytes(file));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static String quote(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		Path data = args.length > 0 ? Paths.get(args[0]) : WEEK;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		System.out.println("Movie site at " + new MovieSite(data, port).movieDataUrl());
	}
}
