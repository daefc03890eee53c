/*
 * Builds a TLS socket factory whose trust managers come from the given key store, and installs it
 * as the process-wide default for HttpsURLConnection.
 */
package com.esri.core.internal.net.security;

import com.esri.core.io.EsriSecurityException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes HTTPS connections trust a given key store.
 */
public final class TrustStoreConfigurator {

	/**
	 * Only the static method is used, so no instances are created.
	 */
	private TrustStoreConfigurator() {
	}

	/**
	 * Sets HttpsURLConnection's default socket factory to one trusting the store.
	 * 
	 * @param trustStore
	 *            the trusted certificates, or null for the JDK default trust.
	 * @throws EsriSecurityException
	 *             UNTRUSTED_SERVER_CERTIFICATE if the store cannot be used.
	 */
	public static void configure(KeyStore trustStore) throws EsriSecurityException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(trustStore);
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and a null random source
			// takes the default one.
			context.init(null, factory.getTrustManagers(), null);
			// This is the last step, so a failure above leaves the previous default factory in
			// place.
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (GeneralSecurityException e) {
			throw new EsriSecurityException(EsriSecurityException.UNTRUSTED_SERVER_CERTIFICATE,
					"Cannot trust the given trust store: " + e.getMessage(), e);
		}
	}
}
