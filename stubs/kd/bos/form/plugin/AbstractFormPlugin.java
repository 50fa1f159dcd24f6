/*
 * Stand-in of the platform's base class of a form plug-in: the form's view, model and page
 * cache, the listener registrations, and the events that a plug-in may override.
 */
package kd.bos.form.plugin;

import java.util.EventObject;
import java.util.Map;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormView;
import kd.bos.form.IFormView;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;

public abstract class AbstractFormPlugin {
	private FormView view;

	public void setView(FormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public DataModel getModel() {
		return view.getModel();
	}

	public Map<String, String> getPageCache() {
		return view.getPageCache();
	}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			view.getControl(key).addClickListener(this::click);
		}
	}

	public void addItemClickListeners(String... keys) {
		for (String key : keys) {
			view.getControl(key).addItemClickListener(this::itemClick);
		}
	}

	public void registerListener(EventObject e) {
	}

	public void afterCreateNewData(EventObject e) {
	}

	public void afterBindData(EventObject e) {
	}

	public void click(EventObject e) {
	}

	public void itemClick(ItemClickEvent e) {
	}

	public void closedCallBack(ClosedCallBackEvent e) {
	}

	public void propertyChanged(PropertyChangedArgs e) {
	}
}
