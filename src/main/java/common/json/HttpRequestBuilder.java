package common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Turns request and event data into JSON text for pages.
 */
public class HttpRequestBuilder {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public String toJson(Object data) {
        return gson.toJson(data);
    }
}
