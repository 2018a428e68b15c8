package util.check;

@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public final class Preconditions {
	
	// Public but always throws, so the class cannot be instantiated.
	public Preconditions() {
		throw new AssertionError("No instances.");
	}

	/**
	 * Ensures the truth of an expression.
	 *
	 * @param expression a boolean expression
	 * @param msg the exception message
	 * @throws IllegalArgumentException if {@code expression} is false
	 */
	public static void checkArgument(boolean expression, String msg) {
		if (!expression) {
			throw new IllegalArgumentException(msg);
		}
	}

	// Returns its argument so the check can sit inside an assignment.
	public static <T> T checkNotNull(T object, String msg) {
		if (null == object)
			throw new NullPointerException(msg);
		return object;
	}
	
}
