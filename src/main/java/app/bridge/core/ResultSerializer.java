/*
 * Converts a result object into JSON, one form for success and one for error.
 */
package app.bridge.core;

import org.json.JSONObject;

public interface ResultSerializer {
    JSONObject toSuccessJson(Object object);

    JSONObject toErrorJson(Object object);
}
