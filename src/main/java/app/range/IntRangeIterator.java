/*
 * Hands out a progression's ints in order, moving next by step and stopping once it has returned
 * the value equal to end.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * Iterates the ints of a progression from first towards last by step.
 */
public final class IntRangeIterator extends IntIterator {
    public final int step;
    public int next;
    public boolean remaining;
    public final int end;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The step's sign sets the direction: step 2 over 1 to 5 has values, step -1 over 1 to 5
        // has none.
        boolean hasAny = step > 0 ? first <= last : first >= last;
        this.remaining = hasAny;
        // With no values, next starts at end and remaining is false, so the first nextInt throws.
        this.next = hasAny ? first : last;
    }

    @Override
    public boolean hasNext() {
        return remaining;
    }

    @Override
    public int nextInt() {
        int value = next;
        // For example, first 1, last 5 and step 2 yield 1, 3, 5, and then hasNext is false.
        if (value == end) {
            if (!remaining) {
                throw new NoSuchElementException();
            }
            remaining = false;
        } else {
            next = step + value;
        }
        return value;
    }
}
