/*
 * Exposes JsonValueReaders.readSecondValue as a ValueReader through a single instance created when
 * the class loads.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class SecondValueAdapter implements JsonValueReaders.ValueReader {

	public static final SecondValueAdapter instance = new SecondValueAdapter();

	public static JsonValueReaders.ValueReader getInstance() {
		return instance;
	}

	@Override
	public Object read(JsonReader jsonReader) {
		// Delegates entirely; whatever readSecondValue returns or throws reaches the caller as is.
		return JsonValueReaders.readSecondValue(jsonReader);
	}
}
