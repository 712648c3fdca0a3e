package y5;

import java.util.Objects;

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

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof m_2)) {
			return false;
		}
		m_2<?, ?> pair = (m_2<?, ?>) other;
		return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
