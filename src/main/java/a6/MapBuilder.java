/*
 * Collects entries in insertion order; build returns a read-only view of this same map, so later
 * puts on the builder still show through it.
 */
package a6;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map builder: filled as a map, then build() gives the built map, read-only. */
public final class MapBuilder<K, V> extends LinkedHashMap<K, V> {

	public final Map<K, V> build() {
		return Collections.unmodifiableMap(this);
	}
}
