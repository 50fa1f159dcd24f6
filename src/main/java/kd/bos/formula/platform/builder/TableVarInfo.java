/*
 * A variable row of the designer's variable grid: a VarInfo and the way it was created (1 built
 * in, 3 from the parameter, 4 declared in the formula, 5 added by the user).
 */
package kd.bos.formula.platform.builder;

import kd.bos.formula.platform.api.VarInfo;

public class TableVarInfo extends VarInfo {
	private int createdWay;

	private TableVarInfo() {
	}

	public TableVarInfo(VarInfo varInfo) {
		super(varInfo.getVarName(), varInfo.getVarAlias(), varInfo.getVarType(), varInfo.getVarInitval(), varInfo.getVarScope(), varInfo.getVarDesc());
	}

	public TableVarInfo(String varName, String varAlias, String varType, String varInitval, String varScope, String varDesc, int createdWay) {
		super(varName, varAlias, varType, varInitval, varScope, varDesc);
		this.createdWay = createdWay;
	}

	public void setCreatedWay(int createdWay) {
		this.createdWay = createdWay;
	}
}
