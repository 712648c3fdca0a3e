/*
 * Static guards that throw NullPointerException when a value is null. The message names the
 * parameter or the expression that was null. The map helpers run these checks before doing any
 * work.
 */
package j6;

/** Null checks of the collection helpers. */
public final class NullChecks {
	private NullChecks() {
	}

	/** A parameter declared non-null was given null. */
	public static void checkNotNullParameter(Object value, String paramName) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
		}
	}

	/** An expression that must not be null was null. */
	public static void checkNotNullExpression(Object value, String expression) {
		if (value == null) {
			throw new NullPointerException(expression + " must not be null");
		}
	}
}
