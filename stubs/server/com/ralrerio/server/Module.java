/* Part of the backend stand-in (see BackendServer): one protocol module, such as mdl_Customer. */
package com.ralrerio.server;

import org.json.JSONObject;

public interface Module {
	/** Answers one request of this module; an unknown Command gets Reply.unknown(req). */
	JSONObject handle(Request req) throws Exception;
}
