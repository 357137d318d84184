/*
 * Tests IntRange and IntProgression: iteration in order, inclusive bounds in contains, the a..b
 * text, descending steps, and empty ranges that equal EMPTY, share one hash and iterate nothing.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {

    /**
     * Collects any Iterable through for-each, unboxing each element into a list for comparison.
     */
    private static List<Integer> list(Iterable<Integer> it) {
        List<Integer> out = new ArrayList<>();
        for (int i : it) out.add(i);
        return out;
    }

    @Test
    public void iteratesContainsAndPrints() {
        IntRange range = new IntRange(2, 5);
        assertEquals(List.of(2, 3, 4, 5), list(range));
        assertTrue(range.contains(2) && range.contains(5));
        assertFalse(range.contains(1) || range.contains(6));
        assertEquals("2..5", range.toString());
        // Step -3 from 10 gives 10, 7, 4 and 1; the next step, -2, would pass last, so 1 ends it.
        assertEquals(List.of(10, 7, 4, 1), list(new IntProgression(10, 1, -3)));
        // A negative step whose first lies below last is empty.
        assertTrue(new IntProgression(1, 5, -1).isEmpty());
    }

    @Test
    public void emptyRangesAreEqualWithOneHash() {
        assertEquals(IntRange.EMPTY, new IntRange(5, 2));
        // Every empty range, whatever its bounds, is expected to hash to -1, so 5..2 and 9..0
        // match EMPTY.
        assertEquals(-1, new IntRange(5, 2).hashCode());
        assertEquals(IntRange.EMPTY.hashCode(), new IntRange(9, 0).hashCode());
        assertEquals(new IntRange(2, 5), new IntRange(2, 5));
        assertEquals(67, new IntRange(2, 5).hashCode());
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        assertEquals(List.of(), list(IntRange.EMPTY));
        assertThrows(NoSuchElementException.class, () -> IntRange.EMPTY.iterator().next());
    }
}
