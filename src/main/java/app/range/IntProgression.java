package app.range;

import java.util.Iterator;

/**
 * Ints from first towards last by step; last is where the steps end.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // A positive step is empty when first is past last; any other step is empty when first is
        // below last. For example, 1, 5, -1 is empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        // Each call starts a new pass from first.
        return new IntRangeIterator(first, last, step);
    }
}
