package z5;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class h0_2 extends g0_2 {
	public static <K, V> Map<K, V> f() {
		return Collections.emptyMap();
	}

	/** The entries of plus, then those of map, which win on equal keys. */
	public static <K, V> Map<K, V> h(Map<? extends K, ? extends V> plus, Map<? extends K, ? extends V> map) {
		j6.k_2.e(plus, "<this>");
		j6.k_2.e(map, "map");
		LinkedHashMap<K, V> result = new LinkedHashMap<>(plus);
		result.putAll(map);
		return result;
	}

	/** A map of the pairs, in their order; a later pair wins on an equal key. */
	public static <K, V> Map<K, V> j(Iterable<? extends y5.m_2<? extends K, ? extends V>> pairs) {
		j6.k_2.e(pairs, "<this>");
		LinkedHashMap<K, V> result = pairs instanceof Collection
				? new LinkedHashMap<>(c(((Collection<?>) pairs).size())) : new LinkedHashMap<>();
		for (y5.m_2<? extends K, ? extends V> pair : pairs) {
			result.put(pair.d(), pair.e());
		}
		return l(result);
	}

	/** A read-only copy: empty, single-entry or whole. */
	public static <K, V> Map<K, V> l(Map<? extends K, ? extends V> map) {
		j6.k_2.e(map, "<this>");
		switch (map.size()) {
			case 0:
				return f();
			case 1:
				return e(map);
			default:
				return Collections.unmodifiableMap(new LinkedHashMap<>(map));
		}
	}
}
