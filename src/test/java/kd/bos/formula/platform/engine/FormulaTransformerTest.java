/*
 * Unit tests of FormulaTransformer converting between alias text and script. The alias text uses
 * Chinese keywords, variable aliases and entity captions. The transformer knows price as 单价 and
 * formula_result as 公式结果, plus sm_order, which the constructor loads from example/metadata.
 */
package kd.bos.formula.platform.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.formula.platform.api.VarInfo;
import kd.bos.kscript.ParserException;

class FormulaTransformerTest {
	static {
		System.setProperty("metadata.dir", "example/metadata");
	}

	private final FormulaTransformer transformer = new FormulaTransformer(
			new Vector<>(List.of(new VarInfo("price", "单价", "", "10", "global", ""), new VarInfo("formula_result", "公式结果", "", "", "global", ""))), null);

	FormulaTransformerTest() {
		transformer.addEntityTypes(new MainEntityType[] { EntityMetadataCache.getDataEntityType("sm_order") });
	}

	/**
	 * This returns the message of the ParserException that transforme must throw for text.
	 */
	private String syntaxError(String text) {
		return assertThrows(ParserException.class, () -> transformer.transforme(text)).getMessage();
	}

	@Test
	void keywordsAliasesAndCaptionsAreReplacedAsWholeNames() throws ParserException {
		assertEquals("if(price == 1 && price != 2 || price > 3) {} else if (是否) {} else {}",
				transformer.transforme("如果(单价 是 1 且 单价 不等于 2 或 单价 > 3) {} 否则如果 (是否) {} 否则 {}"));
		// Only whole names are replaced: 单价2 and 单价.x stay, while 订单.数量 and a bare 订单 become
		// sm_order.qty and sm_order.
		assertEquals("单价2 + 单价.x + sm_order.qty + sm_order", transformer.transforme("单价2 + 单价.x + 订单.数量 + 订单"));
		assertEquals("如果 (单价 == 1) {} 否则 如果 (订单.金额) {} price.x", transformer.reverseTransform("if (price == 1) {} else if (sm_order.amount) {} price.x"));
		assertEquals("", transformer.transforme(null));
	}

	@Test
	void literalsAreCopiedAsTheyAre() throws ParserException {
		assertEquals("\"单价 是 (\" + '如果\\'' + price", transformer.transforme("\"单价 是 (\" + '如果\\'' + 单价"));
		assertEquals("\"price\" + 单价", transformer.reverseTransform("\"price\" + price"));
	}

	@Test
	void syntaxErrorsSayWhatAndWhere() {
		// Positions count from 1. The string opens at character 6 (单, 价, space, +, space, quote),
		// and the escaped quote does not close it.
		assertEquals("第6个字符开始的字符串没有结束", syntaxError("单价 + \"abc\\\""));
		assertEquals("第3个字符“)”没有匹配的左括号", syntaxError("单价)"));
		// A closing bracket of the other kind counts as unmatched. For "(单价 + (1)" the inner pair
		// closes, so the open bracket at character 1 is reported.
		assertEquals("第2个字符“]”没有匹配的左括号", syntaxError("(]"));
		assertEquals("第1个字符“(”没有匹配的右括号", syntaxError("(单价 + (1)"));
		assertThrows(ParserException.class, () -> transformer.reverseTransform("if (price"));
	}

	@Test
	void reverseLeavesOutWhatTransformWrites() throws ParserException {
		// Declarations of known variables are dropped even when the value holds a semicolon, and
		// so is the final return. Other declarations and an earlier return stay.
		assertEquals("公式结果 = 单价\nvar other = 1;\nvar price2 = 2;\n公式结果",
				transformer.reverseTransform("var formula_result = null;\nvar price = \"a;b\";\nformula_result = price\nvar other = 1;\nvar price2 = 2;\nformula_result\nreturn formula_result;"));
		assertEquals("return 公式结果; 公式结果", transformer.reverseTransform("return formula_result; formula_result"));
	}
}
