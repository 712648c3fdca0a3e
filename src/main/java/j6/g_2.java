package j6;

/** Marker argument of the library's synthetic constructors. */
public final class g_2 {
	private g_2() {
	}
}
