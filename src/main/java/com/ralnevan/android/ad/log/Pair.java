package com.ralnevan.android.ad.log;

/**
 * A mutable pair in which either member may be null; equals and hashCode accept nulls.
 */
public final class Pair<A, B> {
    public A first;
    public B second;

    /**
     * Constructs a new <code>Pair</code> with the given members.
     *
     * @param a the first member of the pair.
     * @param b the second member of the pair.
     */
    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final String toString() {
        return "Pair[" + first + "," + second + "]";
    }

    private static boolean equalsNullSafe(Object o1, Object o2) {
        return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Pair<?, ?>
                && equalsNullSafe(first, ((Pair<?, ?>) o).first)
                && equalsNullSafe(second, ((Pair<?, ?>) o).second);
    }

    @Override
    public final int hashCode() {
        if (first == null) {
            // The +1 and +2 offsets keep (null, x) and (x, null) from colliding.
            return second == null ? 0 : second.hashCode() + 1;
        } else if (second == null) {
            return first.hashCode() + 2;
        } else {
            // Multiplying by 17 makes swapped members usually hash differently.
            return first.hashCode() * 17 + second.hashCode();
        }
    }
}
