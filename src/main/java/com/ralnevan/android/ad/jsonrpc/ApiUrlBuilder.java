/*
 * Builds the JSON-RPC v2.03 endpoint URL from a host, an SSL request flag and the server mode.
 */
package com.ralnevan.android.ad.jsonrpc;

import com.ralnevan.android.ad.base.ServerSettings;

public final class ApiUrlBuilder {

	private static Boolean DEPRECATED_SECURE_ENABLED = true;

	public static String buildUrl(String secureHost, boolean useSsl,
			ServerSettings serverSettings) {

		// SSL is only used against the production servers.
		switch (serverSettings.getServerMode()) {
		// Both production modes fall through to one branch; with SSL requested, host h becomes
		// ssl.h and the scheme is https.
		case PRODUCTION_SERVICE:
		case PRODUCTION_SANDBOX:
			if (useSsl) {
				secureHost = "ssl." + secureHost;
				useSsl = true;
			} else {
				useSsl = false;
			}
			break;
		// Every other mode forces plain http and leaves the host unchanged, whatever useSsl was.
		default:
			useSsl = false;
			break;
		}
		String protocolPrefix = (useSsl) ? "https" : "http";
		return String.format("%s://%s/social/api/jsonrpc/v2.03",
				protocolPrefix, secureHost);
	}
}
