/*
 * Stand-in, written for this project: replaces the settings of the Google translation client
 * library, whose served build has another API. Translate sends what is set here.
 */
package com.google.api.translate;

public class GoogleAPI {
	static String referrer = "";
	static String key = "";

	public static void setHttpReferrer(String referrer) {
		GoogleAPI.referrer = referrer;
	}

	public static void setKey(String key) {
		GoogleAPI.key = key;
	}
}
