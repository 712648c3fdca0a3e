package j6;

/** Null checks of the collection helpers. */
public final class k_2 {
	private k_2() {
	}

	/** A parameter declared non-null was given null. */
	public static void e(Object value, String paramName) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
		}
	}

	/** An expression that must not be null was null. */
	public static void d(Object value, String expression) {
		if (value == null) {
			throw new NullPointerException(expression + " must not be null");
		}
	}
}
