/*
 * Holds one key and one value and does the left-leaning red-black work. insert and remove recurse
 * toward the key and rebuild nodes with copy, leaving untouched subtrees shared. They rebalance on
 * the way back up with fixUp, rotations and colour flips. A node's colour is its class, RedNode or
 * BlackNode, so every recolouring makes a new node through create.
 */
package unnamed;

import java.util.Comparator;

/**
 * A node that holds a key and its value. Null children read as the empty tree. Red links lean
 * left: a red node is only ever a left child.
 */
public abstract class ValueNode<K, V> implements TreeNode<K, V> {
    private final K key;
    private final V value;
    private TreeNode<K, V> left;
    private final TreeNode<K, V> right;

    public ValueNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        this.key = key;
        this.value = value;
        this.left = left == null ? EmptyNode.<K, V>getInstance() : left;
        this.right = right == null ? EmptyNode.<K, V>getInstance() : right;
    }

    /**
     * Only for RedBlackTreeMap.Builder, while the node is not yet shared.
     */
    void setLeft(TreeNode<K, V> left) {
        this.left = left;
    }

    @Override
    public TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        // Because null means keep, copy never stores a null key or value over an existing one;
        // inserting a null value for a present key leaves the old value.
        K newKey = key == null ? this.key : key;
        V newValue = value == null ? this.value : value;
        TreeNode<K, V> newLeft = left == null ? this.left : left;
        TreeNode<K, V> newRight = right == null ? this.right : right;
        return create(color == null ? isRed() : color == Color.RED, newKey, newValue, newLeft, newRight);
    }

    @Override
    public TreeNode<K, V> insert(K key, V value, Comparator<K> comparator) {
        // Example from the empty tree, inserting 1, 2 and 3: 1 becomes a red leaf. 2 goes right,
        // so fixUp rotates left, giving red 2 with a red left child 1. 3 goes right of 2; both
        // children are now red, so fixUp flips them, leaving black 1 and black 3 under black 2.
        int compare = comparator.compare(key, this.key);
        TreeNode<K, V> node;
        if (compare < 0) {
            node = copy(null, null, null, left.insert(key, value, comparator), null);
        } else if (compare == 0) {
            node = copy(key, value, null, null, null);
        } else {
            node = copy(null, null, null, null, right.insert(key, value, comparator));
        }
        return fixUp(node);
    }

    /**
     * Removes a key that the tree holds, keeping on the way down a red link at or left of the
     * current node so that the node finally taken out is red.
     */
    @Override
    public TreeNode<K, V> remove(K key, Comparator<K> comparator) {
        TreeNode<K, V> node = this;
        if (comparator.compare(key, node.getKey()) < 0) {
            // Stepping left needs either a red left child or a red left grandchild; otherwise
            // moveRedLeft lends one, so the removal below never takes out a lone black node.
            if (!node.getLeft().isEmpty() && !node.getLeft().isRed() && !node.getLeft().getLeft().isRed()) {
                node = moveRedLeft(node);
            }
            node = node.copy(null, null, null, node.getLeft().remove(key, comparator), null);
        } else {
            if (node.getLeft().isRed()) {
                // Rotating a red left link to the right first carries that red link toward the
                // right side, where the match or the descent continues.
                node = rotateRight(node);
            }
            if (!node.getRight().isEmpty() && !node.getRight().isRed() && !node.getRight().getLeft().isRed()) {
                node = moveRedRight(node);
            }
            if (comparator.compare(key, node.getKey()) == 0) {
                // In a balanced tree, a match with no right child has no left child either after
                // the rotation above, so removing it leaves the empty tree.
                if (node.getRight().isEmpty()) {
                    return EmptyNode.getInstance();
                }
                TreeNode<K, V> smallest = node.getRight().getMin();
                // Otherwise the node keeps its colour and takes the key and value of its right
                // subtree's smallest node, which is then removed from that subtree.
                node = create(node.isRed(), smallest.getKey(), smallest.getValue(), node.getLeft(),
                        node.getRight().remove(smallest.getKey(), comparator));
            } else {
                node = node.copy(null, null, null, null, node.getRight().remove(key, comparator));
            }
        }
        return fixUp(node);
    }

    @Override
    public TreeNode<K, V> getMin() {
        return left.isEmpty() ? this : left.getMin();
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public TreeNode<K, V> getLeft() {
        return left;
    }

    @Override
    public TreeNode<K, V> getRight() {
        return right;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int size() {
        return left.size() + 1 + right.size();
    }

    private static <K, V> TreeNode<K, V> create(boolean red, K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        return red ? new RedNode<>(key, value, left, right) : new BlackNode<>(key, value, left, right);
    }

    private static Color color(boolean red) {
        return red ? Color.RED : Color.BLACK;
    }

    /**
     * Restores the left-leaning shape on the way up. A lone right red link turns left, two reds in
     * a row on the left turn right, and a node with two red children passes its red upward by
     * flipColors.
     */
    private static <K, V> TreeNode<K, V> fixUp(TreeNode<K, V> node) {
        if (node.getRight().isRed() && !node.getLeft().isRed()) {
            node = rotateLeft(node);
        }
        if (node.getLeft().isRed() && node.getLeft().getLeft().isRed()) {
            node = rotateRight(node);
        }
        if (node.getLeft().isRed() && node.getRight().isRed()) {
            node = flipColors(node);
        }
        return node;
    }

    private static <K, V> TreeNode<K, V> rotateLeft(TreeNode<K, V> node) {
        TreeNode<K, V> right = node.getRight();
        // The old right child becomes the parent and takes the old parent's colour; the old parent
        // turns red and adopts the right child's former left subtree. Key order does not change.
        TreeNode<K, V> newLeft = node.copy(null, null, Color.RED, null, right.getLeft());
        return right.copy(null, null, color(node.isRed()), newLeft, null);
    }

    private static <K, V> TreeNode<K, V> rotateRight(TreeNode<K, V> node) {
        TreeNode<K, V> left = node.getLeft();
        TreeNode<K, V> newRight = node.copy(null, null, Color.RED, left.getRight(), null);
        return left.copy(null, null, color(node.isRed()), null, newRight);
    }

    private static <K, V> TreeNode<K, V> flipColors(TreeNode<K, V> node) {
        // All three colours are inverted, which splits a node with two red children during insert
        // and merges children during remove.
        TreeNode<K, V> left = node.getLeft().copy(null, null, color(!node.getLeft().isRed()), null, null);
        TreeNode<K, V> right = node.getRight().copy(null, null, color(!node.getRight().isRed()), null, null);
        return node.copy(null, null, color(!node.isRed()), left, right);
    }

    /**
     * Borrows from the right sibling. If, after the flip, the right child's left is red, a right
     * rotation and then a left rotation move that red link across, and a second flip turns the top
     * colours back.
     */
    private static <K, V> TreeNode<K, V> moveRedLeft(TreeNode<K, V> node) {
        node = flipColors(node);
        if (node.getRight().getLeft().isRed()) {
            node = node.copy(null, null, null, null, rotateRight(node.getRight()));
            node = flipColors(rotateLeft(node));
        }
        return node;
    }

    /**
     * Mirror of moveRedLeft for the right side; one right rotation suffices, because the red link
     * to borrow already hangs on the left of the left child.
     */
    private static <K, V> TreeNode<K, V> moveRedRight(TreeNode<K, V> node) {
        node = flipColors(node);
        if (node.getLeft().getLeft().isRed()) {
            node = flipColors(rotateRight(node));
        }
        return node;
    }
}
