/*
 * Stand-in of the platform's record of one changed value: the row it is in.
 */
package kd.bos.entity.datamodel.events;

public class ChangeData {
	private final int rowIndex;

	public ChangeData(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}
}
