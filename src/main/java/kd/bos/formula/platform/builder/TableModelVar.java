/*
 * The variables of the formula designer, in the order of the grid's rows: the built-in result
 * variable, the parameter's variables and those that the formula declares. It writes their
 * declarations for the script.
 */
package kd.bos.formula.platform.builder;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.formula.platform.engine.FormulaTransformer;

public class TableModelVar {
	/**
	 * A declaration in a formula: var NAME; or var NAME = VALUE; where VALUE may hold string
	 * literals.
	 */
	private static final Pattern VAR_DEF = Pattern.compile("\\bvar\\s+(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)\\s*"
			+ "(?:=\\s*((?:" + FormulaTransformer.STATEMENT_PIECE + ")*?))?\\s*;");

	private Vector<TableVarInfo> vars = new Vector<>();

	public void init() {
		vars.clear();
		String caption = ResManager.loadKDString("公式结果", "TableModelVar_0", "bos-formula-platform");
		vars.add(new TableVarInfo("formula_result", caption, "", "", "global", caption, 1));
	}

	/**
	 * Returns the variable of the same name already in the table, else appends the given one and
	 * returns it.
	 */
	public TableVarInfo addVar(TableVarInfo varInfo) {
		for (TableVarInfo var : vars) {
			if (StringUtils.equals(var.getVarName(), varInfo.getVarName())) {
				return var;
			}
		}
		vars.add(varInfo);
		return varInfo;
	}

	public TableVarInfo getRow(int rowIndex) {
		return rowIndex >= 0 && rowIndex < vars.size() ? vars.get(rowIndex) : null;
	}

	public int getRowCount() {
		return vars.size();
	}

	public Vector<TableVarInfo> getVars() {
		return vars;
	}

	/**
	 * Removes a local variable; any other stays, and false says so.
	 */
	public boolean removeVar(int rowIndex) {
		TableVarInfo varInfo = getRow(rowIndex);
		if (varInfo == null || !StringUtils.equals(varInfo.getVarScope(), "local")) {
			return false;
		}
		vars.remove(rowIndex);
		return true;
	}

	public String getVarsDefBlock() {
		StringBuilder block = new StringBuilder();
		for (TableVarInfo var : vars) {
			String initval = StringUtils.isBlank(var.getVarInitval()) ? "null" : var.getVarInitval();
			block.append("var ").append(var.getVarName()).append(" = ").append(initval).append(";").append("\n\r");
		}
		return block.toString();
	}

	/**
	 * Each variable that the formula declares and the table lacks becomes a local variable.
	 */
	public void dealVarDefs(String formulaStr, FormulaDesignerParameter parameter) {
		if (formulaStr == null) {
			return;
		}
		Matcher matcher = VAR_DEF.matcher(formulaStr);
		while (matcher.find()) {
			String name = matcher.group(1);
			addVar(new TableVarInfo(name, name, "", matcher.group(2), "local", "", 4));
		}
	}
}
