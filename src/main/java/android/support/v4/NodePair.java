package android.support.v4;

/** Keeps two nodes and tells which nodes are a given node's children. */
abstract class NodePair {
    final TreeNode left;
    final TreeNode right;

    NodePair(TreeNode left, TreeNode right) {
        this.left = left;
        this.right = right;
    }

    abstract TreeNode getLeftChild(TreeNode node);

    abstract TreeNode getRightChild(TreeNode node);
}
