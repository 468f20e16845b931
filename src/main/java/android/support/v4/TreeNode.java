package android.support.v4;

/** A binary tree node. */
class TreeNode {
    TreeNode left;
    TreeNode right;
}
