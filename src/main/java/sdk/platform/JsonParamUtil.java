/*
 * Builds the JSON text handed on from alternating key and value arguments.
 */
package sdk.platform;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamUtil {

	/** key, value, key, value... to the text of a JSON object. */
	public static String create(Object... params) {
		JSONObject json = new JSONObject();
		try {
			// The i + 1 bound drops a trailing key that has no value: ("a", 1, "b") gives {"a":1}.
			for (int i = 0; i + 1 < params.length; i += 2) {
				json.put(String.valueOf(params[i]), params[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}
}
