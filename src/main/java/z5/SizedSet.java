/*
 * An abstract set whose subclasses report their size through getSize(), which the final size()
 * forwards to.
 */
package z5;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet<E> extends AbstractSet<E> implements Set<E> {
	protected SizedSet() {
	}

	public abstract int getSize();

	/**
	 * Size comes from getSize(); being final, subclasses can only change it through getSize().
	 */
	@Override
	public final int size() {
		return getSize();
	}
}
