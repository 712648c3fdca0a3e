package z5;

import java.util.AbstractCollection;

public abstract class a_2<E> extends AbstractCollection<E> {
	protected a_2() {
	}
}
