/*
 * What the caller of the formula designer passes, as JSON under a custom parameter: the stored
 * formula, the run mode, whether it may be edited, the entities, variables and functions that
 * the formula may use.
 */
package kd.bos.formula.platform.builder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.formula.platform.api.FuncInfo;
import kd.bos.formula.platform.api.VarInfo;
import kd.bos.metadata.treebuilder.PropTreeBuildOption;

public class FormulaDesignerParameter {
	private String formulaStr;
	private int runMode = 0;
	private boolean editable = true;
	private Map<String, PropTreeBuildOption> entities = new LinkedHashMap<>();
	private List<VarInfo> varInfos;
	private List<FuncInfo> funcInfos;

	public String getFormulaStr() {
		return formulaStr;
	}

	public int getRunMode() {
		return runMode;
	}

	public boolean isEditable() {
		return editable;
	}

	public Map<String, PropTreeBuildOption> getEntities() {
		return entities;
	}

	public List<VarInfo> getVarInfos() {
		return varInfos;
	}

	public List<FuncInfo> getFuncInfos() {
		return funcInfos;
	}
}
