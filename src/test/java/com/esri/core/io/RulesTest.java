/*
 * Unit checks with no server and no Robolectric. UserCredentials is tested for which
 * authentication type wins among token-service URL, account, token and an explicit setting. The
 * esri exceptions are tested for how codes map to messages and descriptions. Query is tested for
 * equality, where changing any one parameter breaks it in both directions.
 */
package com.esri.core.io;

import static com.esri.core.io.UserCredentials.AuthenticationType.*;
import static org.junit.Assert.*;

import com.esri.core.geometry.*;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;
import com.esri.webops.UC2012.common.ELogger;
import java.util.List;
import java.util.function.Consumer;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.junit.Test;

public class RulesTest {
	@Test
	public void authenticationTypePrecedence() {
		UserCredentials c = new UserCredentials();
		assertEquals(NONE, c.verifyAuthenticationType());
		c.setTokenServiceUrl("https://h/tokens");
		// A token-service URL alone gives TOKEN, and adding an account keeps it TOKEN.
		assertEquals(TOKEN, c.verifyAuthenticationType());
		c.setUserAccount("u", "p");
		assertEquals(TOKEN, c.verifyAuthenticationType());
		c = new UserCredentials();
		assertEquals(NONE, c.verifyAuthenticationType());
		c.setUserAccount("u", "p");
		// An account without a token-service URL gives HTTP.
		assertEquals(HTTP, c.verifyAuthenticationType());
		c.setAuthenticationType(NONE);
		// An explicit NONE beats the account, but a user token then brings TOKEN back.
		assertEquals(NONE, c.verifyAuthenticationType());
		c.setUserToken("t", "r");
		assertEquals(TOKEN, c.verifyAuthenticationType());
		c = new UserCredentials();
		c.setAuthenticationType(TOKEN);
		assertEquals(TOKEN, c.verifyAuthenticationType());
		c.setAuthenticationType(HTTP);
		// An explicit HTTP with no account falls back to NONE, while an explicit TOKEN on empty
		// credentials is kept.
		assertEquals(NONE, c.verifyAuthenticationType());
	}

	static JsonParser parser(String json) throws Exception {
		JsonParser p = new JsonFactory().createJsonParser(json);
		// Moves the parser onto the first token, which is where fromJson starts reading.
		p.nextToken();
		return p;
	}

	@Test
	public void errorsGiveCodesAndMessages() throws Exception {
		EsriServiceException e = EsriServiceException.fromJson(parser("{\"code\":400,\"message\":\"msg\",\"details\":[\"d1\",\"d2\"]}"));
		assertEquals(400, e.getCode());
		// The message is the text plus each detail, each followed by a newline.
		assertEquals("msg\nd1\nd2\n", e.getMessage());
		// A JSON array instead of an object gives null, not an exception.
		assertNull(EsriServiceException.fromJson(parser("[{\"code\":400}]")));
		int[] codes = { EsriSecurityException.AUTHENTICATION_FAILED, EsriSecurityException.TOKEN_INVALID,
				EsriSecurityException.TOKEN_SERVICE_NOT_FOUND, EsriSecurityException.UNTRUSTED_SERVER_CERTIFICATE };
		String[] texts = { "User credentials were invalid", "token that was invalid", "Unable to find a token service",
				"Untrusted server certificate" };
		for (int i = 0; i < 4; i++) {
			EsriSecurityException s = new EsriSecurityException(codes[i]);
			assertEquals(codes[i], s.getCode());
			// getMessage carries the code with a "msg =" prefix, while getDescription carries the
			// readable text.
			assertTrue(s.getMessage(), s.getMessage().startsWith("EsriSecurityException[code = " + codes[i] + " msg = "));
			assertTrue(s.getDescription().contains(texts[i]));
		}
		// An unknown code such as 7 gives the "Undefined error" text.
		assertEquals("EsriSecurityException[Undefined error", new EsriSecurityException(7).getMessage());
		// An exception built around another exception has code -1.
		assertEquals(-1, new EsriSecurityException(new Exception()).getCode());
		EsriUnsupportedException u = new EsriUnsupportedException(EsriUnsupportedException.SPATIAL_REFERENCE_NOT_SUPPORTED);
		assertEquals(-10001, u.getCode());
		assertEquals("The spatial reference is not supported.", u.getDescription());
		assertEquals("Undefined error", new EsriUnsupportedException(7).getMessage());
		assertEquals("ESRI", ELogger.getLogger().getName());
	}

	/**
	 * Every query() shares this one instance. The change list swaps in a new Point(1, 2), and that
	 * alone makes the queries unequal.
	 */
	static final Geometry G = new Point(1, 2);

	static Query query() {
		Query q = new Query();
		q.setWhere("w");
		q.setText("t");
		q.setGeometry(G);
		q.setSpatialRelationship(SpatialRelationship.CONTAINS);
		q.setOutSpatialReference(SpatialReference.create(3857));
		q.setInSpatialReference(SpatialReference.create(4326));
		q.setReturnGeometry(false);
		q.setOutFields(new String[] { "a", "b" });
		// The order of object ids counts: {2, 1} does not equal {1, 2}.
		q.setObjectIds(new int[] { 1, 2 });
		q.setReturnIdsOnly(true);
		q.setMaxAllowableOffset(0.5);
		q.setMaxFeatures(9);
		return q;
	}

	@Test
	public void queriesAreEqualWhenAllParametersAre() {
		assertEquals(query(), query());
		assertEquals(query().hashCode(), query().hashCode());
		List<Consumer<Query>> changes = List.of(q -> q.setWhere("x"), q -> q.setText("x"),
				q -> q.setGeometry(new Point(1, 2)), q -> q.setSpatialRelationship(SpatialRelationship.WITHIN),
				q -> q.setOutSpatialReference(SpatialReference.create(4326)),
				q -> q.setInSpatialReference(SpatialReference.create(3857)), q -> q.setReturnGeometry(true),
				q -> q.setOutFields(new String[] { "a" }), q -> q.setObjectIds(new int[] { 2, 1 }),
				q -> q.setReturnIdsOnly(false), q -> q.setMaxAllowableOffset(1), q -> q.setMaxFeatures(8));
		for (Consumer<Query> change : changes) {
			Query q = query();
			change.accept(q);
			// Both directions are checked, so equals has to be symmetric for each single change.
			assertNotEquals(query(), q);
			assertNotEquals(q, query());
		}
	}
}
