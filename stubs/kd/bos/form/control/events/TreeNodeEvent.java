/*
 * Stand-in of the platform's event for a tree node: the node's id.
 */
package kd.bos.form.control.events;

import java.util.EventObject;

public class TreeNodeEvent extends EventObject {
	private final Object nodeId;

	public TreeNodeEvent(Object source, Object nodeId) {
		super(source);
		this.nodeId = nodeId;
	}

	public Object getNodeId() {
		return nodeId;
	}
}
