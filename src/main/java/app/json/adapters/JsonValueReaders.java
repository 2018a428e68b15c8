package app.json.adapters;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one JSON value from an android.util.JsonReader into plain Java objects: an object becomes
 * a LinkedHashMap, an array an ArrayList, a number a Long when it is whole and a Double otherwise.
 * The numbered adapters (FirstValueAdapter ... SeventhValueAdapter) each hand their reader to one
 * of the readXValue methods here; a broken document gives null.
 */
public final class JsonValueReaders {

	/** One reader of a JSON value. */
	public interface ValueReader {
		Object read(JsonReader jsonReader);
	}

	private JsonValueReaders() {
	}

	public static Object readFirstValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readSecondValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readThirdValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readFourthValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readFifthValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readSixthValue(JsonReader reader) {
		return readSafely(reader);
	}

	public static Object readSeventhValue(JsonReader reader) {
		return readSafely(reader);
	}

	private static Object readSafely(JsonReader reader) {
		try {
			return readValue(reader);
		} catch (IOException | IllegalStateException | NumberFormatException e) {
			return null;
		}
	}

	public static Object readValue(JsonReader reader) throws IOException {
		JsonToken token = reader.peek();
		switch (token) {
			case BEGIN_OBJECT: {
				Map<String, Object> map = new LinkedHashMap<>();
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					map.put(name, readValue(reader));
				}
				reader.endObject();
				return map;
			}
			case BEGIN_ARRAY: {
				List<Object> list = new ArrayList<>();
				reader.beginArray();
				while (reader.hasNext()) {
					list.add(readValue(reader));
				}
				reader.endArray();
				return list;
			}
			case STRING:
				return reader.nextString();
			case NUMBER: {
				String number = reader.nextString();
				if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
					try {
						return Long.parseLong(number);
					} catch (NumberFormatException ignored) {
						// too long for a long: fall through to double
					}
				}
				return Double.parseDouble(number);
			}
			case BOOLEAN:
				return reader.nextBoolean();
			case NULL:
				reader.nextNull();
				return null;
			default:
				reader.skipValue();
				return null;
		}
	}
}
