package y5;

/** A pair of values: d() is the first, e() the second. */
public final class m_2<A, B> {
	private final A first;
	private final B second;

	public m_2(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public final A d() {
		return first;
	}

	public final B e() {
		return second;
	}
}
