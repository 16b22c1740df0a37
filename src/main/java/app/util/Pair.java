package app.util;

import java.util.Objects;

public final class Pair<F, S> {
    /**
     * Fields are mutable, so changing one changes hashCode; don't change a pair while it is a hash
     * key.
     */
    public F first;
    public S second;

    public Pair(){}

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered
     * equal
     */
    @Override
    public final boolean equals(Object o) {
        // A null argument fails the instanceof test, so equals returns false.
        if (!(o instanceof Pair<?, ?>)) {
            return false;
        }
        final Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }

    @Override
    public final int hashCode() {
        int firstHash = 0;
        if (first != null) firstHash = first.hashCode();
        int secondHash = 0;
        if (second != null) secondHash = second.hashCode();
        // XOR is symmetric, so (a, b) and (b, a) hash alike, and two equal values hash to 0; a
        // null field counts as 0.
        return firstHash ^ secondHash;
    }
}
