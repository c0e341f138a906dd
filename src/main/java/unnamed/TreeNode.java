/*
 * Declares the node operations shared by the red and black value nodes and the EmptyNode sentinel,
 * so tree code can call them without checking which kind of node it holds.
 */
package unnamed;

import java.util.Comparator;

/**
 * A node of a persistent left-leaning red-black tree; insert, remove and copy return new nodes.
 */
public interface TreeNode<K, V> {
    enum Color {
        RED, BLACK
    }

    /**
     * A copy of this node; each null argument keeps this node's own.
     */
    TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right);

    TreeNode<K, V> insert(K key, V value, Comparator<K> comparator);

    TreeNode<K, V> remove(K key, Comparator<K> comparator);

    TreeNode<K, V> getMin();

    K getKey();

    V getValue();

    TreeNode<K, V> getLeft();

    TreeNode<K, V> getRight();

    boolean isEmpty();

    boolean isRed();

    int size();
}
