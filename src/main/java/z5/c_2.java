package z5;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class c_2<E> extends AbstractCollection<E> implements Collection<E> {
	protected c_2() {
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
