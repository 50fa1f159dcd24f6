/*
 * Stand-in of the platform's tree: it shows the nodes added to it, one line a node, indented
 * under its parent, and hands clicks on a node to its listeners.
 */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.control.events.TreeNodeQueryListener;

public class TreeView extends Control {
	private final List<TreeNodeClickListener> clickListeners = new ArrayList<>();

	public TreeView(String key) {
		super(key);
	}

	/**
	 * The trees here are built whole, so no listener is asked for children later.
	 */
	public void addTreeNodeQueryListener(TreeNodeQueryListener listener) {
	}

	public void addTreeNodeClickListener(TreeNodeClickListener listener) {
		clickListeners.add(listener);
	}

	public void addNode(TreeNode node) {
		view.show("[tree] " + getKey());
		showNode(node, "  ");
	}

	private void showNode(TreeNode node, String indent) {
		view.show(indent + node.getId() + " " + node.getText());
		for (TreeNode child : node.getChildren()) {
			showNode(child, indent + "  ");
		}
	}

	/**
	 * The user clicks or double-clicks a node.
	 */
	public void clickNode(String nodeId, boolean doubleClick) {
		for (TreeNodeClickListener listener : clickListeners) {
			if (doubleClick) {
				listener.treeNodeDoubleClick(new TreeNodeEvent(this, nodeId));
			} else {
				listener.treeNodeClick(new TreeNodeEvent(this, nodeId));
			}
		}
	}
}
