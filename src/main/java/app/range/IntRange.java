/*
 * Inclusive step-1 int range built on IntProgression, where any range with first above last counts
 * as empty and equals every other empty range.
 */
package app.range;

/**
 * Inclusive range of ints.
 */
public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Empty ranges are equal whatever their bounds, so EMPTY matches any empty range.
            if (isEmpty() && ((IntRange) other).isEmpty()) return true;
            IntRange o = (IntRange) other;
            return first == o.first && last == o.last;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A shared -1 for empty ranges keeps hashCode consistent with equals.
        if (isEmpty()) return -1;
        return 31 * first + last;
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
