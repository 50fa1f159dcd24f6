/*
 * Stand-in of the platform's tab: it shows the page made active, and hands the user's selection
 * of a page to its listeners.
 */
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;

public class Tab extends Control {
	private final List<TabSelectListener> selectListeners = new ArrayList<>();

	public Tab(String key) {
		super(key);
	}

	public void addTabSelectListener(TabSelectListener listener) {
		selectListeners.add(listener);
	}

	public void activeTab(String pageKey) {
		view.show("[tab] " + getKey() + " " + pageKey);
	}

	/**
	 * The user selects a page.
	 */
	public void select(String pageKey) {
		selectListeners.forEach(listener -> listener.tabSelected(new TabSelectEvent(this, pageKey)));
	}
}
