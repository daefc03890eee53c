// Part of the map server stand-in: query and queryRelatedRecords over a data set of services.json
// (points in Web Mercator, or a table without geometry).
package mapserver;

import static mapserver.MapServerStub.JSON;

import mapserver.MapServerStub.Fail;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Features {

	static final double R = 6378137;
	static final Set<Integer> MERCATOR = Set.of(102100, 3857, 102113, 900913);
	static final String RELATIONS = "esriSpatialRel(Intersects|EnvelopeIntersects|IndexIntersects|Contains|Crosses|Overlaps|Touches|Within)";
	/** One comparison: FIELD (or a number) op 'string' or number. */
	static final Pattern COMPARISON = Pattern.compile("\\s*(\\w+)\\s*(<>|>=|<=|=|>|<)\\s*('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?)\\s*");

	static JsonNode query(JsonNode set, Map<String, String> p) {
		Predicate<JsonNode> where = where(set, p.get("where"), "where");
		String text = p.getOrDefault("text", "").toLowerCase();
		Set<Integer> ids = ids(p.get("objectIds"));
		double[] envelope = geometry(set, p);
		String rel = p.getOrDefault("spatialRel", "esriSpatialRelIntersects");
		if (!rel.matches(RELATIONS))
			throw new Fail(400, "Invalid spatialRel.", "Unknown spatial relationship " + rel + ".");
		// maxAllowableOffset is only checked to be a number here. A real ArcGIS Server uses it to
		// generalise the returned geometries.
		number(p, "maxAllowableOffset");
		ObjectNode o = JSON.createObjectNode();
		o.put("objectIdFieldName", set.path("objectIdField").asText());
		boolean idsOnly = bool(p, "returnIdsOnly", false);
		if (!idsOnly)
			o.put("displayFieldName", set.path("displayField").asText());
		Function<JsonNode, ObjectNode> writer = idsOnly ? null : writer(set, p, o);
		ArrayNode a = o.putArray(idsOnly ? "objectIds" : "features");
		for (JsonNode f : set.path("features")) {
			if (where.test(f) && attr(f, set.path("displayField").asText()).asText().toLowerCase().contains(text)
					&& (ids == null || ids.contains(oid(set, f))) && (envelope == null || meets(f, envelope, rel))) {
				if (idsOnly)
					a.add(oid(set, f));
				else
					a.add(writer.apply(f));
			}
		}
		return o;
	}

	static JsonNode related(JsonNode datasets, JsonNode set, Map<String, String> p) {
		Set<Integer> ids = ids(p.get("objectIds"));
		if (ids == null)
			throw new Fail(400, "Unable to complete operation.", "objectIds is required.");
		JsonNode rel = null;
		for (JsonNode r : set.path("relationships")) {
			if (r.path("id").asText().equals(p.get("relationshipId")))
				rel = r;
		}
		if (rel == null)
			throw new Fail(400, "Invalid relationshipId.", "No relationship " + p.get("relationshipId") + " on this layer.");
		JsonNode target = datasets.path(rel.path("dataset").asText());
		Predicate<JsonNode> definition = where(target, p.get("definitionExpression"), "definitionExpression");
		number(p, "maxAllowableOffset");
		ObjectNode o = JSON.createObjectNode();
		Function<JsonNode, ObjectNode> writer = writer(target, p, o);
		ArrayNode groups = o.putArray("relatedRecordGroups");
		for (int id : ids) {
			for (JsonNode f : set.path("features")) {
				if (oid(set, f) != id)
					continue;
				String key = attr(f, rel.path("keyField").asText()).asText();
				ArrayNode records = JSON.createArrayNode();
				for (JsonNode t : target.path("features")) {
					if (key.equals(attr(t, rel.path("relatedKeyField").asText()).asText()) && definition.test(t))
						records.add(writer.apply(t));
				}
				if (records.size() > 0) {
					ObjectNode group = groups.addObject();
					group.put("objectId", id);
					group.put("relatedRecords", records);
				}
			}
		}
		return o;
	}

	/**
	 * Puts geometryType, spatialReference (for data with geometry) and fields into o; returns what
	 * turns a row into {"attributes","geometry"} by outFields, returnGeometry and outSR.
	 */
	private static Function<JsonNode, ObjectNode> writer(JsonNode set, Map<String, String> p, ObjectNode o) {
		boolean wgs84 = wkid(p.get("outSR"), set) == 4326;
		boolean geometry = set.has("geometryType") && bool(p, "returnGeometry", true);
		if (set.has("geometryType")) {
			o.put("geometryType", set.get("geometryType"));
			ObjectNode sr = JSON.createObjectNode();
			sr.put("wkid", 4326);
			o.put("spatialReference", wgs84 ? sr : set.get("spatialReference"));
		}
		List<String> names = outFields(set, p.get("outFields"));
		ArrayNode fields = o.putArray("fields");
		for (JsonNode f : set.path("fields")) {
			if (names.contains(f.path("name").asText()))
				fields.add(f);
		}
		return row -> {
			ObjectNode r = JSON.createObjectNode();
			ObjectNode a = r.putObject("attributes");
			for (String n : names)
				a.put(n, row.path("attributes").get(n));
			if (geometry) {
				double x = row.path("geometry").path("x").asDouble(), y = row.path("geometry").path("y").asDouble();
				ObjectNode g = r.putObject("geometry");
				g.put("x", wgs84 ? Math.toDegrees(x / R) : x);
				g.put("y", wgs84 ? Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2) : y);
			}
			return r;
		};
	}

	/** The where clause (one comparison, or none) as a test on rows; a bad clause or field is a 400. */
	static Predicate<JsonNode> where(JsonNode set, String expr, String param) {
		// Only one comparison is understood here, and anything else is a 400. A real ArcGIS Server
		// takes a SQL where clause that can join conditions with AND and OR.
		if (expr == null)
			return f -> true;
		Matcher m = COMPARISON.matcher(expr);
		if (!m.matches())
			throw new Fail(400, "Unable to complete operation.", "Invalid " + param + ": " + expr);
		String left = m.group(1), op = m.group(2), literal = m.group(3);
		boolean constant = left.matches("\\d+(\\.\\d+)?"), quoted = literal.startsWith("'");
		String name = constant ? null : field(set, left);
		String text = quoted ? literal.substring(1, literal.length() - 1).replace("''", "'") : literal;
		return f -> {
			JsonNode v = constant ? null : attr(f, name);
			if (v != null && (v.isNull() || v.isMissingNode()))
				return false;
			String value = constant ? left : v.asText();
			int c = !quoted && (constant || v.isNumber()) ? Double.compare(Double.parseDouble(value), Double.parseDouble(text))
					: value.compareTo(text);
			return switch (op) {
			case "=" -> c == 0;
			case "<>" -> c != 0;
			case ">" -> c > 0;
			case "<" -> c < 0;
			case ">=" -> c >= 0;
			default -> c <= 0;
			};
		};
	}

	/** The query geometry as xmin,ymin,xmax,ymax in the data's Web Mercator (a point gives a flat box), or null. */
	private static double[] geometry(JsonNode set, Map<String, String> p) {
		// Only envelopes and points are accepted here, as JSON or comma-separated numbers, and the
		// geometryType parameter is never read. A real ArcGIS Server also takes polylines,
		// polygons and multipoints.
		String value = p.get("geometry");
		if (value == null)
			return null;
		int wkid = wkid(p.get("inSR"), set);
		double[] e = new double[4];
		if (value.startsWith("{")) {
			JsonNode n;
			try {
				n = JSON.readTree(value);
			} catch (IOException ex) {
				n = JSON.createObjectNode();
			}
			String[] keys = n.has("xmin") ? new String[] { "xmin", "ymin", "xmax", "ymax" } : new String[] { "x", "y", "x", "y" };
			for (int i = 0; i < 4; i++) {
				if (!n.path(keys[i]).isNumber())
					throw new Fail(400, "Invalid geometry.", "geometry must be an envelope {xmin,ymin,xmax,ymax} or a point {x,y}.");
				e[i] = n.path(keys[i]).asDouble();
			}
			if (n.has("spatialReference")) {
				wkid = wkid(n.get("spatialReference").toString(), set);
			}
		} else {
			double[] d = MapServerStub.numbers(value, value.split(",").length == 2 ? 2 : 4, "geometry");
			e = d.length == 2 ? new double[] { d[0], d[1], d[0], d[1] } : d;
		}
		if (wkid == 4326) {
			for (int i = 0; i < 4; i++) {
				double rad = Math.toRadians(e[i]);
				e[i] = i % 2 == 0 ? R * rad : R * Math.log(Math.tan(Math.PI / 4 + rad / 2));
			}
		}
		return e;
	}

	/** Point-in-envelope, inclusive; Touches wants the boundary, Crosses and Overlaps never hold for points. */
	private static boolean meets(JsonNode f, double[] e, String rel) {
		double x = f.path("geometry").path("x").asDouble(), y = f.path("geometry").path("y").asDouble();
		boolean inside = x >= e[0] && x <= e[2] && y >= e[1] && y <= e[3];
		return switch (rel) {
		case "esriSpatialRelTouches" -> inside && (x == e[0] || x == e[2] || y == e[1] || y == e[3]);
		case "esriSpatialRelCrosses", "esriSpatialRelOverlaps" -> false;
		default -> inside;
		};
	}

	/** A wkid given as a number or {"wkid":n}, defaulting to the data's; only 4326 and Web Mercator are known. */
	private static int wkid(String value, JsonNode set) {
		// Any wkid other than 4326 or the Web Mercator codes is a 400 here. A real ArcGIS Server
		// projects to many other spatial references.
		int wkid = set.path("spatialReference").path("wkid").asInt(102100);
		if (value != null) {
			try {
				wkid = value.startsWith("{") ? JSON.readTree(value).path("wkid").asInt() : Integer.parseInt(value);
			} catch (IOException | NumberFormatException e) {
				wkid = -1;
			}
		}
		if (wkid != 4326 && !MERCATOR.contains(wkid))
			throw new Fail(400, "Invalid spatial reference.", "Only wkid 4326 and 3857/102100 are supported, not " + value + ".");
		return wkid;
	}

	/** The data's field names to return: "*" or a list, the object id field always among them. */
	private static List<String> outFields(JsonNode set, String value) {
		Set<String> wanted = new HashSet<>();
		wanted.add(set.path("objectIdField").asText());
		boolean all = false;
		for (String s : value == null ? new String[0] : value.split(",")) {
			all |= s.trim().equals("*");
			if (!s.trim().equals("*"))
				wanted.add(field(set, s.trim()));
		}
		List<String> names = new ArrayList<>();
		for (JsonNode f : set.path("fields")) {
			if (all || wanted.contains(f.path("name").asText()))
				names.add(f.path("name").asText());
		}
		return names;
	}

	private static String field(JsonNode set, String name) {
		for (JsonNode f : set.path("fields")) {
			if (f.path("name").asText().equalsIgnoreCase(name))
				return f.path("name").asText();
		}
		throw new Fail(400, "Invalid field.", "Unknown field " + name + ".");
	}

	private static Set<Integer> ids(String value) {
		if (value == null)
			return null;
		Set<Integer> ids = new LinkedHashSet<>();
		try {
			for (String s : value.split(","))
				ids.add(Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			throw new Fail(400, "Invalid objectIds.", "objectIds must be comma-separated integers.");
		}
		return ids;
	}

	private static boolean bool(Map<String, String> p, String name, boolean byDefault) {
		String v = p.getOrDefault(name, String.valueOf(byDefault));
		if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false"))
			throw new Fail(400, "Invalid " + name + ".", name + " must be true or false.");
		return Boolean.parseBoolean(v);
	}

	private static void number(Map<String, String> p, String name) {
		if (p.containsKey(name))
			MapServerStub.numbers(p.get(name), 1, name);
	}

	private static JsonNode attr(JsonNode row, String name) {
		return row.path("attributes").path(name);
	}

	private static int oid(JsonNode set, JsonNode row) {
		return attr(row, set.path("objectIdField").asText()).asInt();
	}
}
