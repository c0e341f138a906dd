/*
 * Tests RedBlackTreeMap, a persistent sorted map. Maps built from a HashMap, or from a list with a
 * key-to-value translation, must look up, iterate in key order and start tail iteration at the
 * right key. A long random run of put and remove, checked against a TreeMap, must keep the
 * red-black rules at every step and leave earlier map versions untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Test;

public class RedBlackTreeMapTest {
    static final Comparator<Integer> ORDER = Comparator.naturalOrder();

    /**
     * Drains the iterator and keeps only the keys, in iteration order.
     */
    static <K, V> List<K> keys(Iterator<Map.Entry<K, V>> entries) {
        List<K> keys = new ArrayList<>();
        entries.forEachRemaining(entry -> keys.add(entry.getKey()));
        return keys;
    }

    /** The black height of a subtree, failing on a red node with a red child or uneven paths. */
    static int blackHeight(TreeNode<?, ?> node) {
        // An empty node counts as one black level.
        if (node.isEmpty()) {
            return 1;
        }
        // A red node may not have a red child.
        assertFalse(node.isRed() && (node.getLeft().isRed() || node.getRight().isRed()));
        int left = blackHeight(node.getLeft());
        assertEquals(left, blackHeight(node.getRight()));
        // Example: a black node with two empty children gets 1 from each side plus 1 of its own,
        // giving 2; a red node in the same place would give 1.
        return left + (node.isRed() ? 0 : 1);
    }

    static void assertRedBlack(ImmutableSortedMap<?, ?> map) {
        TreeNode<?, ?> root = ((RedBlackTreeMap<?, ?>) map).root;
        // The root must be black, and blackHeight then checks every subtree.
        assertFalse(root.isRed());
        blackHeight(root);
    }

    @Test
    public void builtMapsLookUpAndIterateInOrder() {
        Map<Integer, String> values = new HashMap<>();
        // Keys go in from 100 down to 10, so the map's order cannot come from insertion order.
        for (int i = 10; i >= 1; i--) {
            values.put(i * 10, "v" + i);
        }
        RedBlackTreeMap<Integer, String> map = RedBlackTreeMap.fromMap(values, ORDER);
        assertRedBlack(map);
        assertEquals(10, map.size());
        assertEquals("v3", map.get(30));
        assertTrue(map.containsKey(100));
        assertFalse(map.containsKey(35));
        assertNull(map.get(35));
        assertEquals(Integer.valueOf(10), map.firstKey());
        assertEquals(List.of(10, 20, 30, 40, 50, 60, 70, 80, 90, 100), keys(map.iterator()));
        // The tail starts at the first key not less than the given one: 35 is absent, so it starts
        // at 40, while 90 is present, so it starts at 90 itself.
        assertEquals(List.of(40, 50, 60, 70, 80, 90, 100), keys(map.tailIterator(35)));
        assertEquals(List.of(90, 100), keys(map.tailIterator(90)));

        List<String> names = new ArrayList<>(List.of("c", "a", "d", "b"));
        // Each name's value is looked up by its first character. The iteration below runs a, b, c,
        // d, although the list was given as c, a, d, b.
        RedBlackTreeMap<String, Integer> translated = RedBlackTreeMap.fromSortedList(names,
                Map.of('a', 1, 'b', 2, 'c', 3, 'd', 4), name -> name.charAt(0), Comparator.naturalOrder());
        assertRedBlack(translated);
        assertEquals(Integer.valueOf(2), translated.get("b"));
        assertEquals(List.of("a", "b", "c", "d"), keys(translated.iterator()));
        assertTrue(RedBlackTreeMap.fromMap(new HashMap<Integer, String>(), ORDER).isEmpty());
    }

    @Test
    public void putAndRemoveMakeNewMapsThatKeepTheRules() {
        TreeMap<Integer, String> expected = new TreeMap<>();
        for (int i = 0; i < 100; i += 2) {
            expected.put(i, "start" + i);
        }
        ImmutableSortedMap<Integer, String> map = RedBlackTreeMap.fromMap(expected, ORDER);
        List<ImmutableSortedMap<Integer, String>> olderMaps = new ArrayList<>();
        List<List<Integer>> olderKeys = new ArrayList<>();
        // The fixed seed keeps the 3000 operations the same on every run. Keys range over 0 to 149
        // against even starting keys 0 to 98, so puts both add and overwrite, and some removes hit
        // absent keys.
        Random random = new Random(42);
        for (int step = 0; step < 3000; step++) {
            int key = random.nextInt(150);
            if (random.nextBoolean()) {
                map = map.put(key, "put" + step);
                expected.put(key, "put" + step);
            } else {
                map = map.remove(key);
                expected.remove(key);
            }
            assertRedBlack(map);
            // Every hundredth map and its expected keys are saved, to check later that the newer
            // puts and removes left them unchanged.
            if (step % 100 == 0) {
                olderMaps.add(map);
                olderKeys.add(new ArrayList<>(expected.keySet()));
            }
        }
        assertEquals(expected.size(), map.size());
        for (Map.Entry<Integer, String> entry : expected.entrySet()) {
            assertEquals(entry.getValue(), map.get(entry.getKey()));
        }
        assertEquals(new ArrayList<>(expected.keySet()), keys(map.iterator()));
        for (int i = 0; i < olderMaps.size(); i++) {
            assertEquals(olderKeys.get(i), keys(olderMaps.get(i).iterator()));
        }
        // Removing an absent key returns the same map object.
        assertSame(map, map.remove(-1));
    }
}
