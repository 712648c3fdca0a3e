/*
 * Fixes the behaviour of Maps' static helpers and of BaseList.CHECKS' index checks. It covers
 * capacity sizing, building and freezing maps, turning pairs into maps, merging and copying maps,
 * and the exact messages of index failures.
 */
package z5;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import y5.Pair;

public class CollectionHelpersTest {

    @Test
    public void capacityHoldsTheExpectedSize() {
        // The expected values fit size / 0.75 + 1, truncated: 12 gives 16 + 1 = 17 and 2 gives
        // 2.67 + 1, or 3. A negative size comes back unchanged, and 1 << 30 is capped at
        // Integer.MAX_VALUE.
        assertEquals(17, Maps.mapCapacity(12));
        assertEquals(3, Maps.mapCapacity(2));
        assertEquals(-5, Maps.mapCapacity(-5));
        assertEquals(Integer.MAX_VALUE, Maps.mapCapacity(1 << 30));
    }

    @Test
    public void mapHelpers() {
        Map<String, Integer> builder = Maps.createBuilder();
        builder.put("a", 1);
        Map<String, Integer> built = Maps.build(builder);
        assertEquals(Collections.singletonMap("a", 1), built);
        // The builder takes puts, but the map that build returns rejects them.
        assertThrows(UnsupportedOperationException.class, () -> built.put("b", 2));

        assertEquals(Collections.singletonMap("k", "v"), Maps.mapOf(new Pair<>("k", "v")));
        Map<String, Integer> pairs = Maps.toMap(Arrays.asList(new Pair<>("x", 1), new Pair<>("y", 2), new Pair<>("x", 3)));
        // With a repeated key the later pair wins, yet the key keeps its first position: x is 3,
        // not 1, and still comes before y.
        assertEquals("{x=3, y=2}", pairs.toString());
        // The right-hand map wins on shared keys, so y goes from 2 to 4, and its new keys (z) are
        // added after the rest.
        assertEquals("{x=3, y=4, z=5}", Maps.plus(pairs, Maps.toMap(Arrays.asList(new Pair<>("y", 4), new Pair<>("z", 5)))).toString());
        assertTrue(Maps.readOnlyCopy(Collections.emptyMap()).isEmpty());
        assertEquals(pairs, Maps.readOnlyCopy(pairs));
        assertThrows(NullPointerException.class, () -> Maps.mapOf(null));
    }

    @Test
    public void indexChecksThrowWithTheMessage() {
        // Both are valid: an element index must be below the size, while a position index may
        // equal it.
        BaseList.CHECKS.checkElementIndex(0, 1);
        BaseList.CHECKS.checkPositionIndex(1, 1);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> BaseList.CHECKS.checkElementIndex(1, 1));
        assertEquals("index: 1, size: 1", e.getMessage());
        e = assertThrows(IndexOutOfBoundsException.class, () -> BaseList.CHECKS.checkPositionIndex(-1, 4));
        assertEquals("index: -1, size: 4", e.getMessage());
    }
}
