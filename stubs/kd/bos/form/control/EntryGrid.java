/*
 * Stand-in of the platform's entry grid: the row that has the focus (-1 for none).
 */
package kd.bos.form.control;

public class EntryGrid extends Control {
	private final EntryState entryState = new EntryState();

	public EntryGrid(String key) {
		super(key);
	}

	public EntryState getEntryState() {
		return entryState;
	}

	/**
	 * The user focuses a row.
	 */
	public void focus(int rowIndex) {
		entryState.focusRow = rowIndex;
	}

	public static class EntryState {
		private int focusRow = -1;

		public int getFocusRow() {
			return focusRow;
		}
	}
}
