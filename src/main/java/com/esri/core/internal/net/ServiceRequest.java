/*
 * Sends HTTP requests to map, image and feature services and turns the answers into bytes, JSON or
 * exceptions. Subclasses implement execute by calling getBytes or getJson, and both go through
 * get. get adds the credentials, as a token parameter or a Basic Authorization header, fetching a
 * token first when none is set. It then builds the URL, sends a GET and checks the answer.
 * Failures are raised in a fixed order: a 401 status, then a JSON error member, then any status
 * outside 2xx. The static helpers format query values and read geometries and spatial references
 * for the service descriptions.
 */
package com.esri.core.internal.net;

import android.util.Base64;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The base of every request to a map, image or feature service. It builds the URL, adds the
 * credentials, sends the request and turns error answers into exceptions. It also holds the JSON
 * helpers that the requests and the service descriptions share.
 */
public abstract class ServiceRequest<T> {

	/**
	 * The Jackson mapper shared by all requests.
	 */
	public static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * The referer sent to a token service when the credentials have none.
	 */
	static final String DEFAULT_REFERER = "http://localhost/";

	/**
	 * Connect and read timeouts in milliseconds, applied to every request, including token
	 * requests.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * The base service URL; paths such as /export or /tile/... are appended to it as they are.
	 */
	protected final String url;

	/**
	 * May be null, and then no authentication is added.
	 */
	protected final UserCredentials credentials;

	protected ServiceRequest(String url, UserCredentials credentials) {
		this.url = url;
		this.credentials = credentials;
	}

	/**
	 * Sends the request and returns its answer.
	 */
	public abstract T execute() throws Exception;

	/**
	 * Sends GET url+path with the parameters and f=json, and returns the answer's JSON.
	 */
	protected JsonNode getJson(String path, Map<String, String> params) throws Exception {
		// Overwrites any f the caller set. The caller's map is changed in place, and get adds a
		// token to it as well.
		params.put("f", "json");
		Answer answer = get(path, params);
		// Reuses the tree get already parsed when the answer looked like JSON; otherwise it parses
		// the body here, which throws if the body is not JSON.
		return answer.json != null ? answer.json : MAPPER.readTree(answer.body);
	}

	/**
	 * Sends GET url+path with the parameters (null values are left out) and the credentials, and
	 * returns the answer's bytes. An error answer is thrown as an exception.
	 */
	protected byte[] getBytes(String path, Map<String, String> params) throws Exception {
		return get(path, params).body;
	}

	/**
	 * Sends the GET of getBytes and returns the answer, its JSON read once when it is JSON.
	 */
	private Answer get(String path, Map<String, String> params) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		// verifyAuthenticationType picks the scheme. Null credentials, or a type that is neither
		// TOKEN nor HTTP, add nothing.
		UserCredentials.AuthenticationType type = credentials == null ? null : credentials.verifyAuthenticationType();
		if (type == UserCredentials.AuthenticationType.TOKEN) {
			String token = credentials.getToken();
			String referer = credentials.getReferer();
			// A null or blank token triggers a token request. The referer is defaulted first, so
			// the token service always gets one, and that same referer is then sent as the Referer
			// header.
			if (token == null || token.trim().length() == 0) {
				referer = referer != null ? referer : DEFAULT_REFERER;
				token = fetchToken(referer);
			}
			// The token travels as a query parameter. A set token with no referer sends no Referer
			// header.
			params.put("token", token);
			if (referer != null) {
				headers.put("Referer", referer);
			}
		} else if (type == UserCredentials.AuthenticationType.HTTP) {
			String pair = credentials.getUserName() + ":" + credentials.getPassword();
			// NO_WRAP keeps the Base64 value of user:password on one line, as a header value
			// needs.
			headers.put("Authorization", "Basic " + Base64.encodeToString(pair.getBytes("UTF-8"), Base64.NO_WRAP));
		}
		String query = encode(params);
		String address = url + path;
		if (query.length() > 0) {
			// Appends with & when the URL already holds a ?, otherwise with ?. An empty query
			// leaves the address unchanged.
			address += (address.indexOf('?') < 0 ? "?" : "&") + query;
		}
		Answer answer = send("GET", address, null, headers);
		// Checked before the body, so an HTTP 401 is reported as AUTHENTICATION_FAILED even when
		// the body is not JSON.
		if (answer.status == 401) {
			throw new EsriSecurityException(EsriSecurityException.AUTHENTICATION_FAILED);
		}
		if (answer.isJson()) {
			// Parsed once and kept in answer.json for getJson. An error member throws here even on
			// status 200, before the status check below.
			answer.json = MAPPER.readTree(answer.body);
			checkError(answer.json);
		}
		// Any answer outside 200 to 299 without a JSON error member fails here, with the status
		// and URL in the message.
		if (answer.status < 200 || answer.status >= 300) {
			throw new EsriServiceException(answer.status, "HTTP " + answer.status + " from " + url + path);
		}
		return answer;
	}

	/**
	 * Asks the credentials' token service for a token for the given referer.
	 */
	private String fetchToken(String referer) throws Exception {
		// The LinkedHashMap keeps the form fields in this order in the POST body.
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("username", credentials.getUserName());
		form.put("password", credentials.getPassword());
		form.put("client", "referer");
		form.put("referer", referer);
		form.put("f", "json");
		JsonNode node;
		try {
			// An IOException from the POST or from parsing, including the 404 raised just below,
			// becomes TOKEN_SERVICE_NOT_FOUND with the cause kept.
			Answer answer = send("POST", credentials.getTokenServiceUrl(), encode(form), new HashMap<String, String>());
			if (answer.status == 404) {
				throw new IOException("HTTP 404");
			}
			node = MAPPER.readTree(answer.body);
		} catch (IOException e) {
			throw new EsriSecurityException(EsriSecurityException.TOKEN_SERVICE_NOT_FOUND,
					EsriSecurityException.getMSG(EsriSecurityException.TOKEN_SERVICE_NOT_FOUND), e);
		}
		// Any error member is reported as AUTHENTICATION_FAILED, before the token is looked for.
		if (node != null && node.has("error")) {
			throw new EsriSecurityException(EsriSecurityException.AUTHENTICATION_FAILED);
		}
		// A null tree, or a token that is missing or not text, is treated as though no token
		// service answered.
		if (node == null || !node.path("token").isTextual()) {
			throw new EsriSecurityException(EsriSecurityException.TOKEN_SERVICE_NOT_FOUND);
		}
		return node.path("token").getTextValue();
	}

	/**
	 * Throws the exception for an {"error":{...}} answer: 401 fails the authentication, 498 and
	 * 499 reject the token, and any other code is read by EsriServiceException.fromJson.
	 */
	private static void checkError(JsonNode node) throws Exception {
		// Only an error member that is an object counts. Anything else returns without throwing.
		JsonNode error = node == null ? null : node.get("error");
		if (error == null || !error.isObject()) {
			return;
		}
		// A missing or non-numeric code reads as 0 and falls through to fromJson.
		int code = error.path("code").asInt();
		if (code == 401) {
			throw new EsriSecurityException(EsriSecurityException.AUTHENTICATION_FAILED);
		}
		if (code == 498 || code == 499) {
			throw new EsriSecurityException(EsriSecurityException.TOKEN_INVALID);
		}
		// traverse gives a parser before the first token, and nextToken moves it onto the error
		// object's start. Once an error object is found, this method never returns normally.
		JsonParser parser = error.traverse();
		parser.nextToken();
		throw EsriServiceException.fromJson(parser);
	}

	private static Answer send(String method, String address, String body, Map<String, String> headers)
			throws IOException, EsriSecurityException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			// Both timeouts are set, so a stalled server fails at connect and again on any single
			// read, each after 15 s.
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// Only fetchToken passes a body; it is sent as a URL-encoded form in UTF-8.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// From 400 up, the body comes from the error stream. That can be null, and then the
			// body stays empty rather than throwing.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				// Stops at end of stream, where read returns -1. read on a non-empty buffer blocks
				// until it has at least one byte, so 0 does not occur.
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			return new Answer(status, connection.getContentType(), bytes.toByteArray());
		} catch (SSLHandshakeException e) {
			throw untrusted(e);
		} catch (SSLPeerUnverifiedException e) {
			throw untrusted(e);
		}
	}

	private static EsriSecurityException untrusted(IOException e) {
		int code = EsriSecurityException.UNTRUSTED_SERVER_CERTIFICATE;
		return new EsriSecurityException(code, EsriSecurityException.getMSG(code), e);
	}

	/**
	 * URL-encodes the parameters, leaving out null values.
	 */
	private static String encode(Map<String, String> params) throws IOException {
		// Example: {a="x y", b=null, c="1,2"} gives a=x%20y&c=1%2C2. Spaces become %20 instead of
		// +, null values are skipped, and keys are not encoded.
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() != null) {
				builder.append(builder.length() > 0 ? "&" : "").append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8").replace("+", "%20"));
			}
		}
		return builder.toString();
	}

	/**
	 * Writes a number without an exponent.
	 */
	public static String number(double value) {
		// Example: 1.0E7 gives 10000000, where String.valueOf would give 1.0E7; 0.5 stays 0.5.
		return BigDecimal.valueOf(value).toPlainString();
	}

	/**
	 * Joins the values with commas; null for a null array.
	 */
	public static String join(int[] values) {
		if (values == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int value : values) {
			// Example: {1, 2, 3} gives 1,2,3, and an empty array gives an empty string.
			builder.append(builder.length() > 0 ? "," : "").append(value);
		}
		return builder.toString();
	}

	/**
	 * Joins the values with commas; null for a null array.
	 */
	public static String join(String[] values) {
		if (values == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// The index, not the builder length, decides where commas go, so empty strings keep
			// their separators: {"", "a"} gives ,a.
			builder.append(i > 0 ? "," : "").append(values[i]);
		}
		return builder.toString();
	}

	/**
	 * The wkid of a spatial reference as a parameter; null for none.
	 */
	public static String wkid(SpatialReference sr) {
		// A null result is dropped by encode, so a missing reference leaves its parameter out.
		return sr == null ? null : String.valueOf(sr.getID());
	}

	/**
	 * xmin,ymin,xmax,ymax of an envelope; null for none.
	 */
	public static String bbox(Envelope e) {
		// Example: (-10, 0.5, 10, 20) gives -10.0,0.5,10.0,20.0.
		return e == null ? null : number(e.getXMin()) + "," + number(e.getYMin()) + "," + number(e.getXMax()) + ","
				+ number(e.getYMax());
	}

	/**
	 * The JSON of a point {x,y} or an envelope {xmin,ymin,xmax,ymax}.
	 */
	public static String toJson(Geometry geometry) {
		// Any other geometry is cast to Envelope, so a type other than Point or Envelope throws
		// ClassCastException.
		if (geometry instanceof Point) {
			Point p = (Point) geometry;
			return "{\"x\":" + number(p.getX()) + ",\"y\":" + number(p.getY()) + "}";
		}
		Envelope e = (Envelope) geometry;
		return "{\"xmin\":" + number(e.getXMin()) + ",\"ymin\":" + number(e.getYMin()) + ",\"xmax\":"
				+ number(e.getXMax()) + ",\"ymax\":" + number(e.getYMax()) + "}";
	}

	/**
	 * Reads {"wkid"} (or {"latestWkid"}); null when missing.
	 */
	public static SpatialReference readSpatialReference(JsonNode node) {
		if (node == null || !node.isObject()) {
			return null;
		}
		// wkid wins whenever it is present, even as a JSON null, and latestWkid is read only
		// without it. A value that is not a number gives null.
		JsonNode wkid = node.has("wkid") ? node.get("wkid") : node.get("latestWkid");
		return wkid == null || !wkid.isNumber() ? null : SpatialReference.create(wkid.asInt());
	}

	/**
	 * Reads an envelope {xmin,ymin,xmax,ymax}; null when missing.
	 */
	public static Envelope readEnvelope(JsonNode node) {
		// Only the presence of xmin is checked; a missing ymin, xmax or ymax reads as 0.
		if (node == null || !node.has("xmin")) {
			return null;
		}
		return new Envelope(node.path("xmin").asDouble(), node.path("ymin").asDouble(), node.path("xmax").asDouble(),
				node.path("ymax").asDouble());
	}

	/**
	 * Reads a point {x,y} or an envelope; null for anything else.
	 */
	public static Geometry readGeometry(JsonNode node) {
		// A node with x is read as a point. Otherwise it is tried as an envelope, and null or
		// anything else gives null.
		if (node != null && node.has("x")) {
			return new Point(node.path("x").asDouble(), node.path("y").asDouble());
		}
		return readEnvelope(node);
	}

	/**
	 * The status, content type and body of an answer, and its JSON.
	 */
	private static final class Answer {
		final int status;
		final String contentType;
		final byte[] body;
		/** The body's JSON once read, else null. */
		JsonNode json;

		Answer(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		/**
		 * A content type containing json is trusted. Otherwise the first non-whitespace byte must
		 * be {, so an array, an empty body or a blank body does not count as JSON.
		 */
		boolean isJson() {
			if (contentType != null && contentType.contains("json")) {
				return true;
			}
			// Example: a body of "  {" with no content type counts as JSON, while "[1]" does not.
			for (byte b : body) {
				if (!Character.isWhitespace(b)) {
					return b == '{';
				}
			}
			return false;
		}
	}
}
