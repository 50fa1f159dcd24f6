/*
 * Stand-in of the platform's data model: the values of the form's fields and of its entries'
 * rows, in memory. Each change is shown through the screen it is given; a field that the form
 * doesn't have is an error.
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.serialization.SerializationUtils;

public class DataModel {
	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, String> entryOfField = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> entryRows = new HashMap<>();
	private final Consumer<String> screen;

	public DataModel(List<String> fields, Map<String, List<String>> entryFields, Consumer<String> screen) {
		this.screen = screen;
		fields.forEach(field -> values.put(field, null));
		entryFields.forEach((entryKey, columns) -> {
			entryRows.put(entryKey, new ArrayList<>());
			columns.forEach(column -> entryOfField.put(column, entryKey));
		});
	}

	public Object getValue(String key) {
		return values.get(field(key));
	}

	public Object getValue(String key, int rowIndex) {
		return row(key, rowIndex).get(key);
	}

	public void setValue(String key, Object value) {
		values.put(field(key), value);
		screen.accept("[value] " + key + " = " + SerializationUtils.toJsonString(value));
	}

	public void setValue(String key, Object value, int rowIndex) {
		row(key, rowIndex).put(key, value);
		screen.accept("[value] " + entryOfField.get(key) + "[" + rowIndex + "]." + key + " = " + SerializationUtils.toJsonString(value));
	}

	public void batchCreateNewEntryRow(String entryKey, int count) {
		for (int i = 0; i < count; i++) {
			createNewEntryRow(entryKey);
		}
	}

	public int createNewEntryRow(String entryKey) {
		List<Map<String, Object>> rows = rows(entryKey);
		rows.add(new HashMap<>());
		screen.accept("[row] " + entryKey + "[" + (rows.size() - 1) + "] added");
		return rows.size() - 1;
	}

	public void deleteEntryRow(String entryKey, int rowIndex) {
		rows(entryKey).remove(rowIndex);
		screen.accept("[row] " + entryKey + "[" + rowIndex + "] deleted");
	}

	private String field(String key) {
		if (!values.containsKey(key)) {
			throw new IllegalArgumentException("the form has no field " + key);
		}
		return key;
	}

	private Map<String, Object> row(String key, int rowIndex) {
		if (!entryOfField.containsKey(key)) {
			throw new IllegalArgumentException("the form has no entry field " + key);
		}
		return rows(entryOfField.get(key)).get(rowIndex);
	}

	private List<Map<String, Object>> rows(String entryKey) {
		if (!entryRows.containsKey(entryKey)) {
			throw new IllegalArgumentException("the form has no entry " + entryKey);
		}
		return entryRows.get(entryKey);
	}
}
