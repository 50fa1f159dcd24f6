/*
 * The functions that the formula script engine can call: a catalogue of names with their
 * category, caption, formula template, description and parameter form, and the evaluation of a
 * call from already evaluated argument values.
 */
package kd.bos.formula.platform.api;

import java.util.List;

import kd.bos.kscript.KScriptException;

public interface IFormulaFunctions {
	boolean existFunction(String funcName);

	String[] getAllFuncNames();

	String getFuncCategory(String funcName);

	String getFuncDesc(String funcName);

	String getFuncCaption(String funcName);

	String getFuncFormula(String funcName);

	String getParaFormId(String funcName);

	Object evalFunction(String funcName, List paramList) throws KScriptException;
}
