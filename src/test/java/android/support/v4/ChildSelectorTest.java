/*
 * Checks that ChildSelector, built from two nodes, returns a given node's own left and right
 * fields, and null for a node with no children.
 */
package android.support.v4;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ChildSelectorTest {

  @Test
  public void readsTheNodesOwnChildren() {
    TreeNode root = new TreeNode();
    root.left = new TreeNode();
    root.right = new TreeNode();
    ChildSelector selector = new ChildSelector(root.left, root.right);
    assertSame(root.left, selector.getLeftChild(root));
    assertSame(root.right, selector.getRightChild(root));
    assertNull(selector.getLeftChild(root.left));
    assertNull(selector.getRightChild(root.left));
  }
}
