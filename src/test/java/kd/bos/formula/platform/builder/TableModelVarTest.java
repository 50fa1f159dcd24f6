/*
 * Unit tests of TableModelVar: adding by name, removing by index and merging declarations from
 * script text. The constructor calls init, and JUnit makes a new instance for each test method, so
 * each test starts from init's rows.
 */
package kd.bos.formula.platform.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TableModelVarTest {
	private final TableModelVar modelVars = new TableModelVar();

	TableModelVarTest() {
		modelVars.init();
	}

	@Test
	void addVarKeepsTheVariableOfTheSameName() {
		TableVarInfo price = new TableVarInfo("price", "单价", "", "10", "global", "", 3);
		assertSame(price, modelVars.addVar(price));
		// A second variable named price returns the first object, so the count stays at init's row
		// plus price.
		assertSame(price, modelVars.addVar(new TableVarInfo("price", "价格", "", "", "local", "", 5)));
		assertEquals(2, modelVars.getRowCount());
	}

	@Test
	void removeVarRemovesOnlyLocalVariables() {
		modelVars.addVar(new TableVarInfo("price", "单价", "", "10", "global", "", 3));
		modelVars.addVar(new TableVarInfo("x", "x", "", "", "local", "", 5));
		// Rows 0 and 1 are global and 3 is past the end; only local row 2 is removed.
		assertFalse(modelVars.removeVar(0));
		assertFalse(modelVars.removeVar(1));
		assertFalse(modelVars.removeVar(3));
		assertTrue(modelVars.removeVar(2));
		assertEquals(2, modelVars.getRowCount());
	}

	@Test
	void declaredVariablesThatTheTableLacksBecomeLocal() {
		modelVars.addVar(new TableVarInfo("price", "单价", "", "10", "global", "", 3));
		modelVars.dealVarDefs(null, null);
		// price keeps the table's 10 over 99, and x gets null. The quoted semicolon does not split
		// 名称's value. New rows follow in declaration order and are removable, so they are local.
		modelVars.dealVarDefs("var x;\n\rvar price = 99;\n\rvar 名称 = \"a; b\";\n\rvar formula_result = null;\n\rformula_result = x + 名称", null);
		assertEquals("var formula_result = null;\n\rvar price = 10;\n\rvar x = null;\n\rvar 名称 = \"a; b\";\n\r", modelVars.getVarsDefBlock());
		assertEquals("名称", modelVars.getRow(3).getVarAlias());
		assertTrue(modelVars.removeVar(3));
	}
}
