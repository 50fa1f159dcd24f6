/*
 * Stand-in of the platform's listener for clicks and double-clicks on tree nodes.
 */
package kd.bos.form.control.events;

public interface TreeNodeClickListener {
	void treeNodeClick(TreeNodeEvent e);

	void treeNodeDoubleClick(TreeNodeEvent e);
}
