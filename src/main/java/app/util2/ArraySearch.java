package app.util2;

// 用于寻找数组元素
public class ArraySearch{
	// findPrev
	/**
	 * @param contents The array to search in.
	 * @param searchFor The element to look for.
	 * @param valueIfNotFound The value returned when there is no previous element.
	 * @param circulate Whether to wrap around to the last element.
	 * @return The element before the searched one.
	 */
	public static int findPrevInt(final int[] contents, final int searchFor, final int valueIfNotFound,
			final boolean circulate) {
		// The primitive variants throw on an empty array, whereas the generic findPrev returns
		// valueIfNotFound.
		if (contents.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		// Boxing reuses the generic search. For example, findPrevInt({3,5,7}, 3, -1, true) returns
		// 7, and with circulate false it returns -1.
		final Integer[] targetArray = ObjectUtils.toIntegerArray(contents);
		return ArraySearch.findPrev(targetArray, searchFor, valueIfNotFound, circulate);
	}
	public static long findPrevLong(final long[] contents, final long searchFor, final long valueIfNotFound,
			final boolean circulate) {
		if (contents.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		final Long[] targetArray = ObjectUtils.toLongObjectArray(contents);
		return ArraySearch.findPrev(targetArray, searchFor, valueIfNotFound, circulate);
	}
	/**
	 * @param <V> The common type.
	 * @param contents The array to search in.
	 * @param searchFor The element to look for.
	 * @param valueIfNotFound The value returned when there is no previous element.
	 * @param circulate Whether to wrap around to the last element.
	 * @return The element before the searched one.
	 */
	public static <V> V findPrev(final V[] contents, final V searchFor, final V valueIfNotFound,
			final boolean circulate) {
		// 如果原数组为null， 不做任何处理
		if (ArraySearch.isEmpty(contents)) {
			return valueIfNotFound;
		}
		int index = -1;
		// Only the first match counts, so with duplicates the neighbours of later occurrences are
		// never returned.
		for (int i = 0; i < contents.length; i++) {
			final V value = contents[i];
			if (ObjectUtils.isEqual(searchFor, value)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return valueIfNotFound;
		}
		// The first element has no predecessor. It wraps to the last element when circulate is
		// set, and a one-element array then returns that element itself.
		if (index == 0) {
			if (circulate) {
				return contents[contents.length - 1];
			}
			return valueIfNotFound;
		}
		return contents[index - 1];
	}
	/**
	 * Null comes back when nothing is found, at the start without circulate, or when contents is
	 * null or empty.
	 */
	public static <V> V findPrevOrNull(final V[] contents, final V searchFor, final boolean circulate) {
		return ArraySearch.findPrev(contents, searchFor, null, circulate);
	}
	// findNext
	public static int findNextInt(final int[] contents, final int searchFor, final int valueIfNotFound,
			final boolean circulate) {
		if (contents.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		final Integer[] targetArray = ObjectUtils.toIntegerArray(contents);
		return ArraySearch.findNext(targetArray, searchFor, valueIfNotFound, circulate);
	}
	public static long findNextLong(final long[] contents, final long searchFor, final long valueIfNotFound,
			final boolean circulate) {
		if (contents.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		final Long[] targetArray = ObjectUtils.toLongObjectArray(contents);
		return ArraySearch.findNext(targetArray, searchFor, valueIfNotFound, circulate);
	}
	/**
	 * @param <V> The common type.
	 * @param contents The array to search in.
	 * @param searchFor The element to look for.
	 * @param valueIfNotFound The value returned when there is no next element.
	 * @param circulate Whether to wrap around to the first element.
	 * @return The element after the searched one.
	 */
	public static <V> V findNext(final V[] contents, final V searchFor, final V valueIfNotFound,
			final boolean circulate) {
		// 如果原数组为null， 不做任何处理
		if (ArraySearch.isEmpty(contents)) {
			return valueIfNotFound;
		}
		int index = -1;
		for (int i = 0; i < contents.length; i++) {
			final V value = contents[i];
			if (ObjectUtils.isEqual(searchFor, value)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return valueIfNotFound;
		}
		// The last element has no successor. With circulate, findNext({3,5,7}, 7, x, true) returns
		// 3.
		if (index == contents.length - 1) {
			if (circulate) {
				return contents[0];
			}
			return valueIfNotFound;
		}
		return contents[index + 1];
	}
	/**
	 * Null comes back when nothing is found, at the end without circulate, or when contents is
	 * null or empty.
	 */
	public static <V> V findNextOrNull(final V[] contents, final V searchFor, final boolean circulate) {
		return ArraySearch.findNext(contents, searchFor, null, circulate);
	}
	public static <V> boolean isEmpty(final V[] contents) {
		return (contents == null) || (contents.length == 0);
	}
}
