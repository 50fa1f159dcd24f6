/*
 * Turns the formula text that users edit into script and back. The alias text uses localized
 * keywords (如果, 否则, 且, ...), variable aliases and entity captions; the script uses the
 * engine's keywords and operators, variable names and entity numbers. Names are replaced only
 * whole, and string literals are copied as they are. Both ways check that literals end and
 * brackets match, and report where they don't with a ParserException.
 */
package kd.bos.formula.platform.engine;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.formula.platform.api.BizEnumInfo;
import kd.bos.formula.platform.api.VarInfo;
import kd.bos.kscript.ParserException;

public class FormulaTransformer {
	private static final String OPEN_BRACKETS = "([{";
	private static final String CLOSE_BRACKETS = ")]}";
	/**
	 * One piece of a statement: a string literal, or a character that neither starts one nor ends
	 * the statement.
	 */
	public static final String STATEMENT_PIECE = "\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|[^;\"']";
	/**
	 * The closing statement that DesignerFormUtils.transform writes after the expressions.
	 */
	private static final Pattern RETURN_RESULT = Pattern.compile("\\s*\\breturn\\s+formula_result\\s*;\\s*\\z");

	private Vector<? extends VarInfo> vars;
	private Vector<BizEnumInfo> enumInfos;
	private MainEntityType[] entityTypes = new MainEntityType[0];

	public FormulaTransformer(Vector<? extends VarInfo> vars, Vector<BizEnumInfo> enumInfos) {
		this.vars = vars == null ? new Vector<>() : vars;
		this.enumInfos = enumInfos;
	}

	public void addEntityTypes(MainEntityType[] entityTypes) {
		this.entityTypes = entityTypes;
	}

	/**
	 * Alias text to script.
	 */
	public String transforme(String formulaAliasStr) throws ParserException {
		Map<String, String> words = new LinkedHashMap<>();
		words.put(ResManager.loadKDString("如果", "FormulaTransformer_0", "bos-formula-platform"), "if");
		words.put(ResManager.loadKDString("否则", "FormulaTransformer_1", "bos-formula-platform"), "else");
		words.put(ResManager.loadKDString("否则如果", "FormulaTransformer_2", "bos-formula-platform"), "else if");
		words.put(ResManager.loadKDString("且", "FormulaTransformer_3", "bos-formula-platform"), "&&");
		words.put(ResManager.loadKDString("或", "FormulaTransformer_4", "bos-formula-platform"), "||");
		words.put(ResManager.loadKDString("是", "FormulaTransformer_5", "bos-formula-platform"), "==");
		words.put(ResManager.loadKDString("不等于", "FormulaTransformer_6", "bos-formula-platform"), "!=");
		addNames(words, false);
		return translate(formulaAliasStr, words);
	}

	/**
	 * Script to alias text. The declarations of the known variables and the closing return of
	 * formula_result are left out, since transform writes them itself.
	 */
	public String reverseTransform(String formulaStr) throws ParserException {
		String script = formulaStr == null ? "" : formulaStr;
		for (VarInfo var : vars) {
			if (StringUtils.isNotBlank(var.getVarName())) {
				script = script.replaceAll("(?m)^[ \\t]*var\\s+" + Pattern.quote(var.getVarName()) + "\\b(?:" + STATEMENT_PIECE + ")*;[ \\t]*\\r?\\n?", "");
			}
		}
		script = RETURN_RESULT.matcher(script).replaceFirst("");
		Map<String, String> words = new LinkedHashMap<>();
		words.put("if", ResManager.loadKDString("如果", "FormulaTransformer_0", "bos-formula-platform"));
		words.put("else", ResManager.loadKDString("否则", "FormulaTransformer_1", "bos-formula-platform"));
		addNames(words, true);
		return translate(script, words);
	}

	/**
	 * Adds the variables' and entities' aliases with their names, as alias to name, or as name to
	 * alias when reverse.
	 */
	private void addNames(Map<String, String> words, boolean reverse) {
		Map<String, String> names = new LinkedHashMap<>();
		for (VarInfo var : vars) {
			names.put(var.getVarAlias(), var.getVarName());
		}
		for (MainEntityType entityType : entityTypes) {
			if (entityType == null) {
				continue;
			}
			names.put(entityType.getCaption(), entityType.getName());
			for (Map.Entry<String, String> prop : entityType.getProperties().entrySet()) {
				names.put(entityType.getCaption() + "." + prop.getValue(), entityType.getName() + "." + prop.getKey());
			}
		}
		names.forEach((alias, name) -> {
			if (StringUtils.isNotBlank(alias) && StringUtils.isNotBlank(name)) {
				words.put(reverse ? name : alias, reverse ? alias : name);
			}
		});
	}

	/**
	 * Copies the text, replacing each whole name (identifier characters, dots joining them) that
	 * words holds.
	 */
	private static String translate(String text, Map<String, String> words) throws ParserException {
		String src = text == null ? "" : text;
		StringBuilder out = new StringBuilder();
		Deque<Integer> openBrackets = new ArrayDeque<>();
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			int start = i;
			if (c == '"' || c == '\'') {
				i++;
				while (i < src.length() && src.charAt(i) != c) {
					i += src.charAt(i) == '\\' ? 2 : 1;
				}
				if (i >= src.length()) {
					throw new ParserException(String.format(ResManager.loadKDString("第%s个字符开始的字符串没有结束", "FormulaTransformer_7", "bos-formula-platform"), start + 1));
				}
				i++;
				out.append(src, start, i);
			} else if (Character.isJavaIdentifierPart(c)) {
				while (i < src.length() && (Character.isJavaIdentifierPart(src.charAt(i))
						|| src.charAt(i) == '.' && i + 1 < src.length() && Character.isJavaIdentifierPart(src.charAt(i + 1)))) {
					i++;
				}
				String name = src.substring(start, i);
				out.append(words.getOrDefault(name, name));
			} else {
				if (OPEN_BRACKETS.indexOf(c) >= 0) {
					openBrackets.push(i);
				} else if (CLOSE_BRACKETS.indexOf(c) >= 0
						&& (openBrackets.isEmpty() || OPEN_BRACKETS.indexOf(src.charAt(openBrackets.pop())) != CLOSE_BRACKETS.indexOf(c))) {
					throw new ParserException(String.format(ResManager.loadKDString("第%1$s个字符“%2$s”没有匹配的左括号", "FormulaTransformer_8", "bos-formula-platform"), i + 1, c));
				}
				out.append(c);
				i++;
			}
		}
		if (!openBrackets.isEmpty()) {
			int open = openBrackets.peek();
			throw new ParserException(String.format(ResManager.loadKDString("第%1$s个字符“%2$s”没有匹配的右括号", "FormulaTransformer_9", "bos-formula-platform"), open + 1, src.charAt(open)));
		}
		return out.toString();
	}
}
