/*
 * Keeps the nodes still to visit on a stack. The constructor pushes the nodes on the search path
 * that are not before startKey. Each next pops the top node and pushes the near spine of its far
 * subtree, so memory stays within the tree height.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks a tree in key order (reverse order when reverse is set), from the first key not before
 * startKey, or from the first key when startKey is null.
 */
public class TreeMapIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final ArrayDeque<TreeNode<K, V>> stack = new ArrayDeque<>();
    private final boolean reverse;

    public TreeMapIterator(TreeNode<K, V> root, K startKey, Comparator<K> comparator, boolean reverse) {
        this.reverse = reverse;
        TreeNode<K, V> node = root;
        while (!node.isEmpty()) {
            // Multiplying by -1 in reverse lets one test serve both directions; with a null
            // startKey, every node counts as after it.
            int compare = startKey == null ? 1 : comparator.compare(node.getKey(), startKey) * (reverse ? -1 : 1);
            if (compare < 0) {
                node = reverse ? node.getLeft() : node.getRight();
            } else {
                stack.push(node);
                // Example with keys 2, 4 and 6 rooted at 4, and startKey 5: 4 is before 5, so the
                // walk goes right; 6 is pushed, and iteration yields only 6. On an exact match the
                // walk stops, because everything on the near side below it comes earlier.
                node = compare == 0 ? EmptyNode.<K, V>getInstance() : (reverse ? node.getRight() : node.getLeft());
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !stack.isEmpty();
    }

    @Override
    public Map.Entry<K, V> next() {
        if (stack.isEmpty()) {
            throw new NoSuchElementException();
        }
        TreeNode<K, V> node = stack.pop();
        TreeNode<K, V> child = reverse ? node.getLeft() : node.getRight();
        while (!child.isEmpty()) {
            stack.push(child);
            child = reverse ? child.getRight() : child.getLeft();
        }
        return new AbstractMap.SimpleImmutableEntry<>(node.getKey(), node.getValue());
    }
}
