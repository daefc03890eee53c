// A stand-in for the map server, which can't be had here: it answers the map server's REST protocol
// on 127.0.0.1, computing every answer from the request and the data file (system property
// mapserver.data, default stubs/mapserver/services.json).
package mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class MapServerStub implements HttpHandler {

	static final ObjectMapper JSON = new ObjectMapper();
	/** Keys of services.json that steer the stub and are not part of the protocol. */
	static final Set<String> INTERNAL = Set.of("type", "security", "color", "data");

	/** A failure answered as {"error":{"code","message","details":[detail]}}; no details when detail is null. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;
		final String detail;

		Fail(int code, String message, String detail) {
			super(message);
			this.code = code;
			this.detail = detail;
		}
	}

	record Issued(String referer, long expires) {
	}

	private final HttpServer server;
	private final JsonNode data;
	private final Map<String, Issued> tokens = new ConcurrentHashMap<>();

	private MapServerStub(HttpServer server, JsonNode data) {
		this.server = server;
		this.data = data;
	}

	public static MapServerStub start(int port) throws IOException {
		JsonNode data = JSON.readTree(new File(System.getProperty("mapserver.data", "stubs/mapserver/services.json")));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		MapServerStub stub = new MapServerStub(server, data);
		server.createContext("/", stub);
		server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getRoot() {
		return "http://127.0.0.1:" + getPort() + "/arcgis";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8399).getRoot());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Object answer = route(ex, params(ex));
			if (answer instanceof byte[] png) {
				send(ex, 200, "image/png", png);
			} else {
				send(ex, 200, "application/json", JSON.writeValueAsBytes(answer));
			}
		} catch (Fail f) {
			ObjectNode error = JSON.createObjectNode();
			ObjectNode e = error.putObject("error");
			e.put("code", f.code);
			e.put("message", f.getMessage());
			if (f.detail != null)
				e.putArray("details").add(f.detail);
			send(ex, f.code == 401 ? 401 : 200, "application/json", JSON.writeValueAsBytes(error));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** The query string and a form body merged, names case-insensitive; empty values are left out. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			for (String kv : s == null ? new String[0] : s.split("&")) {
				int i = kv.indexOf('=');
				try {
					String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).trim();
					if (!v.isEmpty())
						p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), v);
				} catch (IllegalArgumentException e) {
					throw new Fail(400, "Unable to complete operation.", "Malformed parameter " + kv);
				}
			}
		}
		return p;
	}

	private Object route(HttpExchange ex, Map<String, String> p) {
		String path = ex.getRequestURI().getPath();
		String[] s = path.split("/");
		if (path.equals("/arcgis/tokens/generateToken"))
			return generateToken(p);
		if (s.length < 6 || !path.startsWith("/arcgis/rest/services/"))
			throw new Fail(404, "Not Found", "No resource at " + path);
		JsonNode svc = data.path("services").path(s[4]);
		if (!svc.path("type").asText().equals(s[5]))
			throw new Fail(404, "Service not found", "No " + s[5] + " named " + s[4]);
		authorize(ex, p, svc);
		List<String> r = Arrays.asList(s).subList(6, s.length);
		String op = r.isEmpty() ? "" : r.get(0);
		if (s[5].equals("ImageServer")) {
			if (r.isEmpty()) {
				return json(p, strip(svc));
			} else if (r.size() == 1 && op.equals("exportImage")) {
				return export(p, svc);
			}
		} else if (r.isEmpty()) {
			return json(p, mapInfo(svc));
		} else if (r.size() == 1 && op.equals("export")) {
			return export(p, svc);
		} else if (r.size() == 4 && op.equals("tile")) {
			return tile(p, svc, r);
		} else if (r.size() == 2 && r.get(1).equals("query")) {
			return json(p, Features.query(dataset(svc, op), p));
		} else if (r.size() == 2 && r.get(1).equals("queryRelatedRecords")) {
			return json(p, Features.related(data.path("datasets"), dataset(svc, op), p));
		}
		throw new Fail(404, "Not Found", "No resource at " + path);
	}

	/** Checks the service's "security" (token or basic) against the request; throws 499, 498 or 401. */
	private void authorize(HttpExchange ex, Map<String, String> p, JsonNode svc) {
		String security = svc.path("security").asText();
		if (security.equals("token")) {
			String token = p.get("token");
			if (token == null)
				throw new Fail(499, "Token Required", null);
			Issued issued = tokens.get(token);
			if (issued == null || !issued.referer().equals(ex.getRequestHeaders().getFirst("Referer"))
					|| issued.expires() < System.currentTimeMillis()) {
				throw new Fail(498, "Invalid Token", null);
			}
		} else if (security.equals("basic")) {
			String header = ex.getRequestHeaders().getFirst("Authorization");
			String[] up = {};
			if (header != null && header.startsWith("Basic ")) {
				try {
					up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
				} catch (IllegalArgumentException e) {
					// not base64: refused below
				}
			}
			if (up.length != 2 || !isUser(up[0], up[1])) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"mapserver\"");
				throw new Fail(401, "Unauthorized access", "Invalid or missing credentials.");
			}
		}
	}

	private boolean isUser(String name, String password) {
		for (JsonNode u : data.path("users")) {
			if (u.path("username").asText().equals(name) && u.path("password").asText().equals(password))
				return true;
		}
		return false;
	}

	private JsonNode generateToken(Map<String, String> p) {
		format(p, "json", null);
		if (!isUser(p.getOrDefault("username", ""), p.getOrDefault("password", "")))
			throw new Fail(400, "Unable to generate token.", "Invalid username or password.");
		String referer = p.get("referer");
		if (referer == null || !p.getOrDefault("client", "referer").equals("referer"))
			throw new Fail(400, "Unable to generate token.", "A referer is required (client=referer).");
		long expires = System.currentTimeMillis() + data.path("tokenMinutes").asLong() * 60000;
		String token = UUID.randomUUID().toString();
		tokens.put(token, new Issued(referer, expires));
		ObjectNode o = JSON.createObjectNode();
		o.put("token", token);
		o.put("expires", expires);
		return o;
	}

	private static JsonNode json(Map<String, String> p, JsonNode answer) {
		format(p, "json", null);
		return answer;
	}

	/** Requires f=<f>, or no f when a default is given. */
	private static void format(Map<String, String> p, String f, String byDefault) {
		if (!f.equals(p.getOrDefault("f", byDefault)))
			throw new Fail(400, "Invalid or missing output format.", "This resource needs f=" + f + (byDefault == null ? "." : " or no f."));
	}

	/** A copy of a services.json object without the stub's own keys. */
	private static ObjectNode strip(JsonNode node) {
		ObjectNode o = JSON.createObjectNode();
		for (Iterator<Map.Entry<String, JsonNode>> it = node.getFields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			if (!INTERNAL.contains(e.getKey()))
				o.put(e.getKey(), e.getValue());
		}
		return o;
	}

	private static ObjectNode mapInfo(JsonNode svc) {
		ObjectNode o = strip(svc);
		for (String list : new String[] { "layers", "tables" }) {
			if (svc.has(list)) {
				ArrayNode a = o.putArray(list);
				for (JsonNode l : svc.path(list))
					a.add(strip(l));
			}
		}
		return o;
	}

	private static JsonNode layer(JsonNode svc, String id) {
		for (String list : new String[] { "layers", "tables" }) {
			for (JsonNode l : svc.path(list)) {
				if (l.path("id").asText().equals(id))
					return l;
			}
		}
		throw new Fail(404, "Layer not found", "No layer or table " + id + " in this service.");
	}

	private JsonNode dataset(JsonNode svc, String id) {
		JsonNode set = data.path("datasets").path(layer(svc, id).path("data").asText());
		if (set.isMissingNode())
			throw new Fail(400, "Requested operation is not supported by this layer.", "Layer " + id + " has no features.");
		return set;
	}

	private static Object tile(Map<String, String> p, JsonNode svc, List<String> r) {
		format(p, "image", "image");
		JsonNode info = svc.path("tileInfo");
		if (info.isMissingNode())
			throw new Fail(400, "Tiling is not supported by this service.", "The service has no tileInfo.");
		if (!String.join(",", r.subList(1, 4)).matches("-?\\d{1,9},-?\\d{1,9},-?\\d{1,9}"))
			throw new Fail(400, "Invalid tile request.", "Level, row and column must be integers.");
		boolean known = false;
		for (JsonNode lod : info.path("lods"))
			known |= lod.path("level").asText().equals(r.get(1));
		if (!known || r.get(2).startsWith("-") || r.get(3).startsWith("-"))
			throw new Fail(404, "Tile not found.", "No tile at level " + r.get(1) + ", row " + r.get(2) + ", column " + r.get(3) + ".");
		// The tile is one flat fill of the service's colour at tileInfo cols by rows, and it is
		// the same for every level, row and column that passes the checks above; a real map server
		// returns the cached image drawn for that tile.
		return png(svc, info.path("cols").asInt(), info.path("rows").asInt());
	}

	/** export and exportImage: checks bbox, size and (for an image service) bandIds. */
	private static Object export(Map<String, String> p, JsonNode svc) {
		format(p, "image", "image");
		double[] b = numbers(p.get("bbox"), 4, "bbox");
		if (b[0] >= b[2] || b[1] >= b[3])
			throw new Fail(400, "Invalid bbox.", "bbox must be xmin,ymin,xmax,ymax with xmin < xmax and ymin < ymax.");
		double[] size = numbers(p.get("size"), 2, "size");
		for (double d : size) {
			if (d != Math.rint(d) || d < 1 || d > 4096)
				throw new Fail(400, "Invalid size.", "size must be width,height, whole numbers from 1 to 4096.");
		}
		int bands = svc.path("bandCount").asInt();
		for (String id : p.containsKey("bandIds") ? p.get("bandIds").split(",") : new String[0]) {
			if (!id.trim().matches("\\d{1,9}") || Integer.parseInt(id.trim()) >= bands)
				throw new Fail(400, "Invalid bandIds.", "Band id " + id + " is not in 0.." + (bands - 1) + ".");
		}
		// Neither bbox nor bandIds reaches the picture, which is one flat fill of the service's
		// colour at the requested size; a real map server draws the map or raster content of that
		// extent.
		return png(svc, (int) size[0], (int) size[1]);
	}

	/** Parses n comma-separated finite numbers or throws a 400 naming the parameter. */
	static double[] numbers(String value, int n, String name) {
		String[] parts = value == null ? new String[0] : value.split(",");
		double[] d = new double[n];
		try {
			for (int i = 0; i < n && parts.length == n; i++) {
				d[i] = Double.parseDouble(parts[i].trim());
				if (!Double.isFinite(d[i]))
					throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			parts = new String[0];
		}
		if (parts.length != n)
			throw new Fail(400, "Invalid " + name + ".", name + " must be " + (n == 1 ? "a number." : n + " comma-separated numbers."));
		return d;
	}

	/** A PNG of the given size in the service's colour. */
	private static byte[] png(JsonNode svc, int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(svc.path("color").asText()));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
