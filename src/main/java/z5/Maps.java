/*
 * Maps is the one public class of the map helpers: JvmMaps, CommonMaps and MapsBase are
 * package-private and reachable only through it. It uses raw Map types, so callers get unchecked
 * results.
 */
package z5;

import java.util.Map;

/**
 * Static entry point that forwards each call unchanged to JvmMaps or CommonMaps.
 */
public final class Maps extends MapsBase {
	public static Map build(Map builder) {
		return JvmMaps.build(builder);
	}

	public static Map createBuilder() {
		return JvmMaps.createBuilder();
	}

	public static int mapCapacity(int expectedSize) {
		return JvmMaps.mapCapacity(expectedSize);
	}

	public static Map mapOf(y5.Pair pair) {
		return JvmMaps.mapOf(pair);
	}

	public static Map emptyMap() {
		return CommonMaps.emptyMap();
	}

	public static Map plus(Map base, Map map) {
		return CommonMaps.plus(base, map);
	}

	public static Map toMap(Iterable pairs) {
		return CommonMaps.toMap(pairs);
	}

	public static Map readOnlyCopy(Map map) {
		return CommonMaps.readOnlyCopy(map);
	}
}
