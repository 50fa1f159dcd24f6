/*
 * Pins what BaseFormulaFunctions does through IFormulaFunctions: catalogue lookups, and
 * evalFunction on argument lists that the eval helper builds. assertEquals compares boxed values,
 * so each result must also keep its type, such as Integer for year or BigDecimal for round. Misuse
 * must surface as a KScriptException whose message names the function and the count or type
 * problem.
 */
package kd.bos.formula.platform.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.kscript.KScriptException;

class BaseFormulaFunctionsTest {
	private final IFormulaFunctions functions = new BaseFormulaFunctions();

	/**
	 * Arrays.asList wraps the varargs, so a single (Object) null becomes a one-element list
	 * holding null rather than a null list.
	 */
	private Object eval(String funcName, Object... args) throws KScriptException {
		return functions.evalFunction(funcName, Arrays.asList(args));
	}

	/**
	 * Only checks that evalFunction throws KScriptException, and hands back its message for
	 * substring checks.
	 */
	private String misuse(String funcName, List<?> args) {
		return assertThrows(KScriptException.class, () -> functions.evalFunction(funcName, args)).getMessage();
	}

	@Test
	void catalogue() {
		// Names are case-sensitive and a null name is simply absent; unknown names give null,
		// while round has an empty caption and formula.
		assertTrue(functions.existFunction("dateDiff"));
		assertFalse(functions.existFunction("datediff"));
		assertFalse(functions.existFunction(null));
		String[] names = functions.getAllFuncNames();
		assertArrayEquals(new String[] { "round", "sqrt", "int" }, Arrays.copyOf(names, 3));
		assertEquals("ignoreNullNumber", names[names.length - 1]);
		assertEquals("TIME", functions.getFuncCategory("dateDiff"));
		assertEquals(4, functions.getFuncDesc("round").split("\n").length);
		assertEquals("", functions.getFuncCaption("round"));
		assertEquals("", functions.getFuncFormula("round"));
		assertEquals("bos-formula-platform", functions.getParaFormId("log"));
		assertNull(functions.getParaFormId("sqrt"));
		assertNull(functions.getFuncDesc("nosuch"));
		assertNull(functions.getFuncCategory(null));
	}

	@Test
	void math() throws KScriptException {
		assertEquals(new BigDecimal("3.14"), eval("round", 3.1415, 2));
		assertEquals(2.0, eval("sqrt", 4));
		// int rounds down, not toward zero: -12.5 gives -13, whereas convertBigDecimal below turns
		// -3.99 into -3.
		assertEquals(-13, eval("int", -12.5));
		assertEquals(1.0, (Double) eval("ln", Math.E), 1e-12);
		assertEquals(3.0, (Double) eval("log", 2, 8), 1e-12);
		assertEquals(2.0, (Double) eval("log10", 100), 1e-12);
		assertEquals(1.0, eval("exp", 0));
		assertEquals(8.0, eval("power", 2, 3));
		// The remainder keeps the dividend's sign: -10 = 3 × -3 - 1.
		assertEquals(-1.0, eval("mod", -10, 3));
		assertEquals(Math.PI, eval("pi"));
		double rand = (Double) eval("rand");
		assertTrue(rand >= 0 && rand < 1);
		assertEquals(180.0, eval("degrees", Math.PI));
		assertEquals(Math.PI, eval("radians", 180));
		assertEquals(0.5, (Double) eval("sin", Math.PI / 6), 1e-12);
		assertEquals(Math.PI / 2, eval("asin", 1));
		assertEquals(1.0, eval("cos", 0));
		assertEquals(Math.PI / 2, eval("acos", 0));
		assertEquals(1.0, (Double) eval("tan", Math.PI / 4), 1e-12);
		assertEquals(Math.PI / 4, eval("atan", 1));
		assertEquals(-3, eval("convertBigDecimal", new BigDecimal("-3.99")));
	}

	@Test
	void strings() throws KScriptException {
		assertEquals("a b", eval("trim", "  a b "));
		// A count past the string's end returns the whole string instead of failing.
		assertEquals("abc", eval("left", "abc", 5));
		assertEquals("ab", eval("left", "abc", 2));
		assertEquals("bc", eval("right", "abc", 2));
		assertEquals("ababab", eval("rept", "ab", 3));
		assertEquals("", eval("rept", "ab", 0));
	}

	@Test
	void datesAndTimes() throws Exception {
		assertTrue(((String) eval("now")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Month and day lose their leading zeros while hours, minutes and seconds keep them.
		assertEquals("2018-8-8 18:08:08", eval("convertJavaDate", format.parse("2018-08-08 18:08:08")));
		String date = "2018-8-8 18:09:10";
		assertEquals(2018, eval("year", date));
		assertEquals(8, eval("month", date));
		assertEquals(8, eval("date", date));
		assertEquals(18, eval("hour", date));
		assertEquals(9, eval("minute", date));
		assertEquals(10, eval("second", date));
		// 2018 is not a leap year: 31+28+31+30+31+30+31 = 212 days before August, plus 8 gives
		// 220.
		assertEquals(220, eval("yearday", date));
		assertEquals(8, eval("monthday", date));
		assertEquals(3, eval("weekday", date));
		assertEquals(format.parse(date).getTime(), eval("datevalue", date));
		// The first date minus the second, in days; the second is 26 hours later, giving -1.
		assertEquals(-1, eval("dateDiff", "2018-08-08 18:08:08", "2018-08-09 20:08:08"));
		assertEquals("2019-01-01 00:00:00", eval("dateAdd", "2018-12-31", 1));
		assertEquals(1, eval("days", 86400000));
		assertEquals(24, eval("hours", 86400000L));
		assertEquals(86400000, eval("milliseconds", 86400000));
		assertEquals(1440, eval("minutes", 86400000));
		assertEquals(86400, eval("seconds", 86400000));
		assertEquals(24, eval("ticks", 86400000));
		// 87400000 ms is one day plus 1000000 ms, so 87400000 / 86400000 = 1.01157…; the total
		// forms keep the fraction.
		assertEquals(1.0115740740740742, eval("totaldays", 87400000));
		assertEquals(24.27777777777778, eval("totalhours", 87400000));
		assertEquals(8.74E7, eval("totalmilliseconds", 87400000));
		assertEquals(1456.6666666666667, eval("totalminutes", 87400000));
		assertEquals(87400.0, eval("totalseconds", 87400000));
	}

	@Test
	void nulls() throws KScriptException {
		assertEquals("", eval("ignoreNullString", (Object) null));
		assertEquals(0, eval("ignoreNullNumber", (Object) null));
		assertEquals(123, eval("ignoreNullNumber", 123));
		// A null list gives null here, whereas sqrt with a null list throws too few.
		assertNull(functions.evalFunction("ignoreNullString", null));
	}

	@Test
	void misuseNamesTheFunction() {
		assertTrue(misuse("sqrt", List.of("x")).contains("sqrt"));
		assertTrue(misuse("year", List.of("not a date")).contains("year"));
		assertTrue(misuse("left", List.of("abc", -1)).contains("left"));
	}

	@Test
	void countAndTypeCodes() {
		// pi takes no argument and round needs more than one; left rejects a Long count although
		// hours accepts a Long.
		assertTrue(misuse("pi", List.of(1)).contains("参数太多"));
		assertTrue(misuse("round", List.of(1.5)).contains("参数太少"));
		assertTrue(misuse("sqrt", null).contains("参数太少"));
		assertTrue(misuse("left", List.of("abc", 2L)).contains("参数类型错误"));
		assertTrue(misuse("convertJavaDate", List.of("2018-08-08")).contains("参数类型错误"));
	}

	@Test
	void roundIsHalfUpAndKeepsTheInputScale() throws KScriptException {
		// The double 2.675 lies just below 2.675, so 2.68 shows rounding works on its decimal
		// form, half away from zero; places beyond the input's scale add no zeros.
		assertEquals(new BigDecimal("2.68"), eval("round", 2.675, 2));
		assertEquals(new BigDecimal("-3"), eval("round", -2.5, 0));
		assertEquals(new BigDecimal("3.1"), eval("round", 3.1, 5));
		assertEquals(new BigDecimal("7"), eval("round", 7, 2));
		assertTrue(misuse("round", List.of(3.1, -1)).contains("round"));
	}

	@Test
	void datePartsFallBackToShorterPatterns() throws KScriptException {
		// A time without seconds parses, and a bare date reads as midnight.
		assertEquals(18, eval("hour", "2018-08-08 18:08"));
		assertEquals(8, eval("minute", "2018-08-08 18:08"));
		assertEquals(0, eval("hour", "2018-08-08"));
		assertEquals(8, eval("date", "2018-08-08"));
	}

	@Test
	void dateDiffCountsAcrossMonthsAndYearsWithItsSign() throws KScriptException {
		// Jan 20 to Mar 5 is 11+28+5 = 44 days; 2017-11-25 to 2020-2-10 is 6+31+365+365+31+9 =
		// 807.
		assertEquals(44, eval("dateDiff", "2018-3-5 00:00:00", "2018-1-20 00:00:00"));
		assertEquals(807, eval("dateDiff", "2020-2-10 00:00:00", "2017-11-25 00:00:00"));
		assertEquals(-807, eval("dateDiff", "2017-11-25 00:00:00", "2020-2-10 00:00:00"));
		// One hour apart across midnight counts as one day, so calendar dates are compared, not
		// elapsed time.
		assertEquals(1, eval("dateDiff", "2018-8-9 00:00:00", "2018-8-8 23:00:00"));
	}

	@Test
	void dateAddCrossesYearEnds() throws KScriptException {
		assertEquals("2018-12-31 00:00:00", eval("dateAdd", "2019-01-01", -1));
		// The count may be a numeric string; 2020 has Feb 29, so Feb 28 plus 2 is Mar 1, and the
		// time of day is dropped.
		assertEquals("2020-03-01 00:00:00", eval("dateAdd", "2020-02-28 10:00:00", "2"));
		assertEquals("2021-01-02 00:00:00", eval("dateAdd", "2020-12-31", 2));
	}

	@Test
	void intQuotientsTruncateWhereTotalsDoNot() throws KScriptException {
		// 172799999 ms is 1 ms short of two days: days truncates to 1 while totaldays keeps
		// 1.99999998843; -1 ms truncates toward zero to 0.
		assertEquals(1, eval("days", 172799999));
		assertEquals(1.99999998843, (Double) eval("totaldays", 172799999), 1e-9);
		assertEquals(0, eval("days", -1L));
		assertEquals(2, eval("seconds", 2999));
		assertEquals(2.999, eval("totalseconds", 2999));
	}
}
