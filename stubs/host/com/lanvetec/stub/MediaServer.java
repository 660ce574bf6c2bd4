/*
 * Stand-in for the content server that the database's media URLs point at (not the real host): a
 * small HTTP file server on loopback serving the sample files in stubs/media/.
 */
package com.lanvetec.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves GET requests from a folder by URL path, on 127.0.0.1. A suffix from the
 * first '&' or '?' is ignored, so "/audio/w001.mp3&v=1" serves audio/w001.mp3. Missing files
 * answer 404.
 */
public class MediaServer {

	/** The system property naming the port; the pom sets it. */
	public static final String PORT_PROPERTY = "media.port";
	public static final int DEFAULT_PORT = 8637;
	/** The folder served, relative to the working directory (the project root under Maven). */
	public static final String DEFAULT_ROOT = "stubs/media";

	private final HttpServer server;
	private final File root;

	private MediaServer(HttpServer server, File root) {
		this.server = server;
		this.root = root;
	}

	/**
	 * The port from the system property media.port, or 8637.
	 */
	public static int port() {
		return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
	}

	/**
	 * Starts on the port from media.port, serving stubs/media.
	 */
	public static MediaServer start() throws IOException {
		return start(port());
	}

	/**
	 * Starts on the given port, serving stubs/media.
	 */
	public static MediaServer start(int port) throws IOException {
		return start(port, new File(DEFAULT_ROOT));
	}

	/**
	 * Starts on 127.0.0.1 at the given port (0 picks a free one), serving the given folder.
	 */
	public static MediaServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final MediaServer media = new MediaServer(server, root.getCanonicalFile());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				media.serve(exchange);
			}
		});
		server.start();
		return media;
	}

	/** The port it listens on. */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			File file = find(exchange.getRequestURI().getRawPath());
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/**
	 * The file for a raw URL path, cut at the first '&' or '?'; null if missing or outside the
	 * folder.
	 */
	private File find(String rawPath) throws IOException {
		String path = rawPath;
		int amp = path.indexOf('&');
		if (amp >= 0)
			path = path.substring(0, amp);
		int query = path.indexOf('?');
		if (query >= 0)
			path = path.substring(0, query);
		path = java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
		File file = new File(root, path).getCanonicalFile();
		if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile())
			return null;
		return file;
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".mp3"))
			return "audio/mpeg";
		return "application/octet-stream";
	}

	/**
	 * Runs the server alone until killed: [port [folder]], else media.port and stubs/media.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : port();
		File root = new File(args.length > 1 ? args[1] : DEFAULT_ROOT);
		MediaServer media = start(port, root);
		System.out.println("Serving " + root.getCanonicalPath() + " at http://127.0.0.1:" + media.getPort() + "/");
		Thread.currentThread().join();
	}
}
