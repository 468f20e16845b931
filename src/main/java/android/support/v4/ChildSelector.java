/*
 * Supplies a NodePair whose child lookups return a node's left and right fields directly.
 */
package android.support.v4;

class ChildSelector extends NodePair {
    ChildSelector(TreeNode left, TreeNode right) {
        super(left, right);
    }

    @Override
    TreeNode getLeftChild(TreeNode node) {
        return node.left;
    }

    @Override
    TreeNode getRightChild(TreeNode node) {
        return node.right;
    }
}
