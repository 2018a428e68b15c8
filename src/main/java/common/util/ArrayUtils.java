package common.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** The list as an array of type. */
    @SuppressWarnings("unchecked")
    public static <T> T[] toStringArray(List<T> list, Class<T> type) {
        T[] array = (T[]) Array.newInstance(type, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }
}
