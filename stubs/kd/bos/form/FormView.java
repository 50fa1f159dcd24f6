/*
 * Stand-in of the platform's form view: it keeps the form's model, controls, page cache and the
 * client's posted view state in memory, and prints, a line each, what a screen would show.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;

public class FormView implements IFormView, IClientViewProxy {
	private final FormShowParameter formShowParameter;
	private final DataModel model;
	private final Map<String, Control> controls = new HashMap<>();
	private final Map<String, String> pageCache = new HashMap<>();
	private final Map<String, Object> viewStates = new HashMap<>();
	private final List<String> screen = new ArrayList<>();
	private boolean closed;

	public FormView(FormShowParameter formShowParameter, List<String> fields, Map<String, List<String>> entryFields) {
		this.formShowParameter = formShowParameter;
		this.model = new DataModel(fields, entryFields, this::show);
	}

	/**
	 * Prints one line of what the screen shows and keeps it.
	 */
	public void show(String line) {
		screen.add(line);
		System.out.println(line);
	}

	public List<String> getScreen() {
		return screen;
	}

	public boolean isClosed() {
		return closed;
	}

	public Map<String, String> getPageCache() {
		return pageCache;
	}

	public void addControl(Control control) {
		control.setView(this);
		controls.put(control.getKey(), control);
	}

	/**
	 * What the client posts with the next requests about a control, such as its cursor.
	 */
	public void postViewState(String key, Object state) {
		viewStates.put(key, state);
	}

	@Override
	public Control getControl(String key) {
		if (!controls.containsKey(key)) {
			addControl(new Control(key));
		}
		return controls.get(key);
	}

	@Override
	public DataModel getModel() {
		return model;
	}

	@Override
	public <T> T getService(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	@Override
	public FormShowParameter getFormShowParameter() {
		return formShowParameter;
	}

	@Override
	public void showErrMessage(String message, String title) {
		show("[error] " + text(title) + " " + text(message));
	}

	@Override
	public void showTipNotification(String message) {
		show("[tip] " + text(message));
	}

	@Override
	public void setStatus(OperationStatus status) {
		show("[status] " + status);
	}

	@Override
	public void setVisible(Boolean visible, String... keys) {
		show("[visible] " + visible + " " + String.join(" ", keys));
	}

	@Override
	public void updateView(String key) {
		show("[update] " + key);
	}

	@Override
	public void showForm(FormShowParameter parameter) {
		show("[form] " + parameter.getFormId() + " " + parameter.getOpenStyle().getShowType() + " callback "
				+ parameter.getCloseCallBack().getActionId() + " " + text(parameter.getCustomParams()));
	}

	@Override
	public void returnDataToParent(Object data) {
		show("[return] " + data);
	}

	@Override
	public void close() {
		closed = true;
		show("[close]");
	}

	@Override
	public Object getViewState(String key) {
		return viewStates.get(key);
	}

	@Override
	public void addAction(String actionName, Object param) {
		show("[action] " + actionName + " " + text(param));
	}

	/**
	 * A value as JSON, so that a text stays on one line.
	 */
	public static String text(Object value) {
		return SerializationUtils.toJsonString(value);
	}
}
