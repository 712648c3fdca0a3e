package z5;

import java.util.AbstractList;
import java.util.List;

public abstract class d_2<E> extends AbstractList<E> implements List<E> {
	protected d_2() {
	}

	public abstract int h();

	public abstract E i(int index);

	/**
	 * Removal by index is supplied only through i(); this override is final.
	 */
	@Override
	public final E remove(int index) {
		return i(index);
	}

	@Override
	public final int size() {
		return h();
	}
}
