/*
 * Map helpers that merge maps, build maps from pairs and make read-only copies. All of them return
 * insertion-ordered results. toMap fills a presized LinkedHashMap and then passes it through
 * readOnlyCopy, which picks the result type by size.
 */
package z5;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class CommonMaps extends JvmMaps {
	public static <K, V> Map<K, V> emptyMap() {
		return Collections.emptyMap();
	}

	/** The entries of base, then those of map, which win on equal keys. */
	public static <K, V> Map<K, V> plus(Map<? extends K, ? extends V> base, Map<? extends K, ? extends V> map) {
		j6.NullChecks.checkNotNullParameter(base, "<this>");
		j6.NullChecks.checkNotNullParameter(map, "map");
		// Copying base first keeps its order. putAll then overwrites the values of equal keys in
		// place, so an overwritten key keeps its first position.
		LinkedHashMap<K, V> result = new LinkedHashMap<>(base);
		result.putAll(map);
		return result;
	}

	/** A map of the pairs, in their order; a later pair wins on an equal key. */
	public static <K, V> Map<K, V> toMap(Iterable<? extends y5.Pair<? extends K, ? extends V>> pairs) {
		j6.NullChecks.checkNotNullParameter(pairs, "<this>");
		// A Collection's size presizes the map through mapCapacity, for example 12 pairs give a
		// capacity of 17. Any other Iterable starts at the default capacity.
		LinkedHashMap<K, V> result = pairs instanceof Collection
				? new LinkedHashMap<>(mapCapacity(((Collection<?>) pairs).size())) : new LinkedHashMap<>();
		for (y5.Pair<? extends K, ? extends V> pair : pairs) {
			result.put(pair.getFirst(), pair.getSecond());
		}
		return readOnlyCopy(result);
	}

	/** A read-only copy: empty, single-entry or whole. */
	public static <K, V> Map<K, V> readOnlyCopy(Map<? extends K, ? extends V> map) {
		j6.NullChecks.checkNotNullParameter(map, "<this>");
		// An empty map gives the shared empty map, one entry gives a singleton, and larger maps
		// are copied into an unmodifiable LinkedHashMap that keeps their order.
		switch (map.size()) {
			case 0:
				return emptyMap();
			case 1:
				return toSingletonMap(map);
			default:
				return Collections.unmodifiableMap(new LinkedHashMap<>(map));
		}
	}
}
