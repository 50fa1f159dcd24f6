/*
 * Stand-in of the platform's form view, as the plug-in sees it.
 */
package kd.bos.form;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;

public interface IFormView {
	Control getControl(String key);

	DataModel getModel();

	<T> T getService(Class<T> type);

	FormShowParameter getFormShowParameter();

	void showErrMessage(String message, String title);

	void showTipNotification(String message);

	void setStatus(OperationStatus status);

	void setVisible(Boolean visible, String... keys);

	void updateView(String key);

	void showForm(FormShowParameter parameter);

	void returnDataToParent(Object data);

	void close();
}
