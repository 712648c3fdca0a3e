/*
 * An abstract collection whose subclasses report their size through getSize(), which the final
 * size() forwards to.
 */
package z5;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E> {
	protected SizedCollection() {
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
