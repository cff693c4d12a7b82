/*
 * Reads a stream to its end and parses it as one JSON object; the stream is left open.
 */
package com.ralrerio.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a reply body into a JSONObject.
 */
public class UtilsNetwork {

	public static JSONObject getJSonObject(InputStream is) throws IOException, JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		// Decoding only after the whole body is read keeps UTF-8 characters split across two
		// chunks intact.
		return new JSONObject(out.toString("UTF-8"));
	}
}
