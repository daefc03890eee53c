/*
 * Sends queries and dynamic layer loads through StandIn to its secured services, using the
 * different kinds of UserCredentials. Tokens are issued by the stub's token service for a given
 * referer. An account with a token-service URL gets its own token, while an account alone goes as
 * HTTP credentials. Rejected credentials, an untrusted HTTPS certificate and a JSON error body
 * must each end in their own security code or service exception.
 */
package com.esri.core.io;

import static com.esri.StandIn.*;
import static com.esri.core.io.EsriSecurityException.*;
import static org.junit.Assert.*;

import com.esri.StandIn;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.core.internal.net.ServiceRequest;
import com.esri.core.tasks.ags.query.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {
	/**
	 * The same referer is used when issuing a token and when attaching it; a token issued for
	 * another referer is refused.
	 */
	static final String REFERER = "http://conference.example/";

	/** A token from the token service. */
	static String issue(String referer) throws Exception {
		// setDoOutput turns the request into a POST of the form fields. The reply's "token" field
		// is returned.
		URLConnection c = new URL(root() + "/tokens/generateToken").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("username=conf_user&password=conf_pass&f=json&referer=" + referer).getBytes());
		return ServiceRequest.MAPPER.readTree(c.getInputStream()).get("token").getTextValue();
	}

	static UserCredentials token(String token) {
		UserCredentials c = new UserCredentials();
		c.setUserToken(token, REFERER);
		return c;
	}

	static UserCredentials user(String password, String tokenService) {
		UserCredentials c = new UserCredentials();
		c.setUserAccount("conf_user", password);
		if (tokenService != null)
			c.setTokenServiceUrl(tokenService);
		return c;
	}

	/** NAME of feature 1 of the service's layer 0 (or of the layer at a URL). */
	static Object name(String service, UserCredentials c) throws Exception {
		Query q = new Query();
		q.setWhere("OBJECTID = 1");
		q.setOutFields(new String[] { "NAME" });
		// A service starting with "http" is used as a full layer URL; anything else becomes layer
		// 0 of that MapServer.
		return new QueryTask(service.startsWith("http") ? service : url(service + "/MapServer/0"), c).execute(q).getGraphics()[0].getAttributeValue("NAME");
	}

	/** The code (and checked message) of the query's security exception. */
	static int refused(String service, UserCredentials c) throws Exception {
		// The message must equal getMSG(code), so the text depends on the code alone.
		EsriSecurityException e = assertThrows(EsriSecurityException.class, () -> name(service, c));
		assertEquals(getMSG(e.getCode()), e.getMessage());
		return e.getCode();
	}

	static int load(String service, UserCredentials c) throws Exception {
		// Returns the status value after loading. 0 is INITIALIZED, the first code in
		// statusFromCode.
		return await(new ArcGISDynamicMapServiceLayer(url(service + "/MapServer"), null, c)).getValue();
	}

	@Test
	public void tokenTokenServiceAndHttpCredentialsGoWithQueriesAndLayers() throws Exception {
		// A ready token and an account with a token-service URL both have to work for queries and
		// for layer loads.
		for (UserCredentials c : new UserCredentials[] { token(issue(REFERER)), user("conf_pass", root() + "/tokens/generateToken") }) {
			assertEquals("Registration", name("SecureVenue", c));
			assertEquals(0, load("SecureVenue", c));
		}
		// Without a token-service URL, the account is sent as HTTP credentials, which HttpVenue
		// accepts.
		assertEquals("Registration", name("HttpVenue", user("conf_pass", null)));
		assertEquals(0, load("HttpVenue", user("conf_pass", null)));
	}

	@Test
	public void rejectedCredentialsEndInTheirSecurityCodes() throws Exception {
		assertEquals(TOKEN_INVALID, refused("SecureVenue", token("not-a-token")));
		assertEquals(TOKEN_INVALID, load("SecureVenue", token("not-a-token")));
		assertEquals(TOKEN_INVALID, refused("SecureVenue", token(issue("http://elsewhere.example/"))));
		assertEquals(AUTHENTICATION_FAILED, refused("SecureVenue", user("wrong", root() + "/tokens/generateToken")));
		// A token-service URL on port 1 of the local host ends in TOKEN_SERVICE_NOT_FOUND rather
		// than a failed login.
		assertEquals(TOKEN_SERVICE_NOT_FOUND, refused("SecureVenue", user("conf_pass", "http://127.0.0.1:1/tokens")));
		assertEquals(AUTHENTICATION_FAILED, refused("HttpVenue", user("wrong", null)));
		assertEquals(AUTHENTICATION_FAILED, load("HttpVenue", user("wrong", null)));
	}

	@Test
	public void trustStoreMakesHttpsTrustItsCertificate() throws Exception {
		File keys = new File(Files.createTempDirectory("tls").toFile(), "k");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(), "-storepass",
				"secret", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor());
		KeyStore server = KeyStore.getInstance(keys, "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(server, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given, because this context serves the certificate and does not
		// check peers.
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		// The HTTPS server reuses forward, so it answers from the same stub and adds to the same
		// request log.
		https.createContext("/", StandIn::forward);
		https.start();
		// The trust store holds just the server's certificate, with no private key.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null);
		trust.setCertificateEntry("s", server.getCertificate("s"));
		String layer = "https://127.0.0.1:" + https.getAddress().getPort() + "/arcgis/rest/services/Venue/MapServer/1";
		try {
			// Before a trust store is set, the self-signed certificate is refused with
			// UNTRUSTED_SERVER_CERTIFICATE.
			assertEquals(UNTRUSTED_SERVER_CERTIFICATE, refused(layer, null));
			UserCredentials.setTrustStore(trust);
			assertEquals("Registration", name(layer, null));
		} finally {
			// The trust store is a static setting, so it is reset here to keep it from affecting
			// later tests.
			UserCredentials.setTrustStore(null);
			https.stop(0);
			keys.delete();
		}
	}

	@Test
	public void serviceErrorBodyComesBackAsEsriServiceException() throws Exception {
		Query q = new Query();
		q.setWhere("SEATS > 10");
		EsriServiceException e = assertThrows(EsriServiceException.class, () -> new QueryTask(url("Venue/MapServer/1")).execute(q));
		// The code is the HTTP 400, and the message is the service message followed by each detail
		// line.
		assertEquals("400 Invalid field.\nUnknown field SEATS.\n", e.getCode() + " " + e.getMessage());
	}
}
