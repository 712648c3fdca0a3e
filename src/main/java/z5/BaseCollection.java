/*
 * An abstract collection base that adds only a protected constructor to AbstractCollection.
 */
package z5;

import java.util.AbstractCollection;

public abstract class BaseCollection<E> extends AbstractCollection<E> {
	protected BaseCollection() {
	}
}
