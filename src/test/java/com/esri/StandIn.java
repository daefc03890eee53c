/*
 * Starts the map server stub on a free port and puts a local HttpServer proxy in front of it. The
 * proxy appends each request URI to one shared log and then replays the request against the stub.
 * Tests point their layers and tasks at root() or url(), so all traffic passes through the proxy.
 * They then read back what was sent with last() or sent(). The servers, the stub address and the
 * log are all held as system properties, and root() creates them on its first call.
 */
package com.esri;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import mapserver.MapServerStub;

/** The map server stand-in behind a proxy logging each request URI, once per JVM (in the system properties, shared by all class loaders). */
public final class StandIn {
	static final Properties P = System.getProperties();

	/** http://127.0.0.1:port/arcgis of the proxy. */
	public static String root() throws IOException {
		// Locking P stops two callers from starting two proxies. The "standin" key is written
		// last, so it appears only after the stub address and the log are in place.
		synchronized (P) {
			if (P.get("standin") == null) {
				P.put("standin.stub", MapServerStub.start(0).getRoot().replace("/arcgis", ""));
				// The log is a StringBuffer because HttpServer handler threads append to it while
				// the test thread reads it.
				P.put("standin.log", new StringBuffer());
				HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				proxy.createContext("/", StandIn::forward);
				proxy.start();
				// Port 0 lets the OS pick a free port, which is read back only after the proxy has
				// started.
				P.put("standin", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/arcgis");
			}
			return (String) P.get("standin");
		}
	}

	public static String url(String service) throws IOException {
		return root() + "/rest/services/" + service;
	}

	/** Logs the request and answers it as the stand-in does. */
	public static void forward(HttpExchange ex) throws IOException {
		((StringBuffer) P.get("standin.log")).append(ex.getRequestURI() + "\n");
		HttpURLConnection c = (HttpURLConnection) new URL(P.get("standin.stub") + ex.getRequestURI().toString()).openConnection();
		c.setRequestMethod(ex.getRequestMethod());
		// Only the first value of each request header is passed on.
		ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0) {
			c.setDoOutput(true);
			c.getOutputStream().write(body);
		}
		int status = c.getResponseCode();
		// HttpURLConnection's getInputStream throws for a status of 400 or more, so error bodies
		// come from getErrorStream. That stream can be null when there is no body, which gives an
		// empty array.
		InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
		body = in == null ? new byte[0] : in.readAllBytes();
		ex.getResponseHeaders().set("Content-Type", c.getContentType());
		// A length of -1 tells HttpServer the response has no body. Any other value becomes the
		// Content-Length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** The decoded parameters of the last request whose path contains part, and its "path". */
	public static Map<String, String> last(String part) {
		// The log is walked from its newest line backwards, so the most recent matching request
		// wins.
		String[] log = P.get("standin.log").toString().split("\n");
		for (int i = log.length - 1; i >= 0; i--) {
			URI u = URI.create(log[i]);
			// "path" goes in before the query parameters, so a query parameter that is itself
			// named path would overwrite it.
			Map<String, String> m = new HashMap<>(Map.of("path", u.getPath()));
			for (String kv : u.getRawQuery() == null ? new String[0] : u.getRawQuery().split("&"))
				m.put(kv.split("=")[0], URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
			if (u.getPath().contains(part))
				return m;
		}
		throw new AssertionError("no request to " + part);
	}

	/** The named parameters (or "path") of last(part), space-separated. */
	public static String sent(String part, String... names) {
		// A name the request did not carry maps to null, which str prints as "null".
		return str(Arrays.stream(names).map(last(part)::get).toArray());
	}

	/** The values, space-separated. */
	public static String str(Object... values) {
		StringJoiner j = new StringJoiner(" ");
		for (Object v : values)
			j.add(String.valueOf(v));
		return j.toString();
	}

	/** Waits up to 10 s for the layer's status to leave null. */
	public static STATUS await(Layer layer) throws InterruptedException {
		// The loop waits at most 200 × 50 ms = 10 s. If the status is still null after that, null
		// is returned.
		for (int i = 0; i < 200 && layer.getStatus() == null; i++)
			Thread.sleep(50);
		return layer.getStatus();
	}
}
