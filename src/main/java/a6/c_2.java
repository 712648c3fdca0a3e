package a6;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map builder: filled as a map, then i() gives the built map, read-only. */
public final class c_2<K, V> extends LinkedHashMap<K, V> {

	public final Map<K, V> i() {
		return Collections.unmodifiableMap(this);
	}
}
