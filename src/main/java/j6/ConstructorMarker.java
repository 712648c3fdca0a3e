/*
 * Its constructor is private, so no instance can exist and callers can only ever pass null for
 * this type.
 */
package j6;

/** Marker argument of the library's synthetic constructors. */
public final class ConstructorMarker {
	private ConstructorMarker() {
	}
}
