/*
 * Drives the formula designer form through FormulaDesignerExample and checks what it leaves
 * behind. Each test opens a form with a JSON open parameter and a list of scripted action
 * commands. It then reads the view's model fields or the lines the FormView stub printed, such as
 * "[tree] ", "[tip] ", "[error] " and "[return] " lines. The helpers share that view: open asserts
 * that every action succeeded, and returned parses the JSON after the first "[return] " line.
 */
package kd.bos.formula.platform.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mockStatic;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.formula.platform.api.BaseFormulaFunctions;
import kd.bos.formula.platform.example.FormulaDesignerExample;

class FormulaPlatDesignPluginTest {
	static {
		// This is set in the static initializer so it is in place before any test opens a form.
		// EntityMetadataCache reads each entity from this folder on first use and keeps the
		// result, so a later change would not reload an entity.
		System.setProperty("metadata.dir", "example/metadata");
	}

	/**
	 * Most tests open with this parameter: a one-line formula, the entity sm_order, a global
	 * variable price shown as 单价 with initial value 10, and a custom function myfunc in category
	 * CUSTOM. The last test swaps the formula substring in with String.replace, so that substring
	 * must stay exactly as written.
	 */
	private static final String PARAMETER = "{\"formulaStr\": \"formula_result = price * 2\", \"entities\": {\"sm_order\": {}},"
			+ " \"varInfos\": [{\"varName\": \"price\", \"varAlias\": \"单价\", \"varInitval\": \"10\", \"varScope\": \"global\"}],"
			+ " \"funcInfos\": [{\"funcName\": \"myfunc\", \"funcCaption\": \"我的函数\", \"funcFormula\": \"myfunc(1)\", \"funcCatetory\": \"CUSTOM\"}]}";
	/**
	 * This is the script OK is expected to return for PARAMETER, joined by "\n\r". The first test
	 * compares scripttext_tag against it with "\n\r" turned into "\n".
	 */
	private static final String SCRIPT = "var formula_result = null;\n\rvar price = 10;\n\rformula_result = price * 2\n\rreturn formula_result;";

	/**
	 * A null parameter gives an empty custom-parameter map, so the form sees no
	 * formuladisignerparameter key. A false result from perform fails the test with the action
	 * text as its message.
	 */
	private static FormulaDesignerExample open(String parameter, String... actions) throws Exception {
		FormulaDesignerExample form = new FormulaDesignerExample("bos_formulaplatdesign",
				parameter == null ? Map.of() : Map.of("formuladisignerparameter", parameter));
		for (String action : actions) {
			assertTrue(form.perform(action), action);
		}
		return form;
	}

	private static DataModel model(FormulaDesignerExample form) {
		return form.getView().getModel();
	}

	private static String alias(FormulaDesignerExample form) {
		return (String) model(form).getValue("aliastext_tag");
	}

	private static List<String> screen(FormulaDesignerExample form) {
		return form.getView().getScreen();
	}

	private static boolean shown(FormulaDesignerExample form, String start) {
		return screen(form).stream().anyMatch(line -> line.startsWith(start));
	}

	/**
	 * orElseThrow fails when nothing was returned, so tests that expect no return check
	 * shown(form, "[return]") instead.
	 */
	private static Map<?, ?> returned(FormulaDesignerExample form) {
		String line = screen(form).stream().filter(l -> l.startsWith("[return] ")).findFirst().orElseThrow();
		return SerializationUtils.fromJsonString(line.substring("[return] ".length()), Map.class);
	}

	/**
	 * Row 0 is expected to be formula_result and row 1 the parameter's price. Both alias fields
	 * get the text with each name swapped for its alias.
	 */
	@Test
	void openFillsTheVariablesAndBothTexts() throws Exception {
		FormulaDesignerExample form = open(PARAMETER);
		assertEquals("formula_result", model(form).getValue("varname", 0));
		assertEquals("global", model(form).getValue("varscope", 0));
		assertEquals("单价", model(form).getValue("varalias", 1));
		assertEquals("公式结果 = 单价 * 2", model(form).getValue("aliastext"));
		assertEquals("公式结果 = 单价 * 2", alias(form));
		assertEquals(SCRIPT.replace("\n\r", "\n"), model(form).getValue("scripttext_tag"));

		// A declaration in the formula text becomes row 1 with scope local and its initial value.
		// The name stays as the alias, and the declaration is left out of the alias text.
		form = open("{\"formulaStr\": \"var x = 5;\\n\\rformula_result = x\"}");
		assertEquals("x", model(form).getValue("varname", 1));
		assertEquals("local", model(form).getValue("varscope", 1));
		assertEquals("5", model(form).getValue("varinitvalue", 1));
		assertEquals("公式结果 = x", alias(form));

		form = open(null);
		assertEquals("", alias(form));
		assertFalse(screen(form).contains("[row] varentity[1] added"));
	}

	@Test
	void openShowsASyntaxErrorWithTheRawText() throws Exception {
		// The unclosed bracket is character 18, counting from 1: formula_result is 14 characters,
		// then space, '=', space and '('. On the error, both texts keep the raw formula.
		FormulaDesignerExample form = open("{\"formulaStr\": \"formula_result = (1\"}");
		assertTrue(shown(form, "[error] \"公式解析出错\" \"源脚本有语法错误：第18个字符“(”"));
		assertEquals("formula_result = (1", alias(form));
		assertEquals("formula_result = (1", model(form).getValue("scripttext"));
	}

	@Test
	void treesShowTheFunctionsAndEntities() throws Exception {
		FormulaDesignerExample form = open(PARAMETER);
		// Tree lines follow the "[tree] " header with two spaces per level, each node given as id
		// then text. MATH and round must come first, while CUSTOM and myfunc may appear anywhere.
		int funcTree = screen(form).indexOf("[tree] functree");
		assertEquals(List.of("  root 函数", "    MATH MATH", "      round round"), screen(form).subList(funcTree + 1, funcTree + 4));
		assertTrue(screen(form).containsAll(List.of("    CUSTOM CUSTOM", "      myfunc 我的函数")));
		int entityTree = screen(form).indexOf("[tree] entitytree");
		assertEquals(List.of("  root 实体", "    sm_order 订单", "      sm_order.qty 数量", "      sm_order.amount 金额"),
				screen(form).subList(entityTree + 1, entityTree + 5));
		assertFalse(shown(form, "[visible]") || shown(form, "[status]"));

		// With editable false the form goes to VIEW status, hides the entity tab, selects the
		// function tab and prints no entity tree.
		form = open("{\"editable\": false}");
		assertTrue(screen(form).containsAll(List.of("[status] VIEW", "[visible] false tabpage_entity", "[tab] tabtree tabpage_func")));
		assertFalse(shown(form, "[tree] entitytree"));
	}

	@Test
	void insertButtonsInsertAtTheCursor() throws Exception {
		// The focus map puts the cursor at 4, right after 公式结果, so " + " goes there and the cursor
		// moves to 4 + 3 = 7.
		FormulaDesignerExample form = open(PARAMETER, "state btn_jia {\"focus\": {\"aliastext\": 4}}", "click btn_jia");
		assertEquals("公式结果 +  = 单价 * 2", alias(form));
		assertTrue(screen(form).contains("[action] setTextareaCursorPosition {\"ctrlKey\":\"aliastext\",\"cursorIndex\":7}"));

		// A later user in another language gets the words of that language.
		Map<String, String> english = Map.of("FormulaPlatDesignPlugin_3", "and", "FormulaTransformer_3", "and");
		// While the mock is open, each ResManager call answers with the English text for its key
		// (argument 1) or the given text (argument 0). So the button inserts " and ", and the
		// conversion reads "and" as &&.
		try (MockedStatic<ResManager> texts = mockStatic(ResManager.class, call -> english.getOrDefault(call.getArgument(1), call.getArgument(0)))) {
			form = open(PARAMETER, "click btn_and", "click btn_ok");
		}
		assertEquals("公式结果 = 单价 * 2 and ", returned(form).get("formulaAliasStr"));
		assertTrue(((String) returned(form).get("formulaStr")).contains("formula_result = price * 2 && "));
	}

	@Test
	void theCursorComesFromTheFocusMapOrTheFlatStateOrTheEnd() throws Exception {
		// A flat state gives cursor 0. Cursor 99 lies past the 13 characters of the alias, so it
		// falls back to the end, as does having no state at all.
		FormulaDesignerExample form = open(PARAMETER, "state btn_is {\"aliastext\": 0}", "click btn_is");
		assertEquals(" 是 公式结果 = 单价 * 2", alias(form));
		form = open(PARAMETER, "state btn_cheng {\"focus\": {\"aliastext\": 99}}", "click btn_cheng");
		assertEquals("公式结果 = 单价 * 2 * ", alias(form));
		form = open(PARAMETER, "click btn_xiaokuohao");
		assertEquals("公式结果 = 单价 * 2 (......) ", alias(form));
		// "set aliastext" leaves the text empty, so the if template is the whole text. The cursor
		// lands at 17, the template's length.
		form = open(PARAMETER, "set aliastext", "click btn_if");
		assertEquals("如果(...) { \n \n } \n", alias(form));
		assertTrue(screen(form).contains("[action] setTextareaCursorPosition {\"ctrlKey\":\"aliastext\",\"cursorIndex\":17}"));
	}

	@Test
	void functionTreeShowsDescriptionsAndInserts() throws Exception {
		// Selecting a function shows its BaseFormulaFunctions description; selecting a category
		// node clears it.
		FormulaDesignerExample form = open(PARAMETER, "node functree round");
		assertEquals(new BaseFormulaFunctions().getFuncDesc("round"), model(form).getValue("elementdesc"));
		form.perform("node functree MATH");
		assertEquals("", model(form).getValue("elementdesc"));

		form = open(PARAMETER, "set aliastext", "dblnode functree sqrt", "dblnode functree myfunc");
		assertEquals("sqrt( ) myfunc(1) ", alias(form));

		// log opens the parameter form modally with action funccallback. A close with another
		// action id, or with empty text, inserts nothing.
		form.perform("dblnode functree log");
		assertTrue(shown(form, "[form] bos_formulaplatfuncparam Modal callback funccallback {\"funcinfo\":\"{\\\"funcName\\\":\\\"log\\\""));
		form.perform("closed otheraction log(2, 8)");
		form.perform("closed funccallback ");
		assertEquals("sqrt( ) myfunc(1) ", alias(form));
		form.perform("closed funccallback log(2, 9)");
		assertEquals("sqrt( ) myfunc(1)  log(2, 9) ", alias(form));
	}

	@Test
	void entityTreeInsertsPropertyCaptions() throws Exception {
		// The entity node itself inserts nothing, while a property node inserts both captions
		// joined by a dot.
		FormulaDesignerExample form = open(PARAMETER, "dblnode entitytree sm_order", "dblnode entitytree sm_order.qty");
		assertEquals("公式结果 = 单价 * 2 订单.数量 ", alias(form));
	}

	@Test
	void variableToolbarAddsDeletesAndInserts() throws Exception {
		// The second add creates no row 3, so a second default variable named varName is refused.
		FormulaDesignerExample form = open(PARAMETER, "item varentrytoolbar bar_addvar", "item varentrytoolbar bar_addvar");
		assertEquals("varName", model(form).getValue("varname", 2));
		assertEquals("local", model(form).getValue("varscope", 2));
		assertFalse(screen(form).contains("[row] varentity[3] added"));

		// Inserting needs a focused row. Deleting works only on local rows, so after row 2 goes,
		// the next add creates row 2 again and its line appears twice.
		form.perform("item varentrytoolbar bar_insertvar");
		assertTrue(screen(form).contains("[tip] \"请先选择需要插入的变量\""));
		form.perform("focus varentity 1");
		form.perform("item varentrytoolbar bar_insertvar");
		assertEquals("公式结果 = 单价 * 2 单价 ", alias(form));

		form.perform("focus varentity 0");
		form.perform("item varentrytoolbar bar_delvar");
		assertTrue(screen(form).contains("[tip] \"只允许删除本地变量\""));
		form.perform("focus varentity 2");
		form.perform("item varentrytoolbar bar_delvar");
		assertTrue(screen(form).contains("[row] varentity[2] deleted"));
		form.perform("item varentrytoolbar bar_addvar");
		assertEquals(2, screen(form).stream().filter("[row] varentity[2] added"::equals).count());
	}

	@Test
	void editedVariablesChangeTheNextScript() throws Exception {
		// The name, alias and initial value edited in row 1 take effect on the next conversion to
		// script.
		FormulaDesignerExample form = open(PARAMETER, "cell varname 1 cost", "cell varalias 1 成本", "cell varinitvalue 1 20",
				"set aliastext 公式结果 = 成本 * 3", "tab tabscript tabpage_script");
		assertEquals("var formula_result = null;\nvar cost = 20;\nformula_result = cost * 3\nreturn formula_result;", model(form).getValue("scripttext"));
	}

	@Test
	void scriptTabConvertsOrTellsWhyNot() throws Exception {
		// 是 converts to ==. The later unterminated string starts at character 8: 公式结果, space, '=',
		// space, then the quote.
		FormulaDesignerExample form = open(PARAMETER, "set aliastext 公式结果 = 单价 是 1", "tab tabscript tabpage_script");
		assertEquals("var formula_result = null;\nvar price = 10;\nformula_result = price == 1\nreturn formula_result;", model(form).getValue("scripttext_tag"));

		form.perform("set aliastext 公式结果 = '1");
		form.perform("tab tabscript tabpage_script");
		assertTrue(shown(form, "[error] \"公式解析出错\" \"源脚本有语法错误：第8个字符开始的字符串没有结束\""));
		// 5001 characters exceed the 5000 limit: a tip is shown and scripttext_tag keeps the last
		// converted script.
		form.perform("set aliastext " + "1".repeat(5001));
		form.perform("tab tabscript tabpage_script");
		assertTrue(shown(form, "[tip] \"公式编辑输入内容超出最大限度5000"));
		assertEquals("var formula_result = null;\nvar price = 10;\nformula_result = price == 1\nreturn formula_result;", model(form).getValue("scripttext_tag"));
	}

	@Test
	void okReturnsTheFormulaAndCloses() throws Exception {
		FormulaDesignerExample form = open(PARAMETER, "click btn_ok");
		assertEquals(Map.of("formulaStr", SCRIPT, "formulaAliasStr", "公式结果 = 单价 * 2"), returned(form));
		assertTrue(form.getView().isClosed());

		// A parse error on OK shows an error with an empty title. Like an over-limit text, it
		// neither returns nor closes.
		form = open(PARAMETER, "set aliastext 如果(", "click btn_ok");
		assertTrue(shown(form, "[error] \"\" \"源脚本有语法错误：\\r\\n第3个字符“(”没有匹配的右括号\""));
		form.perform("set aliastext " + "1".repeat(5001));
		form.perform("click btn_ok");
		assertTrue(shown(form, "[tip] \"公式编辑输入内容超出最大限度5000"));
		assertFalse(form.getView().isClosed() || shown(form, "[return]"));

		form = open(PARAMETER, "click btn_cancel");
		assertTrue(form.getView().isClosed());
		assertFalse(shown(form, "[return]"));
	}

	@Test
	void aConfirmedFormulaOpensAndConfirmsTheSame() throws Exception {
		String stored = "var formula_result = null;\n\rvar price = 10;\n\rvar x = \"a;b\";\n\r"
				+ "formula_result = \"return formula_result;\";\nif (price > x) {\nformula_result = sm_order.qty;\n} else if (price != 1) {}\n\rreturn formula_result;";
		FormulaDesignerExample form = open(PARAMETER.replace("formula_result = price * 2", stored.replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")), "click btn_ok");
		assertEquals("公式结果 = \"return formula_result;\";\n如果 (单价 > x) {\n公式结果 = 订单.数量;\n} 否则 如果 (单价 != 1) {}", returned(form).get("formulaAliasStr"));
		assertEquals(stored, returned(form).get("formulaStr"));
	}
}
