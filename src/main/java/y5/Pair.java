/*
 * Holds two values of possibly different types in final fields. The map helpers read them as a key
 * and a value.
 */
package y5;

/** A pair of values: getFirst() is the first, getSecond() the second. */
public final class Pair<A, B> {
	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public final A getFirst() {
		return first;
	}

	public final B getSecond() {
		return second;
	}
}
