package z5;

import java.util.Collections;
import java.util.Map;

class g0_2 extends f0_2 {
	public static <K, V> Map<K, V> a(Map<K, V> builder) {
		j6.k_2.e(builder, "builder");
		// The builder must be an a6.c_2, such as one made by b(), or the cast throws.
		return ((a6.c_2) builder).i();
	}

	public static <K, V> Map<K, V> d(y5.m_2<? extends K, ? extends V> pair) {
		j6.k_2.e(pair, "pair");
		Map<K, V> singletonMap = Collections.singletonMap(pair.d(), pair.e());
		j6.k_2.d(singletonMap, "singletonMap(pair.first, pair.second)");
		return singletonMap;
	}

	public static final <K, V> Map<K, V> e(Map<? extends K, ? extends V> map) {
		j6.k_2.e(map, "<this>");
		// Needs a non-empty map, since next() throws on an empty iterator.
		Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
		Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
		j6.k_2.d(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
		return singletonMap;
	}

	public static <K, V> Map<K, V> b() {
		return new a6.c_2<>();
	}

	/**
	 * Gives a capacity that holds expectedSize entries at load factor 0.75. For example, 12 gives
	 * 17. Negatives pass through, sizes below 3 gain one, and sizes from 2^30 up give MAX_VALUE.
	 */
	public static int c(int expectedSize) {
		if (expectedSize < 0) {
			return expectedSize;
		}
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		if (expectedSize < 1073741824) {
			return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
		}
		return Integer.MAX_VALUE;
	}
}
