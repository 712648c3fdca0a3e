/*
 * Guards the generated resource-id tables. Two string ids are pinned to fixed values, one from the
 * static block and one inline. In StringIds, DrawableIds and LayoutIds, every int field read
 * through reflection must be distinct within its table, and each table must have at least one.
 */
package app.resource;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ResourceIdsTest {

    @Test
    public void staticBlockAndInlineValuesStand() {
        assertEquals(2131886082, StringIds.abc_action_bar_up_description);
        assertEquals(2131886263, StringIds.search_menu_title);
    }

    @Test
    public void valuesAreUniqueWithinEachTable() throws Exception {
        for (Class<?> table : new Class<?>[] {StringIds.class, DrawableIds.class, LayoutIds.class}) {
            Set<Integer> seen = new HashSet<>();
            for (Field f : table.getDeclaredFields()) {
                if (f.getType() == int.class) {
                    // Set.add returns false for a value already seen, and the failure message
                    // names the table and the field that repeats it.
                    assertTrue(table.getSimpleName() + "." + f.getName(), seen.add(f.getInt(null)));
                }
            }
            assertFalse(seen.isEmpty());
        }
    }
}
