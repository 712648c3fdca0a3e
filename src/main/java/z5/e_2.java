package z5;

import java.util.AbstractSet;
import java.util.Set;

public abstract class e_2<E> extends AbstractSet<E> implements Set<E> {
	protected e_2() {
	}

	public abstract int h();

	/**
	 * Size comes from h(); being final, subclasses can only change it through h().
	 */
	@Override
	public final int size() {
		return h();
	}
}
