/*
 * One function of the catalogue: its name, caption, formula template, category, description and
 * the form that asks for its parameters (blank for none).
 */
package kd.bos.formula.platform.api;

public class FuncInfo {
	private String funcName;
	private String funcCaption;
	private String funcFormula;
	private String funcCatetory;
	private String funcDesc;
	/**
	 * The form that asks for the function's parameters; null when the five-argument constructor is
	 * used, as the built-in catalogue also gives for functions like sqrt.
	 */
	private String paraFormId;

	/**
	 * Leaves every field null; being private, it can only be called from this class or through
	 * reflection.
	 */
	private FuncInfo() {
	}

	public FuncInfo(String funcName, String funcCaption, String funcFormula, String funcCatetory, String funcDesc) {
		this(funcName, funcCaption, funcFormula, funcCatetory, funcDesc, null);
	}

	public FuncInfo(String funcName, String funcCaption, String funcFormula, String funcCatetory, String funcDesc, String paraFormId) {
		this.funcName = funcName;
		this.funcCaption = funcCaption;
		this.funcFormula = funcFormula;
		this.funcCatetory = funcCatetory;
		this.funcDesc = funcDesc;
		this.paraFormId = paraFormId;
	}

	public String getFuncName() {
		return funcName;
	}

	/**
	 * Can be empty, as for the built-in round; TreeModelFuncs.buildFuncTree then labels the node
	 * with the function name instead.
	 */
	public String getFuncCaption() {
		return funcCaption;
	}

	public String getFuncFormula() {
		return funcFormula;
	}

	public String getFuncCatetory() {
		return funcCatetory;
	}

	public String getFuncDesc() {
		return funcDesc;
	}

	public String getParaFormId() {
		return paraFormId;
	}
}
