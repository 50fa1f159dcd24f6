/*
 * Stand-in of the platform's large text field, whose whole text lives in a tag field.
 */
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class LargeTextOtherEdit extends Control {
	private final String tagFieldKey;

	public LargeTextOtherEdit(String key, String tagFieldKey) {
		super(key);
		this.tagFieldKey = tagFieldKey;
	}

	public String getTagFieldKey() {
		return tagFieldKey;
	}
}
