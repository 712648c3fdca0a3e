/*
 * The JVM-specific half of the map helpers. It makes singleton maps, and it creates and finishes
 * a6.MapBuilder maps: a map from createBuilder should be filled and then passed to build.
 * mapCapacity turns an expected number of entries into a starting capacity for a hash map.
 */
package z5;

import java.util.Collections;
import java.util.Map;

class JvmMaps extends MapsRoot {
	public static <K, V> Map<K, V> build(Map<K, V> builder) {
		j6.NullChecks.checkNotNullParameter(builder, "builder");
		// The builder must be an a6.MapBuilder, such as one made by createBuilder(), or the cast throws.
		return ((a6.MapBuilder) builder).build();
	}

	public static <K, V> Map<K, V> mapOf(y5.Pair<? extends K, ? extends V> pair) {
		j6.NullChecks.checkNotNullParameter(pair, "pair");
		// Collections.singletonMap gives an immutable one-entry map and accepts null as the key or
		// the value.
		Map<K, V> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
		j6.NullChecks.checkNotNullExpression(singletonMap, "singletonMap(pair.first, pair.second)");
		return singletonMap;
	}

	public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
		j6.NullChecks.checkNotNullParameter(map, "<this>");
		// Needs a non-empty map, since next() throws on an empty iterator.
		Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
		Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
		j6.NullChecks.checkNotNullExpression(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
		return singletonMap;
	}

	/**
	 * The return type is Map, but the object is an a6.MapBuilder, so it can be handed to build
	 * later.
	 */
	public static <K, V> Map<K, V> createBuilder() {
		return new a6.MapBuilder<>();
	}

	/**
	 * Gives a capacity that holds expectedSize entries at load factor 0.75. For example, 12 gives
	 * 17. Negatives pass through, sizes below 3 gain one, and sizes from 2^30 up give MAX_VALUE.
	 */
	public static int mapCapacity(int expectedSize) {
		if (expectedSize < 0) {
			return expectedSize;
		}
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		if (expectedSize < 1073741824) {
			// Example: 100 gives 100 / 0.75 + 1 = 134.33, which truncates to 134. At 0.75 load,
			// 134 slots hold 100 entries without a resize.
			return (int) (expectedSize / 0.75f + 1.0f);
		}
		return Integer.MAX_VALUE;
	}
}
