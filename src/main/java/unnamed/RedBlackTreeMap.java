/*
 * Holds sorted key-value entries in a red-black tree; put and remove return a new map object
 * instead of changing this one's fields. Lookups descend from the root through findNode using the
 * comparator. Bulk construction goes through Builder, which sorts the keys and lays them out in
 * one pass as a leftward spine of nodes. Each spine node carries a perfect all-black subtree on
 * its right, and the spine sizes come from the binary digits of the key count plus one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RedBlackTreeMap<K, V> extends ImmutableSortedMap<K, V> {
    public TreeNode<K, V> root;
    public Comparator<K> comparator;

    public RedBlackTreeMap(TreeNode<K, V> root, Comparator<K> comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    /**
     * Sorts keys in place with comparator, then fetches each value from values under the
     * translated key.
     */
    public static <A, B, C> RedBlackTreeMap<A, C> fromSortedList(List<A> keys, Map<B, C> values,
                                                                 ImmutableSortedMap.Builder.KeyTranslator<A, B> keyTranslator, Comparator<A> comparator) {
        return Builder.build(keys, values, keyTranslator, comparator);
    }

    public static <A, B> RedBlackTreeMap<A, B> fromMap(Map<A, B> values, Comparator<A> comparator) {
        // Copies the key set into a new list so the caller's map is not reordered, and looks
        // values up through identityTranslator.
        return Builder.build(new ArrayList<A>(values.keySet()), values, ImmutableSortedMap.Builder.identityTranslator(), comparator);
    }

    @Override
    public boolean containsKey(K findKey) {
        return findNode(findKey) != null;
    }

    @Override
    public V get(K key) {
        TreeNode<K, V> findNode = findNode(key);
        if (findNode != null) {
            return findNode.getValue();
        }
        // Also null when the key maps to a null value; containsKey tells the two cases apart.
        return null;
    }

    @Override
    public boolean isEmpty() {
        return this.root.isEmpty();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new TreeMapIterator(this.root, null, this.comparator, false);
    }

    @Override
    public Comparator<K> comparator() {
        return this.comparator;
    }

    @Override
    public K firstKey() {
        return this.root.getMin().getKey();
    }

    @Override
    public ImmutableSortedMap<K, V> put(K key, V value) {
        // Recolors the new root black after insertion, as red-black trees require.
        return new RedBlackTreeMap(this.root.insert(key, value, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null),
                this.comparator);
    }

    @Override
    public int size() {
        return this.root.size();
    }

    @Override
    public Iterator<Map.Entry<K, V>> tailIterator(K key) {
        return new TreeMapIterator(this.root, key, this.comparator, false);
    }

    @Override
    public ImmutableSortedMap<K, V> remove(K key) {
        // An absent key returns this same map instead of a rebuilt copy.
        if (!containsKey(key)) {
            return this;
        }
        return new RedBlackTreeMap(this.root.remove(key, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null),
                this.comparator);
    }

    public final TreeNode<K, V> findNode(K key) {
        TreeNode<K, V> node = this.root;
        // Goes left on smaller keys and right on larger ones until it reaches an empty node, which
        // gives null for a missing key.
        while (!node.isEmpty()) {
            int compare = this.comparator.compare(key, node.getKey());
            if (compare < 0) {
                node = node.getLeft();
            } else if (compare == 0) {
                return node;
            } else {
                node = node.getRight();
            }
        }
        return null;
    }

    public static class Builder<A, B, C> {
        public final List<A> list;
        public final Map<B, C> map;
        public final ImmutableSortedMap.Builder.KeyTranslator<A, B> keyMapper;
        public ValueNode<A, C> root;
        public ValueNode<A, C> last;

        public Builder(List<A> list, Map<B, C> map, ImmutableSortedMap.Builder.KeyTranslator<A, B> keyMapper) {
            this.list = list;
            this.map = map;
            this.keyMapper = keyMapper;
        }

        // Builds the tree from the sorted keys as a chain of power-of-two sized blocks
        public static <A, B, C> RedBlackTreeMap<A, C> build(List<A> list, Map<B, C> map,
                                                            ImmutableSortedMap.Builder.KeyTranslator<A, B> keyMapper,
                                                            Comparator<A> comparator) {
            Builder<A, B, C> builder = new Builder<>(list, map, keyMapper);
            Collections.sort(list, comparator);
            // For example, with 5 keys the blocks are 2 (black, then red) and 1 (black). This
            // gives black list[3] over list[4], red list[1] over list[2] as its left child, and
            // black list[0] as the red node's left child.
            Iterator<BlockInfo> blocks = new PowerSetIterable(list.size()).iterator();
            int elementCount = list.size();
            while (blocks.hasNext()) {
                BlockInfo next = blocks.next();
                // elementCount becomes the start index of the block being added, so blocks are
                // taken from the largest keys down.
                elementCount -= next.count;
                if (!next.blackOnly) {
                    builder.addNode(TreeNode.Color.BLACK, next.count, elementCount);
                    elementCount -= next.count;
                    builder.addNode(TreeNode.Color.RED, next.count, elementCount);
                } else {
                    builder.addNode(TreeNode.Color.BLACK, next.count, elementCount);
                }
            }
            // With no keys the loop never runs and root stays null, so an empty node is used.
            return new RedBlackTreeMap<A, C>(builder.root != null ? builder.root : EmptyNode.getInstance(), comparator);
        }

        /**
         * Builds a perfect all-black subtree of list[start, start + size). Here size is always 2^k
         * − 1, so the left half, the middle and the right half add up to size; for example, size 3
         * gives leaves start and start + 2 under start + 1.
         */
        public final TreeNode<A, C> buildTree(int start, int size) {
            if (size == 0) {
                return EmptyNode.getInstance();
            } else if (size == 1) {
                A key = this.list.get(start);
                return new BlackNode<>(key, valueOf(key), null, null);
            } else {
                int half = size / 2;
                int middle = start + half;
                TreeNode<A, C> leftTree = buildTree(start, half);
                TreeNode<A, C> rightTree = buildTree(middle + 1, half);
                A key = this.list.get(middle);
                return new BlackNode<>(key, valueOf(key), leftTree, rightTree);
            }
        }

        /**
         * Adds list[start] to the spine with list[start + 1, start + size) as its right subtree,
         * then hangs it as the previous spine node's left child, so each new node holds smaller
         * keys than the one before.
         */
        public final void addNode(TreeNode.Color color, int size, int start) {
            TreeNode<A, C> child = buildTree(start + 1, size - 1);
            A key = this.list.get(start);
            ValueNode<A, C> newNode;
            if (color == TreeNode.Color.RED) {
                newNode = new RedNode<>(key, valueOf(key), null, child);
            } else {
                newNode = new BlackNode<>(key, valueOf(key), null, child);
            }
            if (this.root == null) {
                this.root = newNode;
            } else {
                ValueNode<A, C> previous = this.last;
                previous.setLeft(newNode);
            }
            this.last = newNode;
        }

        public final C valueOf(A key) {
            return this.map.get(this.keyMapper.translate(key));
        }

        public static class PowerSetIterable implements Iterable<BlockInfo> {
            public final int size;
            public long bits;

            /**
             * size is floor(log2(n + 1)), and bits keeps the low size bits of n + 1; for example,
             * n = 5 gives size 2 and bits 3 & 6 = 2.
             */
            public PowerSetIterable(int elementCount) {
                int countPlusOne = elementCount + 1;
                this.size = (int) Math.floor(Math.log(countPlusOne) / Math.log(2.0));
                this.bits = ((long) Math.pow(2.0, this.size)) - 1 & countPlusOne;
            }

            @Override
            public Iterator<BlockInfo> iterator() {
                return new Iterator<BlockInfo>() {
                    public int bit = PowerSetIterable.this.size - 1;

                    @Override
                    public BlockInfo next() {
                        BlockInfo blockInfo = new BlockInfo();
                        // A set bit adds a red block after the black one of the same size; bits
                        // run from size − 1 down to 0, giving counts of 2^bit.
                        blockInfo.blackOnly = (PowerSetIterable.this.bits & (1 << this.bit)) == 0;
                        blockInfo.count = (int) Math.pow(2.0, this.bit);
                        this.bit--;
                        return blockInfo;
                    }

                    @Override
                    public boolean hasNext() {
                        return this.bit >= 0;
                    }

                    @Override
                    public void remove() {
                    }
                };
            }
        }

        public static class BlockInfo {
            public boolean blackOnly;
            public int count;
        }
    }
}
