/*
 * How a stored formula script is shown: the "\n\r" statement separators that the designer
 * writes become plain line breaks.
 */
package kd.bos.formula.platform.api;

public interface IFormulaVarInfos {
	static IFormulaVarInfos get() {
		return formulaStr -> formulaStr == null ? null : formulaStr.replace("\n\r", "\n");
	}

	String getDisplayString(String formulaStr);
}
