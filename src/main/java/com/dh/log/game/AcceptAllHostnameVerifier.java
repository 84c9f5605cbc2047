/*
 * Check of HTTPS host names that hands every decision to the platform's default hostname verifier.
 */
package com.dh.log.game;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {

	final DHGameHandler handler;

	AcceptAllHostnameVerifier(DHGameHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Returns exactly what the default verifier returns; the stored handler takes no part.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
