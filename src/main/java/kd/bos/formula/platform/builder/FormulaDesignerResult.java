/*
 * What the formula designer returns to its caller, as JSON: the script and its alias text.
 */
package kd.bos.formula.platform.builder;

public class FormulaDesignerResult {
	private String formulaStr;
	private String formulaAliasStr;

	public void setFormulaStr(String formulaStr) {
		this.formulaStr = formulaStr;
	}

	public void setFormulaAliasStr(String formulaAliasStr) {
		this.formulaAliasStr = formulaAliasStr;
	}
}
