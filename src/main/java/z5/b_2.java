package z5;

import java.util.List;

public abstract class b_2<E> extends z5.a_2<E> implements List<E> {
	public static final a_2 b = new a_2(null);

	public static final class a_2 {
		private a_2() {
		}

		public a_2(j6.g_2 marker) {
			this();
		}

		/**
		 * Element index check: valid range is 0..size-1.
		 */
		public final void a(int index, int size) {
			if (0 > index || index >= size) {
				throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
			}
		}

		/**
		 * Position check that also allows index == size.
		 */
		public final void b(int index, int size) {
			if (0 > index || index > size) {
				throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
			}
		}
	}
}
