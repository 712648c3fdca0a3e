/*
 * An abstract list whose subclasses supply getSize() and removeAt(). The final size() and
 * remove(int) forward to them, so plain List callers reach the subclass code.
 */
package z5;

import java.util.AbstractList;
import java.util.List;

public abstract class SizedList<E> extends AbstractList<E> implements List<E> {
	protected SizedList() {
	}

	public abstract int getSize();

	public abstract E removeAt(int index);

	/**
	 * Removal by index is supplied only through removeAt(); this override is final.
	 */
	@Override
	public final E remove(int index) {
		return removeAt(index);
	}

	@Override
	public final int size() {
		return getSize();
	}
}
