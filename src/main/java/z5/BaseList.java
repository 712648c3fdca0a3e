/*
 * An abstract list base whose one shared IndexChecks instance does bounds checks. A failed check
 * throws IndexOutOfBoundsException naming both the index and the size.
 */
package z5;

import java.util.List;

public abstract class BaseList<E> extends BaseCollection<E> implements List<E> {
	/**
	 * The marker argument is null, because ConstructorMarker can never be made.
	 */
	public static final IndexChecks CHECKS = new IndexChecks(null);

	public static final class IndexChecks {
		private IndexChecks() {
		}

		public IndexChecks(j6.ConstructorMarker marker) {
			this();
		}

		/**
		 * Element index check: valid range is 0..size-1.
		 */
		public final void checkElementIndex(int index, int size) {
			if (0 > index || index >= size) {
				throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
			}
		}

		/**
		 * Position check that also allows index == size.
		 */
		public final void checkPositionIndex(int index, int size) {
			// Allowing index equal to size lets an insert position sit at the end: with size 3,
			// index 3 passes and index 4 throws.
			if (0 > index || index > size) {
				throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
			}
		}
	}
}
