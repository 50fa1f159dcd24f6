/*
 * Stand-in of the platform's link to the client: what the client posted with a control, and the
 * actions sent back to it.
 */
package kd.bos.form;

public interface IClientViewProxy {
	Object getViewState(String key);

	void addAction(String actionName, Object param);
}
