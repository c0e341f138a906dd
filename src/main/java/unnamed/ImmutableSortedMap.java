/*
 * Declares the lookup, update and ordered-iteration operations of a persistent map; firstKey and
 * tailIterator follow the order set by its comparator.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * A sorted map that is never changed: put and remove return a new map.
 */
public abstract class ImmutableSortedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public abstract boolean containsKey(K key);

    public abstract V get(K key);

    public abstract boolean isEmpty();

    public abstract Comparator<K> comparator();

    public abstract K firstKey();

    public abstract ImmutableSortedMap<K, V> put(K key, V value);

    public abstract int size();

    /**
     * In key order, from the first key not below key.
     */
    public abstract Iterator<Map.Entry<K, V>> tailIterator(K key);

    public abstract ImmutableSortedMap<K, V> remove(K key);

    public static class Builder {
        /**
         * Turns a key of the sorted list into the key of the value map.
         */
        public interface KeyTranslator<A, B> {
            B translate(A key);
        }

        /**
         * Returns a translator that maps each key to itself, for the case where the list keys
         * already are the map keys.
         */
        public static <A> KeyTranslator<A, A> identityTranslator() {
            return key -> key;
        }
    }
}
