/*
 * Stand-in of the platform's listener that loads a tree node's children on demand; the trees
 * here are built whole, so it is never asked.
 */
package kd.bos.form.control.events;

public interface TreeNodeQueryListener {
	void queryTreeNodeChildren(TreeNodeEvent e);
}
