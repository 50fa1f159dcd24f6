/*
 * Stand-in of the platform's control: its key, and the click and toolbar-item listeners that the
 * user's clicks are handed to.
 */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.form.FormView;
import kd.bos.form.control.events.ItemClickEvent;

public class Control {
	private final String key;
	protected FormView view;
	private final List<Consumer<EventObject>> clickListeners = new ArrayList<>();
	private final List<Consumer<ItemClickEvent>> itemClickListeners = new ArrayList<>();

	public Control(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setView(FormView view) {
		this.view = view;
	}

	public void addClickListener(Consumer<EventObject> listener) {
		clickListeners.add(listener);
	}

	public void addItemClickListener(Consumer<ItemClickEvent> listener) {
		itemClickListeners.add(listener);
	}

	/**
	 * The user clicks the control.
	 */
	public void click() {
		clickListeners.forEach(listener -> listener.accept(new EventObject(this)));
	}

	/**
	 * The user clicks an item of the control, a toolbar.
	 */
	public void itemClick(String itemKey) {
		itemClickListeners.forEach(listener -> listener.accept(new ItemClickEvent(this, itemKey)));
	}
}
