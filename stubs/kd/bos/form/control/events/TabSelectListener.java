/*
 * Stand-in of the platform's listener for tab page selection.
 */
package kd.bos.form.control.events;

public interface TabSelectListener {
	void tabSelected(TabSelectEvent e);
}
