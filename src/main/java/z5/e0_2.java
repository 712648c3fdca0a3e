package z5;

import java.util.Map;

/**
 * Static entry point that forwards each call unchanged to g0_2 or h0_2.
 */
public final class e0_2 extends j0_2 {
	public static Map a(Map builder) {
		return g0_2.a(builder);
	}

	public static Map b() {
		return g0_2.b();
	}

	public static int c(int expectedSize) {
		int v = g0_2.c(expectedSize);
		return v;
	}

	public static Map d(y5.m_2 pair) {
		return g0_2.d(pair);
	}

	public static Map f() {
		return h0_2.f();
	}

	public static Map h(Map plus, Map map) {
		return h0_2.h(plus, map);
	}

	public static Map j(Iterable pairs) {
		return h0_2.j(pairs);
	}

	public static Map l(Map map) {
		return h0_2.l(map);
	}
}
