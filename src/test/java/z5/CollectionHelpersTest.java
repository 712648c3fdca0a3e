package z5;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import y5.m_2;

public class CollectionHelpersTest {

    @Test
    public void capacityHoldsTheExpectedSize() {
        assertEquals(17, e0_2.c(12));
        assertEquals(3, e0_2.c(2));
        assertEquals(-5, e0_2.c(-5));
        assertEquals(Integer.MAX_VALUE, e0_2.c(1 << 30));
    }

    @Test
    public void mapHelpers() {
        Map<String, Integer> builder = e0_2.b();
        builder.put("a", 1);
        Map<String, Integer> built = e0_2.a(builder);
        assertEquals(Collections.singletonMap("a", 1), built);
        assertThrows(UnsupportedOperationException.class, () -> built.put("b", 2));

        assertEquals(Collections.singletonMap("k", "v"), e0_2.d(new m_2<>("k", "v")));
        Map<String, Integer> pairs = e0_2.j(Arrays.asList(new m_2<>("x", 1), new m_2<>("y", 2), new m_2<>("x", 3)));
        assertEquals("{x=3, y=2}", pairs.toString());
        assertEquals("{x=3, y=4, z=5}", e0_2.h(pairs, e0_2.j(Arrays.asList(new m_2<>("y", 4), new m_2<>("z", 5)))).toString());
        assertTrue(e0_2.l(Collections.emptyMap()).isEmpty());
        assertEquals(pairs, e0_2.l(pairs));
        assertThrows(NullPointerException.class, () -> e0_2.d(null));
    }

    @Test
    public void indexChecksThrowWithTheMessage() {
        b_2.b.a(0, 1);
        b_2.b.b(1, 1);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> b_2.b.a(1, 1));
        assertEquals("index: 1, size: 1", e.getMessage());
        e = assertThrows(IndexOutOfBoundsException.class, () -> b_2.b.b(-1, 4));
        assertEquals("index: -1, size: 4", e.getMessage());
    }
}
