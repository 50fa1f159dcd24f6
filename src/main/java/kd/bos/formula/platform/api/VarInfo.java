/*
 * A formula variable: its name in the script, its alias in the text that users edit, its type,
 * initial value, scope and description.
 */
package kd.bos.formula.platform.api;

public class VarInfo {
	private String varName;
	private String varAlias;
	private String varType;
	/**
	 * Script text for the start value; TableModelVar.getVarsDefBlock writes null in its place when
	 * it is blank.
	 */
	private String varInitval;
	private String varScope;
	private String varDesc;

	/**
	 * Leaves every field null; protected so that subclasses such as TableVarInfo can build an
	 * empty instance.
	 */
	protected VarInfo() {
	}

	public VarInfo(String varName, String varAlias, String varType, String varInitval, String varScope, String varDesc) {
		this.varName = varName;
		// The name users see in the alias text; FormulaTransformer swaps it with varName only when
		// both are non-blank.
		this.varAlias = varAlias;
		this.varType = varType;
		this.varInitval = varInitval;
		this.varScope = varScope;
		this.varDesc = varDesc;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getVarAlias() {
		return varAlias;
	}

	public void setVarAlias(String varAlias) {
		this.varAlias = varAlias;
	}

	public String getVarType() {
		return varType;
	}

	public void setVarType(String varType) {
		this.varType = varType;
	}

	public String getVarInitval() {
		return varInitval;
	}

	public void setVarInitval(String varInitval) {
		this.varInitval = varInitval;
	}

	/**
	 * Has no setter, so the scope is fixed at construction; TableModelVar.removeVar deletes only
	 * rows whose scope is local.
	 */
	public String getVarScope() {
		return varScope;
	}

	public String getVarDesc() {
		return varDesc;
	}

	public void setVarDesc(String varDesc) {
		this.varDesc = varDesc;
	}
}
