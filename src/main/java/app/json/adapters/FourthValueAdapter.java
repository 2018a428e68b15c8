/*
 * Lets callers use JsonValueReaders.readFourthValue wherever a ValueReader is expected, through
 * one shared instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class FourthValueAdapter implements JsonValueReaders.ValueReader {

	public static final FourthValueAdapter instance = new FourthValueAdapter();

	/**
	 * Returns the same final instance each time; the class holds no other state.
	 */
	public static JsonValueReaders.ValueReader getInstance() {
		return instance;
	}

	@Override
	public Object read(JsonReader jsonReader) {
		return JsonValueReaders.readFourthValue(jsonReader);
	}
}
