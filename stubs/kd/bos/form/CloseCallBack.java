/*
 * Stand-in of the platform's callback of a child form: the plug-in that is told when the form
 * closes, and the action id that the event carries.
 */
package kd.bos.form;

public class CloseCallBack {
	private final Object plugin;
	private final String actionId;

	public CloseCallBack(Object plugin, String actionId) {
		this.plugin = plugin;
		this.actionId = actionId;
	}

	public String getActionId() {
		return actionId;
	}
}
