/*
 * Supplies the built-in functions of a formula engine: a catalogue of function names, each with a
 * category and a localized four-line description, and an evaluator that computes results from
 * already-evaluated argument values. The constructor fills an insertion-ordered map, and the
 * lookup methods only read it. evalFunction sends each name to one private helper by exact string
 * comparison. Each helper checks argument count, nulls and types, then computes, and reports
 * misuse with InvokeFunctionException, which evalFunction rewraps as KScriptException. Date
 * helpers parse strings with SimpleDateFormat patterns or a zh_CN medium format, and parse
 * failures are logged at most once per ten-minute window through a per-instance timestamp.
 */
package kd.bos.formula.platform.api;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.kscript.KScriptException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Per-instance state is funcInfos, lastLogTime and formats. Static members are the logger, the
 * name and pattern constants and preferFormatPatterns. Two instances share no mutable state, so
 * the log throttling in needLog runs separately for each instance.
 */
public class BaseFormulaFunctions implements IFormulaFunctions {
	/**
	 * Function names serve both as map keys in the constructor and as dispatch tests in
	 * evalFunction, so each must match in both places. Lookup is case-sensitive, so dateDiff,
	 * dateAdd, convertBigDecimal, ignoreNullString and ignoreNullNumber must be called in exactly
	 * this mixed case. Names without a constant, such as sqrt or now, appear as separate literals
	 * in both places and must be renamed together.
	 */
	private static final String ROUND = "round";

	private static final String LOG10 = "log10";

	private static final String POWER = "power";

	private static final String DEGREES = "degrees";

	private static final String RADIANS = "radians";

	private static final String CONVERTBIGDECIMAL = "convertBigDecimal";

	private static final String RIGHT = "right";

	private static final String CONVERTJAVADATE = "convertJavaDate";

	private static final String MONTH = "month";

	private static final String MINUTE = "minute";

	private static final String SECOND = "second";

	private static final String YEARDAY = "yearday";

	private static final String MONTHDAY = "monthday";

	private static final String WEEKDAY = "weekday";

	private static final String DATEVALUE = "datevalue";

	private static final String HOURS = "hours";

	private static final String MILLISECONDS = "milliseconds";

	private static final String MINUTES = "minutes";

	private static final String SECONDS = "seconds";

	private static final String TICKS = "ticks";

	private static final String TOTALDAYS = "totaldays";

	private static final String TOTALHOURS = "totalhours";

	private static final String TOTALMILLISECONDS = "totalmilliseconds";

	private static final String TOTALMINUTES = "totalminutes";

	private static final String TOTALSECONDS = "totalseconds";

	private static final String DATEDIFF = "dateDiff";

	private static final String DATEADD = "dateAdd";

	private static final String IGNORENULLSTRING = "ignoreNullString";

	private static final String IGNORENULLNUMBER = "ignoreNullNumber";

	/**
	 * Output pattern for now and dateAdd. It is also the first trial pattern in
	 * preferFormatPatterns and one of the input patterns dateAdd tries, so a change here alters
	 * both parsing and output.
	 */
	private static final String DATEFM = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Resource group name. The loadKDString calls repeat the same text as a literal, and only the
	 * log entry passes this constant to FuncInfo as an extra argument.
	 */
	public static final String BOS_FORMULA_PLATFORM = "bos-formula-platform";
	/**
	 * 函数枚举，格式<编码，<名称、描述>>
	 */
	private Map<String, FuncInfo> funcInfos = new LinkedHashMap<>(128);

	/**
	 * Shared by all instances. It logs each failed trial parse at error level in
	 * getDateFormatByStrDate and dateAdd, and throttled info lines when a date-part function
	 * cannot parse its string.
	 */
	private static Log logger = LogFactory.getLog(BaseFormulaFunctions.class);

	/**
	 * Registers every catalogue entry in the LinkedHashMap, so registration order becomes the
	 * order of getAllFuncNames. Each description joins four loadKDString lines with a newline:
	 * what the function does, its parameters, its format and an example. Capacity 128 leaves room
	 * for the entries put here. A second put under an existing key would replace the earlier
	 * entry, and the keys here are all distinct.
	 */
	public BaseFormulaFunctions() {
		/** 最常见函数的说明 */
		// 通用函数
		funcInfos.put(ROUND,
				new FuncInfo(ROUND, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回按指定位数进行四舍五入的数值；",
								"BaseFormulaFunctions_0", "bos-formula-platform") + "\n"
								+ ResManager.loadKDString("2、参数描述：round(a,b),参数a为小数，参数b为精度 ",
										"BaseFormulaFunctions_1", "bos-formula-platform") + "\n"
								+ ResManager.loadKDString("3、函数格式：round(a，b)；", "BaseFormulaFunctions_2",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：round(3.1415, 2)，返回3.14",
										"BaseFormulaFunctions_3", "bos-formula-platform")));

		// Evaluated by mathFuncSet1 with Math.sqrt. A negative argument yields NaN, not an
		// exception.
		funcInfos.put("sqrt",
				new FuncInfo("sqrt", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回平方根；", "BaseFormulaFunctions_4",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：sqrt(double a),参数a为double型,必须为正数；",
										"BaseFormulaFunctions_5", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：sqrt(a)", "BaseFormulaFunctions_6",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：sqrt(4)，返回2", "BaseFormulaFunctions_7",
										"bos-formula-platform")));

		// Evaluated with Math.floor and then an int cast, which is why the negative example rounds
		// down to -13 instead of toward zero.
		funcInfos.put("int",
				new FuncInfo("int", "", "", "MATH",

						ResManager.loadKDString(
								"1、函数描述：将一个要取整的实数（可以为数学表达式）向下取整为最接近的整数；",
								"BaseFormulaFunctions_8", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：int(a),参数a为实数；",
										"BaseFormulaFunctions_9", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：int(a)",
										"BaseFormulaFunctions_10", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：int(12.5)返回12，int(-12.5)返回-13",
										"BaseFormulaFunctions_11", "bos-formula-platform")));

		funcInfos.put("ln",
				new FuncInfo("ln", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回以e为底的对数；", "BaseFormulaFunctions_12",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：ln(a),参数a为实数；",
										"BaseFormulaFunctions_13", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：ln(a)", "BaseFormulaFunctions_14",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：ln(9)，返回值若为x，则e的x次方等于9.",
										"BaseFormulaFunctions_15", "bos-formula-platform")));

		// The only entry that passes BOS_FORMULA_PLATFORM as an extra FuncInfo argument.
		// mathFuncSet2 evaluates it with the base as the first argument, so log(2, 9) computes ln
		// 9 / ln 2.
		funcInfos.put("log",
				new FuncInfo("log", "", "", "MATH",
						ResManager.loadKDString("1、函数描述：返回指定底数的对数；", "BaseFormulaFunctions_16",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：log(a,b),参数a、b都为实数；",
										"BaseFormulaFunctions_17", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：log(a,b)", "BaseFormulaFunctions_18",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：log(2，9)，返回以2为底9的对数。",
										"BaseFormulaFunctions_19", "bos-formula-platform"),
						BOS_FORMULA_PLATFORM));

		// Computed as ln(a) / ln(10) in mathFuncSet1, so results for exact powers of ten can
		// differ from the integer in the last binary digits.
		funcInfos.put(LOG10,
				new FuncInfo(LOG10, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回以10为底的对数；", "BaseFormulaFunctions_20",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：log10(a),参数a为实数；",
										"BaseFormulaFunctions_21", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：log10(a)", "BaseFormulaFunctions_22",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：log10(2)，返回以10为底2的对数。",
										"BaseFormulaFunctions_23", "bos-formula-platform")));
		funcInfos.put("exp",
				new FuncInfo("exp", "", "", "MATH",

						ResManager.loadKDString(
								"1、函数描述：返回e的多少次方，与ln是反函数，e为自然律，其值为2.71828；",
								"BaseFormulaFunctions_24", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：exp(a),参数a为实数；",
										"BaseFormulaFunctions_25", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：exp(a)", "BaseFormulaFunctions_26",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：exp(2)，返回以e的2次方。",
										"BaseFormulaFunctions_27", "bos-formula-platform")));
		funcInfos.put(POWER,
				new FuncInfo(POWER, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回给定数字的乘幂；", "BaseFormulaFunctions_28",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：power(a,b),参数a为底数，b为指数；",
										"BaseFormulaFunctions_29", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：power(a,b)", "BaseFormulaFunctions_30",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：power(2,3)，返回8,即2的3次方。",
										"BaseFormulaFunctions_31", "bos-formula-platform")));
		// mathFuncSet2 uses Java's floating-point remainder, so the result is a double and takes
		// the sign of the dividend.
		funcInfos.put("mod",
				new FuncInfo("mod", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回余数；", "BaseFormulaFunctions_32",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：mod(a,b),参数a为被除数，b为除数；",
										"BaseFormulaFunctions_33", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：mod(a,b)", "BaseFormulaFunctions_34",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：mod(10,3)，返回1,即10除以3余1。",
										"BaseFormulaFunctions_35", "bos-formula-platform")));

		funcInfos.put("pi",
				new FuncInfo("pi", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回圆周率。", "BaseFormulaFunctions_36",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：pi(),没有参数；", "BaseFormulaFunctions_37",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：pi()", "BaseFormulaFunctions_38",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：pi(),返回3.141592653589793",
										"BaseFormulaFunctions_39", "bos-formula-platform")));
		// Each call creates a new SecureRandom and returns nextDouble, a value from 0 inclusive to
		// 1 exclusive. The sample values in the description show only that results change between
		// calls.
		funcInfos.put("rand",
				new FuncInfo("rand", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回小于1的随机数。", "BaseFormulaFunctions_40",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：rand()，无参数；", "BaseFormulaFunctions_41",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：rand()", "BaseFormulaFunctions_42",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：rand(), 第一次返回0.3293811381017604，再次运算返回0.8115396743825447",
										"BaseFormulaFunctions_43", "bos-formula-platform")));
		funcInfos.put(DEGREES,
				new FuncInfo(DEGREES, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回角度值，radians的反函数。", "BaseFormulaFunctions_44",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：degrees(a)，参数a为弧度值",
										"BaseFormulaFunctions_45", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：degrees(a)", "BaseFormulaFunctions_46",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：degrees(0.5235987755982988)，返回29.999999999999996",
										"BaseFormulaFunctions_47", "bos-formula-platform")));
		// Evaluated with Math.toRadians; degrees uses Math.toDegrees. Floating-point round trips
		// explain values such as 29.999999999999996 in the descriptions.
		funcInfos.put(RADIANS,
				new FuncInfo(RADIANS, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回弧度值。Degrees的反函数。", "BaseFormulaFunctions_48",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：radians(a)，参数a为角度值",
										"BaseFormulaFunctions_49", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：radians(a)", "BaseFormulaFunctions_50",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：radians(30)，返回0.5235987755982988；degrees(0.5235987755982988)，返回29.999999999999996",
										"BaseFormulaFunctions_51", "bos-formula-platform")));
		// The trigonometric entries pass their argument straight to java.lang.Math, which works in
		// radians. That is why the examples use pi() fractions; sin(30) is the sine of 30 radians.
		funcInfos.put("sin",
				new FuncInfo("sin", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回角度的正弦值。", "BaseFormulaFunctions_52",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：sin(a)，参数a，角度值",
										"BaseFormulaFunctions_53", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：sin(a)", "BaseFormulaFunctions_54",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：sin(pi()/6)，返回0.5", "BaseFormulaFunctions_55",
										"bos-formula-platform")));
		funcInfos.put("asin",
				new FuncInfo("asin", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回参数的反正弦值。", "BaseFormulaFunctions_56",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：asin(a)，参数a，数值",
										"BaseFormulaFunctions_57", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：asin(a)", "BaseFormulaFunctions_58",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：asin(0.5)，返回pi()/6，约0.5235987755982989",
										"BaseFormulaFunctions_59", "bos-formula-platform")));
		funcInfos.put("cos",
				new FuncInfo("cos", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回角度的余弦值。", "BaseFormulaFunctions_60",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：cos(a)，参数a，角度值",
										"BaseFormulaFunctions_61", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：cos(a)", "BaseFormulaFunctions_62",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：cos(pi() / 3)，返回0.5000000000000001",
										"BaseFormulaFunctions_63", "bos-formula-platform")));
		funcInfos.put("acos",
				new FuncInfo("acos", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回参数的反余弦值。", "BaseFormulaFunctions_64",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：acos(a)，参数a数值",
										"BaseFormulaFunctions_65", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：acos(a)", "BaseFormulaFunctions_66",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：acos(0.5)，返回pi()/3，约1.0471975511965979",
										"BaseFormulaFunctions_67", "bos-formula-platform")));
		funcInfos.put("tan",
				new FuncInfo("tan", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回角度的正切值。", "BaseFormulaFunctions_68",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：tan(a)，参数a角度值",
										"BaseFormulaFunctions_69", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：tan(a)", "BaseFormulaFunctions_70",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：tan(pi()/4)，返回0.9999999999999999",
										"BaseFormulaFunctions_71", "bos-formula-platform")));
		funcInfos.put("atan",
				new FuncInfo("atan", "", "", "MATH",

						ResManager.loadKDString("1、函数描述：返回参数的反正切值。", "BaseFormulaFunctions_72",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：atan(a)，参数a数值",
										"BaseFormulaFunctions_73", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：atan(a)", "BaseFormulaFunctions_74",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：atan(1),返回pi()/4，约0.7853981633974483",
										"BaseFormulaFunctions_75", "bos-formula-platform")));

		// 数学函数

		// 转化BigDecmial为整型数字
		funcInfos.put(CONVERTBIGDECIMAL,
				new FuncInfo(CONVERTBIGDECIMAL, "", "", "MATH",

						ResManager.loadKDString("1、函数描述：转化BigDecmial为整型数。", "BaseFormulaFunctions_76",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：convertBigDecimal(a)，参数a：java.math.BigDecimal",
										"BaseFormulaFunctions_77", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：convertBigDecimal(a)",
										"BaseFormulaFunctions_78", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：convertBigDecimal(3.14)，执行失败，3.14不是BigDecimal类型数值",
										"BaseFormulaFunctions_79", "bos-formula-platform")));

		// 去除两边空字符
		funcInfos.put("trim",
				new FuncInfo("trim", "", "", "STRING",

						ResManager.loadKDString("1、函数描述：返回去除两边空白字符后的字符串。", "BaseFormulaFunctions_80",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：trim(a)，参数a，字符串",
										"BaseFormulaFunctions_81", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：trim(a)", "BaseFormulaFunctions_82",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：trim(\"   abc   \")，返回\"abc\"",
										"BaseFormulaFunctions_83", "bos-formula-platform")));

		// left
		funcInfos.put("left",
				new FuncInfo("left", "", "", "STRING",

						ResManager.loadKDString("1、函数描述：返回从左开始指定长度的字符串。", "BaseFormulaFunctions_84",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：left(str, l)，参数str，字符串；参数l，从左开始的长度",
										"BaseFormulaFunctions_85", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：left(str, l)", "BaseFormulaFunctions_86",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：left(\"abc\", 2)，返回\"ab\"",
										"BaseFormulaFunctions_87", "bos-formula-platform")));

		// right
		funcInfos.put(RIGHT,
				new FuncInfo(RIGHT, "", "", "STRING",

						ResManager.loadKDString("1、函数描述：返回从右开始指定长度的字符串。", "BaseFormulaFunctions_88",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：right(str, l)，参数str,字符串；参数l，从右开始的长度",
										"BaseFormulaFunctions_89", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：right(str, l)",
										"BaseFormulaFunctions_90", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：right(\"abc\", 2)，返回\"bc\"",
										"BaseFormulaFunctions_91", "bos-formula-platform")));

		// rept
		funcInfos.put("rept",
				new FuncInfo("rept", "", "", "STRING",

						ResManager.loadKDString("1、函数描述：返回重复字符串。", "BaseFormulaFunctions_92",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：rept(str, t)，参数str，要重复的字符串，参数t重复次数",
										"BaseFormulaFunctions_93", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：rept(str, t)",
										"BaseFormulaFunctions_94", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：rept(\"abc\", 2)，返回\"abcabc\"",
										"BaseFormulaFunctions_95", "bos-formula-platform")));

		// 时间函数

		funcInfos.put("now",
				new FuncInfo("now", "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回当前日期时间字符串，格式：2018-08-08 18:08:08；",
								"BaseFormulaFunctions_96", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("2、参数描述：now()，无参数", "BaseFormulaFunctions_97",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：now()", "BaseFormulaFunctions_98",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：now()，返回当前日期时间字符串",
										"BaseFormulaFunctions_99", "bos-formula-platform")));
		// 时间函数
		funcInfos.put(CONVERTJAVADATE,
				new FuncInfo(CONVERTJAVADATE, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将java.util.Date转化为日期时间字符串，格式：2018-08-08 18:08:08",
								"BaseFormulaFunctions_100", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：convertJavaDate(d)，参数d：java.util.Date对象",
										"BaseFormulaFunctions_101", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("3、函数格式：convertJavaDate(d)",
										"BaseFormulaFunctions_102", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：convertJavaDate(bd_material.createtime), 返回\"2019-9-11 16:23:50\"",
										"BaseFormulaFunctions_103", "bos-formula-platform")));

		// The date-part entries from here through datevalue are evaluated by timeFuncSetString. It
		// takes one string and tries yyyy-MM-dd HH:mm:ss, then yyyy-MM-dd HH:mm, then yyyy-MM-dd,
		// falling back to a zh_CN medium date-time format.
		funcInfos.put("year",
				new FuncInfo("year", "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数日期的年份部分。", "BaseFormulaFunctions_104",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：year(s)，参数s，时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_105", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：year(s)", "BaseFormulaFunctions_106",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：year(\"2018-8-8 18:08:08\")，返回2018",
										"BaseFormulaFunctions_107", "bos-formula-platform")));

		funcInfos.put(MONTH,
				new FuncInfo(MONTH, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数日期的月份部分。", "BaseFormulaFunctions_108",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：month(s)，参数s，时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_109", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：month(s)",
										"BaseFormulaFunctions_110", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：month(\"2018-09-08 18:08:08\"), 返回9",
										"BaseFormulaFunctions_111", "bos-formula-platform")));
		funcInfos.put("date",
				new FuncInfo("date", "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数日期的日部分。", "BaseFormulaFunctions_112",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：date(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_113", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：date(s)", "BaseFormulaFunctions_114",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：date(\"2018-08-09 18:08:08\")，返回9",
										"BaseFormulaFunctions_115", "bos-formula-platform")));
		funcInfos.put("hour",
				new FuncInfo("hour", "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数时间的小时部分。", "BaseFormulaFunctions_116",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：hour(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_117", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：hour(s)", "BaseFormulaFunctions_118",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：hour(\"2018-08-08 18:08:08\")，返回18",
										"BaseFormulaFunctions_119", "bos-formula-platform")));
		funcInfos.put(MINUTE,
				new FuncInfo(MINUTE, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数时间的分钟部分。", "BaseFormulaFunctions_120",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：minute(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_121", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：minute(s)",
										"BaseFormulaFunctions_122", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：minute(\"2018-08-08 18:09:08\")，返回9",
										"BaseFormulaFunctions_123", "bos-formula-platform")));
		funcInfos.put(SECOND,
				new FuncInfo(SECOND, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回参数时间的秒部分。", "BaseFormulaFunctions_124",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：second(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_125", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：second(s)",
										"BaseFormulaFunctions_126", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：second(\"2018-08-08 18:08:09\")，返回9",
										"BaseFormulaFunctions_127", "bos-formula-platform")));
		funcInfos.put(YEARDAY,
				new FuncInfo(YEARDAY, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回当前日期是一年的第几天",
								"BaseFormulaFunctions_128", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：yearday(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_129", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：yearday(s)",
										"BaseFormulaFunctions_130", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：yearday(\"2018-08-08 18:08:09\")，返回220；yearday(\"2018-02-01 18:08:09\")，返回32",
										"BaseFormulaFunctions_131", "bos-formula-platform")));
		funcInfos.put(MONTHDAY,
				new FuncInfo(MONTHDAY, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回当前日期是当月的第几天。",
								"BaseFormulaFunctions_132", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：monthday(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_133", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：monthday(s)",
										"BaseFormulaFunctions_134", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：monthday(\"2018-08-08 18:08:09\")，返回3",
										"BaseFormulaFunctions_135", "bos-formula-platform")));
		// Implemented with Date.getDay, which numbers Sunday 0 through Saturday 6, so Wednesday
		// 2018-08-08 gives 3.
		funcInfos.put(WEEKDAY,
				new FuncInfo(WEEKDAY, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回当前日期是一周的第几天。",
								"BaseFormulaFunctions_136", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：weekday(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_137", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：weekday(s)",
										"BaseFormulaFunctions_138", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：weekday(\"2018-08-08 18:08:09\")，返回3",
										"BaseFormulaFunctions_139", "bos-formula-platform")));
		// The string is read in the JVM default time zone. The millisecond value for the same text
		// therefore depends on the server's zone, as the 1970-01-01 08:00:00 example in the
		// description shows.
		funcInfos.put(DATEVALUE,
				new FuncInfo(DATEVALUE, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回当前日期的LONG值表示。",
								"BaseFormulaFunctions_140", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：datevalue(s)，参数s：时间日期字符串，格式：2018-8-8 18:08:08",
										"BaseFormulaFunctions_141", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：datevalue(s)",
										"BaseFormulaFunctions_142", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：datevalue(\"2018-08-08 18:08:08\")，返回1533722888000；datevalue(\"1970-01-01 08:00:00\")，返回0；即以\"格林威治天文时间 1970-01-01 00:00:00\"为基准0，到指定时间所经过的毫秒数",
										"BaseFormulaFunctions_143", "bos-formula-platform")));

		// The entries from days through totalseconds are evaluated by timeFuncSetInt. They accept
		// an Integer or Long millisecond count: plain names return an int quotient, and total
		// names return a double.
		funcInfos.put("days",
				new FuncInfo("days", "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价天数（取整），天数=参数值/(24*60*60*1000)",
								"BaseFormulaFunctions_144", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：days(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_145", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：days(i)",
										"BaseFormulaFunctions_146", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：使用常量days(86400000)，返回1；days(datevalue(\"2018-08-08 18:08:08\"))，返回17751；",
										"BaseFormulaFunctions_147", "bos-formula-platform")));

		funcInfos.put(HOURS,
				new FuncInfo(HOURS, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价小时数（取整），小时数=参数值/(60*60*1000)",
								"BaseFormulaFunctions_148", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：hours(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_149", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：hours(i)",
										"BaseFormulaFunctions_150", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：hours(86400000)，返回24",
										"BaseFormulaFunctions_151", "bos-formula-platform")));

		// The count is cast straight to int, so values above 2147483647, such as a datevalue
		// result, do not come back unchanged.
		funcInfos.put(MILLISECONDS,
				new FuncInfo(MILLISECONDS, "", "", "TIME",
						ResManager.loadKDString("1、函数描述：将LONG值（毫秒数）转为等价毫秒数（取整）",
								"BaseFormulaFunctions_152", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：milliseconds(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_153", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：milliseconds(i)",
										"BaseFormulaFunctions_154", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：milliseconds(86400000)，返回86400000",
										"BaseFormulaFunctions_155", "bos-formula-platform")));

		funcInfos.put(MINUTES,
				new FuncInfo(MINUTES, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价分钟数（取整），参数值/(60*1000)",
								"BaseFormulaFunctions_156", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：minutes(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_157", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：minutes(i)",
										"BaseFormulaFunctions_158", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：minutes(86400000)，返回1440",
										"BaseFormulaFunctions_159", "bos-formula-platform")));

		funcInfos.put(SECONDS,
				new FuncInfo(SECONDS, "", "", "TIME",
						ResManager.loadKDString("1、函数描述：将LONG值（毫秒数）转为等价秒数（取整），参数值/1000",
								"BaseFormulaFunctions_160", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：seconds(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_161", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：seconds(i)",
										"BaseFormulaFunctions_162", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：seconds(86400000)，返回86400",
										"BaseFormulaFunctions_163", "bos-formula-platform")));

		funcInfos.put(TICKS,
				new FuncInfo(TICKS, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价时钟数（取整），同hours函数。参数值/(60*60*1000)",
								"BaseFormulaFunctions_164", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：ticks(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_165", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：ticks(i)",
										"BaseFormulaFunctions_166", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：ticks(86400000)，返回24",
										"BaseFormulaFunctions_167", "bos-formula-platform")));

		// Floating division: 87400000 / 86400000 gives 1.0115740740740742, while days on the same
		// input truncates to 1.
		funcInfos.put(TOTALDAYS,
				new FuncInfo(TOTALDAYS, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价天数，参数值/(24*60*60*1000)。",
								"BaseFormulaFunctions_168", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：totaldays(i)，数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_169", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：totaldays(i)",
										"BaseFormulaFunctions_170", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：totaldays(87400000)，返回1.0115740740740742",
										"BaseFormulaFunctions_171", "bos-formula-platform")));

		funcInfos.put(TOTALHOURS,
				new FuncInfo(TOTALHOURS, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价小时数（浮点），参数值/(60*60*1000)",
								"BaseFormulaFunctions_172", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：totalhours(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_173", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：totalhours(i)",
										"BaseFormulaFunctions_174", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：totalhours(87400000)，返回24.27777777777778",
										"BaseFormulaFunctions_175", "bos-formula-platform")));

		funcInfos.put(TOTALMILLISECONDS,
				new FuncInfo(TOTALMILLISECONDS, "", "", "TIME",
						ResManager.loadKDString("1、函数描述：将LONG值（毫秒数）转为等价毫秒数",
								"BaseFormulaFunctions_176", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：totalmilliseconds(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_177", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：totalmilliseconds(i)",
										"BaseFormulaFunctions_178", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：totalmilliseconds(87400000)，返回874000000",
										"BaseFormulaFunctions_179", "bos-formula-platform")));

		funcInfos.put(TOTALMINUTES,
				new FuncInfo(TOTALMINUTES, "", "", "TIME",
						ResManager.loadKDString(
								"1、函数描述：将LONG值（毫秒数）转为等价分钟数（浮点值），参数值/(60*1000)",
								"BaseFormulaFunctions_180", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：totalminutes(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_181", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：totalminutes(i)",
										"BaseFormulaFunctions_182", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：totalminutes(87400000)，返回1456.6666666666667",
										"BaseFormulaFunctions_183", "bos-formula-platform")));

		funcInfos.put(TOTALSECONDS,
				new FuncInfo(TOTALSECONDS, "", "", "TIME",
						ResManager.loadKDString("1、函数描述：将LONG值（毫秒数）转为等价秒数（浮点值），参数值/1000",
								"BaseFormulaFunctions_184", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：totalseconds(i)，参数i：数值类型，整数值或长整数类型变量",
										"BaseFormulaFunctions_185", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：totalseconds(i)",
										"BaseFormulaFunctions_186", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：totalseconds(87400000)，返回87400.0",
										"BaseFormulaFunctions_187", "bos-formula-platform")));
		// Counts calendar days between the year, month and day fields and ignores the time of day.
		// Swapping the arguments only flips the sign.
		funcInfos.put(DATEDIFF,
				new FuncInfo(DATEDIFF, "", "", "TIME",

						ResManager.loadKDString(
								"1、函数描述：返回日期1和日期2间相差多少天（取整）。天数=(日期1-日期2)",
								"BaseFormulaFunctions_188", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：dateDiff(d1, d2)，参数d1, d2：时间日期字符串",
										"BaseFormulaFunctions_189", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：dateDiff(d1, d2)",
										"BaseFormulaFunctions_190", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：dateDiff(\"2018-08-08 18:08:08\", \"2018-08-09 20:08:08\")，返回-1",
										"BaseFormulaFunctions_191", "bos-formula-platform")));
		// A string date is first tried as yyyy-MM-dd, which drops any time part, so string results
		// end in 00:00:00. A Date argument keeps its time of day.
		funcInfos.put(DATEADD,
				new FuncInfo(DATEADD, "", "", "TIME",

						ResManager.loadKDString("1、函数描述：返回日期1加上参数2的日期字符串，不带时间",
								"BaseFormulaFunctions_192", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"2、参数描述：dateAdd(d1, i)，参数d1：时间日期字符串；参数i: 数值类型",
										"BaseFormulaFunctions_193", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：dateAdd(d1, i)",
										"BaseFormulaFunctions_194", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：dateAdd(\"2018-08-08 18:08:08\", 1)，返回\"2018-08-09 00:00:00\"",
										"BaseFormulaFunctions_195", "bos-formula-platform")));
		// 常见函数
		funcInfos.put("abs", new FuncInfo("abs", "", "", "MATH",
				ResManager.loadKDString("1、函数描述：返回表达式的绝对值；", "BaseFormulaFunctions_196", "bos-formula-platform") + "\n"
						+ ResManager.loadKDString(
								"2、参数描述：abs(a)，a 为 Number类型的变量或返回值为number类型的表达式；",
								"BaseFormulaFunctions_197", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：abs(a)", "BaseFormulaFunctions_198", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：abs(-5)，返回5", "BaseFormulaFunctions_199",
								"bos-formula-platform")));

		funcInfos.put("parseInt", new FuncInfo("parseInt", "", "", "MATH",
				ResManager.loadKDString("1、函数描述：将字符串转化为int类型；", "BaseFormulaFunctions_200", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("2、参数描述：parseInt(a)，a为整数内容字符串；", "BaseFormulaFunctions_201",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：parseInt(a)", "BaseFormulaFunctions_202",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：parseInt(\"6\")，返回整数6；parseInt(\"1.6\")，执行失败报错",
								"BaseFormulaFunctions_203", "bos-formula-platform")));

		funcInfos.put("parseFloat", new FuncInfo("parseFloat", "", "", "MATH",
				ResManager.loadKDString("1、函数描述：将字符串转化为float类型；", "BaseFormulaFunctions_204", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("2、参数描述：parseFloat(a)，a为数值内容字符串；", "BaseFormulaFunctions_205",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：parseFloat(a)", "BaseFormulaFunctions_206",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：parseFloat(\"0.5\")，返回0.5；parseFloat(\"a\")执行失败报错",
								"BaseFormulaFunctions_207", "bos-formula-platform")));

		funcInfos.put("len", new FuncInfo("len", "", "", "STRING",
				ResManager.loadKDString("1、函数描述：返回字符串的长度；", "BaseFormulaFunctions_208", "bos-formula-platform") + "\n"
						+ ResManager.loadKDString("2、参数描述：len(str),参数str为字符串", "BaseFormulaFunctions_209",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：len(str)", "BaseFormulaFunctions_210",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：len(\"abc\")，返回3", "BaseFormulaFunctions_211",
								"bos-formula-platform")));

		funcInfos.put("avg", new FuncInfo("avg", "", "", "SET",
				ResManager.loadKDString("1、函数描述：求列表或数组中所有值的平均值", "BaseFormulaFunctions_212", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数描述：avg(a)，参数a为列表或数组", "BaseFormulaFunctions_213",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：avg(a)", "BaseFormulaFunctions_214",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：avg(10, 20, 30)，返回20", "BaseFormulaFunctions_215",
								"bos-formula-platform")));

		funcInfos.put("count",
				new FuncInfo("count", "", "", "SET",

						ResManager.loadKDString("1、函数描述：返回值为列表或数组元素的个数", "BaseFormulaFunctions_216",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：count(a)，参数a为列表或数组", "BaseFormulaFunctions_217",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：count(a)", "BaseFormulaFunctions_218",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：count(10, 20, 30)，返回3",
										"BaseFormulaFunctions_219", "bos-formula-platform")));

		funcInfos.put("max",
				new FuncInfo("max", "", "", "SET",

						ResManager.loadKDString("1、函数描述：返回值为列表或数组的最大值", "BaseFormulaFunctions_220",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：max(a)，参数a为列表或数组", "BaseFormulaFunctions_221",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：max(a)", "BaseFormulaFunctions_222",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：max(10, 20, 30)，返回30",
										"BaseFormulaFunctions_223", "bos-formula-platform")));

		funcInfos.put("min",
				new FuncInfo("min", "", "", "SET",

						ResManager.loadKDString("1、函数描述：返回值为列表或数组的最小值", "BaseFormulaFunctions_224",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：min(a)，参数a为列表或数组", "BaseFormulaFunctions_225",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：min(a)", "BaseFormulaFunctions_226",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：min(10, 20, 30)，返回10",
										"BaseFormulaFunctions_227", "bos-formula-platform")));

		funcInfos.put("sum",
				new FuncInfo("sum", "", "", "SET",

						ResManager.loadKDString("1、函数描述：返回值为列表或数组的合计值", "BaseFormulaFunctions_228",
								"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数描述：sum(a)，参数a为列表或数组", "BaseFormulaFunctions_229",
										"bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：sum(a)", "BaseFormulaFunctions_230",
										"bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：sum(10, 20, 30)，返回60",
										"BaseFormulaFunctions_231", "bos-formula-platform")));

		funcInfos.put("print", new FuncInfo("print", "", "", "IO", ResManager.loadKDString(
				"1、函数描述：在控制台中打印内容，不带换行，与java的一致", "BaseFormulaFunctions_232",
				"bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("2、参数描述：print(s)，参数s为打印的内容",
						"BaseFormulaFunctions_233", "bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("3、函数格式：print(s)", "BaseFormulaFunctions_234", "bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("4、举例：print(\"公式平台打印的文本\");，在控制台打印出\"公式平台打印的文本\";",
						"BaseFormulaFunctions_235", "bos-formula-platform")));
		funcInfos.put("println", new FuncInfo("println", "", "", "IO", ResManager.loadKDString(
				"1、函数描述：在控制台中打印内容，不带换行，与java的一致", "BaseFormulaFunctions_232",
				"bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("2、参数描述：println(s)，参数s为打印的内容",
						"BaseFormulaFunctions_236", "bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("3、函数格式：println(s)", "BaseFormulaFunctions_237", "bos-formula-platform")
				+ "\n"
				+ ResManager.loadKDString("4、举例：println(\"公式平台打印的文本\");，在控制台打印出\"公式平台打印的文本\"，并换行",
						"BaseFormulaFunctions_238", "bos-formula-platform")));

		funcInfos.put("eval", new FuncInfo("eval", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：执行表达式，返回表达式的值", "BaseFormulaFunctions_239", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("2、参数说明：eval(s)，参数s为表达式字符串", "BaseFormulaFunctions_240",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：eval(s)", "BaseFormulaFunctions_241",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("4、举例：eval(\"1 + 2\")，返回3", "BaseFormulaFunctions_242",
								"bos-formula-platform")));

		funcInfos.put("newid", new FuncInfo("newid", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回随机产生的一个uuid值", "BaseFormulaFunctions_243", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("2、参数说明：newid()，无参数", "BaseFormulaFunctions_244",
								"bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：newid()", "BaseFormulaFunctions_245",
								"bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("4、举例：newid，随机返回\"048c09cd-43c6-4648-a2d1-b618bd81feb2\"",
								"BaseFormulaFunctions_246", "bos-formula-platform")));

		funcInfos.put("conditional_sum", new FuncInfo("conditional_sum", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回满足条件的值的和", "BaseFormulaFunctions_247", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数说明：conditional_sum(a,s)，参数a：列表或集合；参数s：字符串，条件表达式",
								"BaseFormulaFunctions_248", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：conditional_sum(a,s)",
								"BaseFormulaFunctions_249", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString(
								"4、举例：conditional_sum(ut_formulaplat_hdd.entryentity.subentryentity.subentry_int , \"_KS_VALUE > 10\")，取子单据体上大于10的整数字段值进行合计。变量_KS_VALUE是集合中的当前元素",
								"BaseFormulaFunctions_250", "bos-formula-platform")));

		funcInfos.put("conditional_avg", new FuncInfo("conditional_avg", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回满足条件的值的平均值", "BaseFormulaFunctions_251", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数说明：conditional_avg(a,s)，参数a：列表或集合；参数s：字符串，条件表达式",
								"BaseFormulaFunctions_252", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：conditional_avg(a,s)",
								"BaseFormulaFunctions_253", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString(
								"4、举例：conditional_avg(ut_formulaplat_hdd.entryentity.subentryentity.subentry_int , \"_KS_VALUE > 10\")，取子单据体上大于10的整数字段值，求其平均",
								"BaseFormulaFunctions_254", "bos-formula-platform")));

		funcInfos.put("conditional_max", new FuncInfo("conditional_max", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回满足条件的值的最大值", "BaseFormulaFunctions_255", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数说明：conditional_max(a,s)，参数a：列表或集合；参数s：字符串，条件表达式",
								"BaseFormulaFunctions_256", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：conditional_max(a,s)",
								"BaseFormulaFunctions_257", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString(
								"4、举例：conditional_max(ut_formulaplat_hdd.entryentity.subentryentity.subentry_int , \"_KS_VALUE > 10\")，取子单据体上大于10的整数字段值，求其最大",
								"BaseFormulaFunctions_258", "bos-formula-platform")));

		funcInfos.put("conditional_min", new FuncInfo("conditional_min", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回满足条件的值的最小值", "BaseFormulaFunctions_259", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数说明：conditional_min(a,s)，参数a：列表或集合；参数s：字符串，条件表达式",
								"BaseFormulaFunctions_260", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：conditional_min(a,s)",
								"BaseFormulaFunctions_261", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString(
								"4、举例：conditional_min(ut_formulaplat_hdd.entryentity.subentryentity.subentry_int , \"_KS_VALUE > 10\")，取子单据体上大于10的整数字段值，求其最小",
								"BaseFormulaFunctions_262", "bos-formula-platform")));

		funcInfos.put("conditional_count", new FuncInfo("conditional_count", "", "", "OTHER",
				ResManager.loadKDString("1、函数描述：返回满足条件的值的个数", "BaseFormulaFunctions_263", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString("2、参数说明：conditional_count(a,s)，参数a：列表或集合；参数s：字符串，条件表达式",
								"BaseFormulaFunctions_264", "bos-formula-platform")
						+ "\n" + ResManager.loadKDString("3、函数格式：conditional_count(a,s)",
								"BaseFormulaFunctions_265", "bos-formula-platform")
						+ "\n"
						+ ResManager.loadKDString(
								"4、举例：conditional_count(ut_formulaplat_hdd.entryentity.subentryentity.subentry_int , \"_KS_VALUE > 10\")，取子单据体上大于10的整数字段值，求其个数",
								"BaseFormulaFunctions_266", "bos-formula-platform")));

		// The ignoreNull helper returns a non-null argument unchanged for both null-handling
		// entries, without checking its type.
		funcInfos.put(IGNORENULLSTRING,
				new FuncInfo(IGNORENULLSTRING, "", "", "NULLJUDGE",
						ResManager.loadKDString("1、函数描述：如果字符串的值为null，将以空字符串取代它",
								"BaseFormulaFunctions_267", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数说明：ignoreNullString(s)，参数s：字符串",
										"BaseFormulaFunctions_268", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：ignoreNullString(s)",
										"BaseFormulaFunctions_269", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString(
										"4、举例：ignoreNullString(null)，返回\"\"； ignoreNullString(\"abc\")，返回\"abc\"",
										"BaseFormulaFunctions_270", "bos-formula-platform")));

		// The substitute is an Integer 0, not a double or BigDecimal zero.
		funcInfos.put(IGNORENULLNUMBER,
				new FuncInfo(IGNORENULLNUMBER, "", "", "NULLJUDGE",
						ResManager.loadKDString("1、函数描述：如果数值的值为null，将以0取代它。",
								"BaseFormulaFunctions_271", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("2、参数说明：ignoreNullNumber(d)，参数d：数值",
										"BaseFormulaFunctions_272", "bos-formula-platform")
								+ "\n" + ResManager.loadKDString("3、函数格式：ignoreNullNumber(d)",
										"BaseFormulaFunctions_273", "bos-formula-platform")
								+ "\n"
								+ ResManager.loadKDString("4、举例：ignoreNullNumber(null)，返回0；ignoreNullNumber(123)，返回123",
										"BaseFormulaFunctions_274", "bos-formula-platform")));
	}

	/**
	 * Exact, case-sensitive lookup: dateDiff exists, datediff does not. A null name answers false
	 * without touching the map.
	 */
	@Override
	public boolean existFunction(String funcName) {
		if (funcName == null) {
			return false;
		}

		return funcInfos.containsKey(funcName);
	}

	@Override
	public String[] getAllFuncNames() {
		// Produces a new array of the keys in registration order, from round through
		// ignoreNullNumber, because funcInfos is a LinkedHashMap. Changing the array does not
		// change the map.
		return funcInfos.keySet().toArray(new String[0]);
	}

	/**
	 * For the entries built here, the category is one of MATH, STRING, TIME, SET, IO, OTHER or
	 * NULLJUDGE. A null or unregistered name gives null.
	 */
	@Override
	public String getFuncCategory(String funcName) {
		if (funcName != null && funcInfos.containsKey(funcName)) {
			return funcInfos.get(funcName).getFuncCatetory();
		}

		return null;
	}

	/**
	 * Returns the four-line description assembled in the constructor, with lines separated by
	 * newlines, or null for a null or unknown name.
	 */
	@Override
	public String getFuncDesc(String funcName) {
		if (funcName != null && funcInfos.containsKey(funcName)) {
			return funcInfos.get(funcName).getFuncDesc();
		}

		return null;
	}

	/**
	 * Follows the same lookup rule as the other getters: it returns null for a null or unknown
	 * name, and otherwise whatever the entry's FuncInfo reports.
	 */
	@Override
	public String getFuncCaption(String funcName) {
		if (funcName != null && funcInfos.containsKey(funcName)) {
			return funcInfos.get(funcName).getFuncCaption();
		}

		return null;
	}

	@Override
	public String getFuncFormula(String funcName) {
		if (funcName != null && funcInfos.containsKey(funcName)) {
			return funcInfos.get(funcName).getFuncFormula();
		}
		return null;
	}

	@Override
	public String getParaFormId(String funcName) {
		if (funcName != null && funcInfos.containsKey(funcName)) {
			return funcInfos.get(funcName).getParaFormId();
		}
		return null;
	}

	/**
	 * Each name is tested against exactly one group, and the groups share no names, so the order
	 * of the tests does not change the result. A name that no branch matches returns null whether
	 * or not it is registered in funcInfos, so a null result does not by itself show that a
	 * function ran. paramList holds evaluated argument values; each helper does its own count and
	 * type checks.
	 */
	@Override
	public Object evalFunction(String funcName, List paramList) throws KScriptException {
		// 无效函数名
		if (funcName == null) {
			// Returns before the try block, so a null name never raises an exception.
			return null;
		}

		// Only InvokeFunctionException is converted. Runtime exceptions from helpers, such as
		// NumberFormatException from Integer.parseInt in dateAdd or round, propagate unchanged.
		try {
			// 四舍五入
			if (ROUND.equals(funcName)) {
				// Returns a BigDecimal rather than a double, so callers receive an exact decimal
				// at the requested scale.
				return round(funcName, paramList);
			}

			// 获取当前日期时间
			if ("now".equals(funcName)) {
				return now(paramList);
			}
			// java日期转化为日期字符串函数
			if (CONVERTJAVADATE.equals(funcName)) {
				return convertJavaDate(paramList);
			}

			// 时间函数，计算取值
			if ("year".equals(funcName) || MONTH.equals(funcName) || "date".equals(funcName) || "hour".equals(funcName)
					|| MINUTE.equals(funcName) || SECOND.equals(funcName) || YEARDAY.equals(funcName)
					|| WEEKDAY.equals(funcName) || MONTHDAY.equals(funcName) || DATEVALUE.equals(funcName)) {

				// All ten date-part functions share one helper, which takes a single date string
				// and picks the field by funcName.
				return timeFuncSetString(paramList, funcName);
			}

			// datediff函数
			if (DATEDIFF.equals(funcName)) {

				return timeFuncDateDiff(paramList);
			}

			// 日期加函数
			if (DATEADD.equals(funcName)) {

				return timeFuncDateAdd(paramList);
			}

			// 时间函数
			if ("days".equals(funcName) || HOURS.equals(funcName) || MILLISECONDS.equals(funcName)
					|| MINUTES.equals(funcName) || SECONDS.equals(funcName) || TICKS.equals(funcName)
					|| TOTALDAYS.equals(funcName) || TOTALHOURS.equals(funcName)
					|| TOTALMILLISECONDS.equals(funcName) || TOTALMINUTES.equals(funcName)
					|| TOTALSECONDS.equals(funcName)) {

				// All eleven names convert one millisecond count and differ only in divisor and
				// result type.
				return timeFuncSetInt(paramList, funcName);
			}

			// 去除两边空字符
			if ("trim".equals(funcName)) {
				return trim(paramList);
			}

			// 字符串函数
			if ("left".equals(funcName) || RIGHT.equals(funcName) || "rept".equals(funcName)) {

				// left, right and rept share the signature of a String plus an Integer count.
				return stringFuncSet(paramList, funcName);
			}

			// 数学函数0
			if ("pi".equals(funcName) || "rand".equals(funcName)) {

				// pi and rand take no arguments; any argument is an error.
				return mathFuncSet0(paramList, funcName);
			}

			// 数学函数1
			if ("sqrt".equals(funcName) || "int".equals(funcName) || "ln".equals(funcName) || LOG10.equals(funcName)
					|| "exp".equals(funcName) || DEGREES.equals(funcName) || RADIANS.equals(funcName)
					|| "sin".equals(funcName) || "asin".equals(funcName) || "cos".equals(funcName)
					|| "acos".equals(funcName) || "tan".equals(funcName) || "atan".equals(funcName)) {

				// These single-argument functions each convert their Number to a double before
				// calling Math.
				return mathFuncSet1(paramList, funcName);
			}

			// 类型转化
			if (CONVERTBIGDECIMAL.equals(funcName)) {

				return convertBigDecimal(paramList);
			}

			// 数学函数2
			if ("log".equals(funcName) || POWER.equals(funcName) || "mod".equals(funcName)) {

				// log, power and mod take two Numbers; for log, the first Number is the base.
				return mathFuncSet2(paramList, funcName);
			}

			// 处理null值
			if (IGNORENULLSTRING.equals(funcName) || IGNORENULLNUMBER.equals(funcName)) {

				// The helper receives funcName to choose between an empty string and Integer 0 as
				// the substitute.
				return ignoreNull(funcName, paramList);
			}

		} catch (InvokeFunctionException e) {
			// Uses the helper exception's toString as the message and keeps the exception as the
			// cause.
			throw new KScriptException(e.toString(), e);
		}

		// Reached for any non-null name that no branch above matched.
		return null;
	}

	// 获取当前时间
	private Object now(List paramList) throws InvokeFunctionException {

		// A null list and an empty list both mean no arguments. Any argument at all raises code 1,
		// the code the helpers use for too many arguments.
		if (paramList != null && paramList.size() > 0) {
			throw new InvokeFunctionException("now", 1);
		}

		// Creates a fresh formatter on each call, because SimpleDateFormat keeps mutable parse
		// state. The cast expects getDateTimeInstance to return a SimpleDateFormat. applyPattern
		// then replaces the style with yyyy-MM-dd HH:mm:ss and keeps the default locale's symbols.
		SimpleDateFormat nowDateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		nowDateFormat.applyPattern(DATEFM);
		// Formats the current instant in the JVM default time zone, for example 2018-08-08
		// 18:08:08.
		return nowDateFormat.format(new Date());
	}

	// java日期转化为日期字符串格式
	private Object convertJavaDate(List paramList) throws InvokeFunctionException {

		// 不处理空数组
		if (paramList == null) {
			// The checks follow the pattern of the one-argument helpers. A null or empty list
			// raises code 2, more than one argument raises code 1, a null value returns null, and
			// a value of the wrong type raises code 3.
			throw new InvokeFunctionException(CONVERTJAVADATE, 2);
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(CONVERTJAVADATE, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(CONVERTJAVADATE, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			// A null date is passed through as null rather than treated as an error.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof Date)) {
			// Only java.util.Date and its subclasses are accepted; a date string is a type error
			// here.
			throw new InvokeFunctionException(CONVERTJAVADATE, 3);
		}

		// The locale is zh_CN. The MEDIUM date and time styles take their exact layout from the
		// JDK's locale data, so the output depends on the runtime.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);

		return dateFormat.format((Date) paramList.get(0));
	}

	/**
	 * 时间函数，计算取值
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object timeFuncSetString(List paramList, String funcName) throws InvokeFunctionException {
		// 不处理空数组
		if (paramList == null) {
			// The checks match convertJavaDate except that the value must be a String. A Date
			// object is rejected with code 3.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof String)) {
			throw new InvokeFunctionException(funcName, 3);
		}

		// The format is chosen by trial parsing, and the same string is parsed again below with
		// that format. Each call therefore parses at least twice. A string that no pattern fits
		// reaches the zh_CN fallback, whose parse decides the outcome.
		DateFormat dateFormat = getDateFormatByStrDate((String) paramList.get(0));

		try {
			if ("year".equals(funcName)) {

				// Date.getYear counts from 1900, so a parsed year of 118 is returned as 2018.
				return dateFormat.parse((String) paramList.get(0)).getYear() + 1900;
			}

			if (MONTH.equals(funcName)) {

				// getMonth is zero-based: September parses to 8 and is returned as 9.
				return dateFormat.parse((String) paramList.get(0)).getMonth() + 1;
			}

			if ("date".equals(funcName)) {

				// getDate is the day of the month, from 1 to 31. Hour, minute and second below are
				// read the same way, in the default time zone.
				return dateFormat.parse((String) paramList.get(0)).getDate();
			}

			if ("hour".equals(funcName)) {

				return dateFormat.parse((String) paramList.get(0)).getHours();
			}

			if (MINUTE.equals(funcName)) {

				return dateFormat.parse((String) paramList.get(0)).getMinutes();
			}

			if (SECOND.equals(funcName)) {

				return dateFormat.parse((String) paramList.get(0)).getSeconds();
			}

			if (YEARDAY.equals(funcName)) {
				Date date = dateFormat.parse((String) paramList.get(0));
				Calendar calendar = Calendar.getInstance();
				calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());
				return calendar.get(Calendar.DAY_OF_YEAR);
			}

			if (MONTHDAY.equals(funcName)) {
				Date date = dateFormat.parse((String) paramList.get(0));
				Calendar calendar = Calendar.getInstance();
				calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());
				return calendar.get(Calendar.DAY_OF_MONTH);
			}

			if (WEEKDAY.equals(funcName)) {

				// Sunday is 0 and Saturday is 6, so 2018-08-08, a Wednesday, returns 3.
				return dateFormat.parse((String) paramList.get(0)).getDay();
			}

			if (DATEVALUE.equals(funcName)) {

				// Returns epoch milliseconds as a Long. Because the text is read in the default
				// time zone, the same string gives different values on servers in different zones.
				return dateFormat.parse((String) paramList.get(0)).getTime();
			}

		} catch (ParseException e) {
			// Throttled logging: needLog tests the elapsed time and this branch stamps
			// lastLogTime. At most one pair of info lines is written per ten-minute window, and
			// the exception is thrown whether or not anything is logged.
			if (needLog() && dateFormat != null) {
				lastLogTime = System.currentTimeMillis();
				logger.info("baseFormula,dateFormat type:{}", dateFormat.getClass().getName(), e);
				// Only SimpleDateFormat offers toPattern, hence the instanceof check before the
				// cast.
				if (dateFormat instanceof SimpleDateFormat) {
					SimpleDateFormat sdf = (SimpleDateFormat) dateFormat;
					logger.info("baseFormula,dateFormat pattern:{}", sdf.toPattern());
				}
			}
			// Keeps the ParseException as the cause together with the function name; evalFunction
			// then rewraps it as KScriptException.
			throw new InvokeFunctionException(funcName, e);
		}

		// Not reached from evalFunction, which passes only the ten names tested above.
		return null;
	}

	/**
	 * Holds the time of the last throttled log. needLog reads it and timeFuncSetString writes it.
	 * It starts at zero, so the first parse failure is logged at once.
	 */
	private long lastLogTime = 0;

	/**
	 * 是否需要记录日志
	 *
	 * @return
	 */
	private boolean needLog() {
		// A zero timestamp counts as never logged: it is stamped now and logging is allowed at
		// once.
		if (lastLogTime == 0) {
			lastLogTime = System.currentTimeMillis();
			return true;
		}
		// 600 * 1000 is 600000 ms, ten minutes. The value fits in an int and is widened to long in
		// the comparison.
		int tenMinutesInMills = 600 * 1000;
		long currentTime = System.currentTimeMillis();
		// The comparison is strict, so exactly 600000 ms after the last log still answers false.
		// This path does not update lastLogTime; the caller does that after logging.
		return currentTime - lastLogTime > tenMinutesInMills;
	}

	/**
	 * Tried from most to least specific. SimpleDateFormat.parse(String) may stop before the end of
	 * the text, so a shorter pattern placed first would accept a full date-time string and
	 * silently drop its trailing fields.
	 */
	private static final String[] preferFormatPatterns = { DATEFM, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 根据字符串日期获取对应dateformat
	 * 
	 * @param strDate
	 * @return
	 */
	private DateFormat getDateFormatByStrDate(String strDate) {
		// Returns the first pattern whose trial parse succeeds and discards the parsed value. For
		// example, 2018-08-08 18:08 fails yyyy-MM-dd HH:mm:ss at the missing seconds and succeeds
		// with yyyy-MM-dd HH:mm.
		DateFormat dateFormat = null;
		for (String pattern : preferFormatPatterns) {
			try {
				// A new SimpleDateFormat for each pattern uses the default locale and lenient
				// parsing, so out-of-range fields such as month 13 roll over instead of failing.
				dateFormat = new SimpleDateFormat(pattern);
				dateFormat.parse(strDate);
			} catch (Exception e) {
				// Every failed pattern logs at error level without the exception. A date-only
				// string therefore logs twice before the third pattern matches.
				logger.error("BaseFormulaFunction getDateFormat By strDate error,strDate:{}", strDate);
				dateFormat = null;
				// 尝试下一个格式
				continue;
			}
			// Stops at the first success so that dateFormat keeps the matching pattern.
			break;
		}
		// 使用默认的dateformat
		if (dateFormat == null) {
			// No pattern matched, so the fallback is the zh_CN medium date-time format. The
			// caller's second parse then decides whether the string is usable, and a failure there
			// becomes the ParseException handled in timeFuncSetString.
			dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
		}
		// Never returns null: either a matching pattern or the fallback.
		return dateFormat;
	}

	/**
	 * datediff函数，返回日期1和日期2间相差多少天（取整）。天数=(日期1-日期2)
	 * 
	 * @param paramList
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object timeFuncDateDiff(List paramList) throws InvokeFunctionException {
		String funcName = DATEDIFF;

		// 不处理空数组
		if (paramList == null) {
			// Needs exactly two arguments, each a String or a Date, in any mix. A null list or
			// fewer than two raises code 2, and more than two raises code 1.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 2) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 2) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null || paramList.get(1) == null) {

			// If either date is null, the result is null rather than an error.
			return null;
		}

		// 参数类型错误
		if (!(((paramList.get(0) instanceof String) || (paramList.get(0) instanceof Date))
				&& ((paramList.get(1) instanceof String) || (paramList.get(1) instanceof Date)))) {
			// Any value that is neither String nor Date reaches this error.
			throw new InvokeFunctionException(funcName, 3);
		}

		// Strings are parsed only with the zh_CN medium date-time format, not with the yyyy-MM-dd
		// patterns used by the date-part functions. Text that this locale format rejects raises
		// the ParseException caught below.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
		// Used only for isLeapYear on the whole years between the two dates.
		GregorianCalendar leapYearCalendar = new GregorianCalendar();

		try {
			Date date1 = (paramList.get(0) instanceof Date) ? (Date) paramList.get(0)
					: dateFormat.parse((String) paramList.get(0));
			Date date2 = (paramList.get(1) instanceof Date) ? (Date) paramList.get(1)
					: dateFormat.parse((String) paramList.get(1));
			// Orders the dates so date1 is the later one, and isMinus records the swap so the sign
			// can be restored at the end. The comparison uses the full timestamp, while the count
			// below uses only year, month and day fields.
			boolean isMinus = false;
			if (date2.after(date1)) {
				Date tmpDate = date1;
				date1 = date2;
				date2 = tmpDate;
				isMinus = true;
			}

			int year1 = date1.getYear() + 1900;
			int year2 = date2.getYear() + 1900;
			int month1 = date1.getMonth() + 1;
			int month2 = date2.getMonth() + 1;
			int d1 = date1.getDate();
			int d2 = date2.getDate();

			// Same month: the plain day difference. For 2018-08-08 and 2018-08-09 the swap makes
			// d1 9 and d2 8, so d2 - d1 returns -1.
			if ((year1 == year2) && (month1 == month2)) {
				// 同月内，天数=(日期1-日期2)
				return !isMinus ? (d1 - d2) : (d2 - d1);
			}

			// Adds the whole years strictly between the two years, using Gregorian leap rules.
			// From 2017 to 2020, this adds 365 for 2018 and 365 for 2019, giving 730.
			int yearDates = 0; // 所有完整年份天数
			if (year1 - year2 >= 2) {
				for (int currYear = year2 + 1; currYear < year1; currYear++) {
					if (leapYearCalendar.isLeapYear(currYear)) {
						yearDates += 366;
					} else {
						yearDates += 365;
					}
				}
			}

			// Adds the whole months strictly between the two dates' months. In the same year this
			// is only the months between; across years it is the rest of date2's year plus the
			// start of date1's year.
			int year2dates = 0; // 日期2所在年份的完整月份天数
			int year1dates = 0; // 日期1所在年份的完整月份天数
			// Example for the same year: from 2018-01-20 to 2018-03-05 the loop covers February
			// only and adds 28.
			if (year1 == year2) {
				for (int currMonth = month2 + 1; currMonth <= month1 - 1; currMonth++) {
					year1dates += monthDates(year1, currMonth);
				}
			} else {
				for (int currMonth = month2 + 1; currMonth <= 12; currMonth++) {
					year2dates += monthDates(year2, currMonth);
				}
				for (int currMonth = 1; currMonth <= month1 - 1; currMonth++) {
					year1dates += monthDates(year1, currMonth);
				}
			}

			// Adds the days left in date2's month after its day, plus the days elapsed in date1's
			// month. From 2018-01-20 to 2018-03-05 that is 31 - 20 = 11 and 5, so the total is 11
			// + 28 + 5 = 44.
			int month2dates = monthDates(year2, month2) - d2;
			int month1dates = d1;

			// Example across years: from 2017-11-25 to 2020-02-10 the sum is 730 whole years + 31
			// for December 2017 + 31 for January 2020 + 5 + 10, which is 807.
			int totalDates = yearDates + year2dates + year1dates + month2dates + month1dates;
			// 参数1小于参数2，要求返回负值
			totalDates = !isMinus ? totalDates : -totalDates;
			// Returns an Integer in both the same-month and multi-month paths.
			return totalDates;
		} catch (ParseException e) {
			// Only a string argument can fail here; Date arguments skip parsing.
			throw new InvokeFunctionException(funcName, e);
		}
	}

	/**
	 * Tried by dateAdd in this order, date-only first. Since parse(String) accepts trailing text,
	 * a full date-time string matches yyyy-MM-dd and loses its time, which is why string results
	 * end in 00:00:00.
	 */
	private final String[] formats = new String[] { "yyyy-MM-dd", DATEFM, "yyyy-MM-dd HH:mm" };

	/**
	 * dateAdd函数，返回日期1加上参数2的日期字符串
	 * 
	 * @param paramList
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object timeFuncDateAdd(List paramList) throws InvokeFunctionException {
		// Takes a date, as a String or Date, and a day offset, as an Integer or a String holding
		// an integer. A Long or Double offset is a type error. The count checks are the same as in
		// dateDiff.
		String funcName = DATEADD;

		// 不处理空数组
		if (paramList == null) {
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 2) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 2) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null || paramList.get(1) == null) {

			// If either argument is null, the result is null.
			return null;
		}

		// 参数类型错误
		if (!(((paramList.get(0) instanceof String) || (paramList.get(0) instanceof Date))
				&& ((paramList.get(1) instanceof String) || (paramList.get(1) instanceof Integer)))) {
			// A String or Date date with a String or Integer offset is accepted; all other type
			// combinations end here.
			throw new InvokeFunctionException(funcName, 3);
		}

		Date date1 = null;
		// Stops at the first format that parses. Each failure is logged at error level with only
		// the exception message.
		if ((paramList.get(0) instanceof String)) {
			for (String s : formats) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(s);
					date1 = format.parse(paramList.get(0).toString());
					break;
				} catch (Exception e) {
					logger.error(e.getMessage());
					continue;
				}
			}
		} else if (paramList.get(0) instanceof Date) {
			// A Date argument keeps its time of day, unlike a parsed string.
			date1 = (Date) paramList.get(0);
		}
		// A string that no format parses gives null, not an exception.
		if (date1 == null)
			return null;
		int offset = 0;
		if (paramList.get(1) instanceof String) {
			// A string offset goes through Integer.parseInt. Non-numeric text throws
			// NumberFormatException, which evalFunction does not convert.
			offset = Integer.parseInt((String) paramList.get(1));
		} else {
			offset = (Integer) paramList.get(1);
		}
		// Uses the default time zone and locale, matching how the string was parsed.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		// Setting DAY_OF_YEAR out of range relies on the calendar's default lenient mode to roll
		// over. For 2018-12-31, day 365 plus 1 gives 366, which resolves to 2019-01-01; negative
		// offsets move back across years the same way.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + offset);
		// Formats with yyyy-MM-dd HH:mm:ss as in now, so dateAdd of 2018-08-08 18:08:08 and 1
		// returns 2018-08-09 00:00:00.
		SimpleDateFormat nowDateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		nowDateFormat.applyPattern(DATEFM);
		return nowDateFormat.format(calendar.getTime());

	}

	/**
	 * 某年某月有几天
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private int monthDates(int year, int month) {
		// Returns the number of days in a month under Gregorian leap rules, or 0 for a month
		// outside 1 to 12. The new GregorianCalendar is used only for isLeapYear.
		GregorianCalendar leapYearCalendar = new GregorianCalendar();
		if ((month < 1) || (month > 12)) {
			return 0;
		}

		if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10)
				|| (month == 12)) {
			return 31;
		} else if (month == 2) {
			// Leap-year examples: 2020 and 2000 give 29, and 2100 gives 28.
			if (leapYearCalendar.isLeapYear(year)) {
				return 29;
			} else {
				return 28;
			}
		} else {
			return 30;
		}

	}

	/**
	 * 时间函数
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object timeFuncSetInt(List paramList, String funcName) throws InvokeFunctionException {
		// 不处理空数组
		if (paramList == null) {
			// Exactly one Integer or Long is required. A Double or BigDecimal raises code 3, a
			// null value returns null, and the count codes are as in the other one-argument
			// helpers.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof Long) && (!(paramList.get(0) instanceof Integer))) {
			throw new InvokeFunctionException(funcName, 3);
		}

		long time = 0;

		// Both types are widened to long. The divisors below carry an L suffix, so the arithmetic
		// stays in long until the final cast.
		if (paramList.get(0) instanceof Long) {
			time = (Long) paramList.get(0);

		} else if (paramList.get(0) instanceof Integer) {
			time = ((Integer) paramList.get(0)).intValue();
		}

		if ("days".equals(funcName)) {

			// Long division truncates toward zero: 86400000 gives 1, 172799999 gives 1 and -1
			// gives 0. The int cast keeps only the low 32 bits of a quotient outside int range.
			return (int) (time / (24 * 60 * 60 * 1000L));
		}

		if (HOURS.equals(funcName)) {

			// 86400000 divided by 3600000 gives 24; ticks below uses the same divisor.
			return (int) (time / (60 * 60 * 1000L));
		}

		if (MILLISECONDS.equals(funcName)) {

			// Returns the count itself cast to int. 86400000 comes back unchanged, but counts
			// above 2147483647 wrap to a different int.
			return (int) (time);
		}

		if (MINUTES.equals(funcName)) {

			// 86400000 divided by 60000 gives 1440.
			return (int) (time / (60 * 1000L));
		}

		if (SECONDS.equals(funcName)) {

			// 86400000 divided by 1000 gives 86400.
			return (int) (time / 1000L);
		}

		if (TICKS.equals(funcName)) {

			// Same divisor as hours, so ticks and hours return equal results.
			return (int) (time / (60 * 60 * 1000L));
		}

		if (TOTALDAYS.equals(funcName)) {

			// 87400000 divided by 86400000.0 gives 1.0115740740740742, a Double with no
			// truncation.
			return ((double) time) / (24 * 60 * 60 * 1000L);
		}

		if (TOTALHOURS.equals(funcName)) {

			// 87400000 divided by 3600000 gives 24.27777777777778.
			return ((double) time) / (60 * 60 * 1000L);
		}

		if (TOTALMILLISECONDS.equals(funcName)) {

			// Widened to double without scaling, so 87400000 returns 8.74E7.
			return ((double) time);
		}

		if (TOTALMINUTES.equals(funcName)) {

			// 87400000 divided by 60000 gives 1456.6666666666667.
			return ((double) time) / (60 * 1000L);
		}

		if (TOTALSECONDS.equals(funcName)) {

			// 87400000 divided by 1000 gives 87400.0.
			return ((double) time) / 1000L;
		}

		// Not reached from evalFunction, which passes only the eleven names handled above.
		return null;
	}

	/**
	 * 去除两边空字符
	 * 
	 * @param paramList
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object trim(List paramList) throws InvokeFunctionException {
		String funcName = "trim";

		// 不处理空数组
		if (paramList == null) {
			// Accepts exactly one String, with the same null-list, count and type codes as the
			// other one-argument helpers.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			// A null string is returned as null rather than as an empty string.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof String)) {
			throw new InvokeFunctionException(funcName, 3);
		}

		// String.trim removes only characters up to U+0020 from each end, so full-width
		// ideographic spaces remain.
		return ((String) paramList.get(0)).trim();
	}

	/**
	 * 字符串函数处理
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object stringFuncSet(List paramList, String funcName) throws InvokeFunctionException {
		// 不处理空数组
		if (paramList == null) {
			// Needs exactly two arguments; a null list or fewer than two raises code 2, and more
			// than two raises code 1.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 2) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 2) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			// Only a null string returns null early. A null count with a non-null string fails the
			// type check below.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof String && paramList.get(1) instanceof Integer)) {
			// The count must be exactly an Integer; a Long or Double count is rejected with code
			// 3.
			throw new InvokeFunctionException(funcName, 3);
		}

		String inputStr = (String) paramList.get(0);
		int cnt = ((Integer) paramList.get(1)).intValue();

		if (cnt < 0) {
			// A negative count is an error, but zero is allowed: left, right and rept then all
			// return an empty string.
			throw new InvokeFunctionException(funcName, "parameter 2 must be greater than 0!");
		}

		if ("left".equals(funcName)) {
			// A count longer than the string returns the whole string. An equal count takes the
			// substring branch and also returns the whole string.
			if (inputStr.length() < cnt) {

				return inputStr;
			} else {

				return inputStr.substring(0, cnt);
			}
		}

		if (RIGHT.equals(funcName)) {
			if (inputStr.length() < cnt) {

				return inputStr;
			} else {

				// Counts UTF-16 units from the end: right("abc", 2) computes substring(1, 3),
				// which is "bc".
				return inputStr.substring(inputStr.length() - cnt, inputStr.length());
			}
		}

		if ("rept".equals(funcName)) {
			// The result length is the input length times the count; nothing limits it.
			StringBuilder retStr = new StringBuilder();
			for (int i = 0; i < cnt; i++) {
				retStr.append(inputStr);
			}

			return retStr.toString();
		}

		// Not reached from evalFunction, which passes only left, right or rept.
		return null;
	}

	/**
	 * 无参数数学函数
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object mathFuncSet0(List paramList, String funcName) throws InvokeFunctionException {
		// 参数太多
		if (paramList != null && paramList.size() > 0) {
			// Any argument is an error with code 1; a null or empty list both mean no arguments.
			throw new InvokeFunctionException(funcName, 1);
		}

		if ("pi".equals(funcName)) {

			// Returns a boxed Double of Math.PI.
			return Math.PI;
		}

		if ("rand".equals(funcName)) {
			// Creates a new SecureRandom on every call. nextDouble returns a value from 0
			// inclusive to 1 exclusive.
			return new SecureRandom().nextDouble();
		}

		return null;
	}

	/**
	 * 数学函数1的处理
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object mathFuncSet1(List paramList, String funcName) throws InvokeFunctionException {
		// 不处理空数组
		if (paramList == null) {
			// Needs one non-null Number of any subclass. A null value returns null, and the count
			// codes are as in the other helpers.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof Number)) {
			throw new InvokeFunctionException(funcName, 3);
		}

		// The value goes through its string form and Double.parseDouble, which accepts forms such
		// as 12, 12.5 or a BigDecimal's 1E+3. Precision beyond a double is lost.
		double param1 = Double.parseDouble(paramList.get(0).toString());

		if ("sqrt".equals(funcName)) {

			// A negative argument gives NaN, not an exception.
			return Math.sqrt(param1);
		}

		if ("int".equals(funcName)) {

			// Floors and then casts: 12.5 gives 12 and -12.5 gives -13. A double outside int range
			// clamps to Integer.MAX_VALUE or Integer.MIN_VALUE under Java's narrowing rules.
			return (int) Math.floor(param1);
		}

		if ("ln".equals(funcName)) {

			// Math.log of 0 is -Infinity, and of a negative value is NaN; both come back as
			// results.
			return Math.log(param1);
		}

		if (LOG10.equals(funcName)) {

			// Computed as a ratio of natural logs, so an exact power of ten can come back a
			// last-digit away from the whole number.
			return Math.log(param1) / Math.log(10.0);
		}

		if ("exp".equals(funcName)) {

			return Math.exp(param1);
		}

		if (DEGREES.equals(funcName)) {

			// toDegrees(0.5235987755982988) gives 29.999999999999996 because of floating-point
			// rounding.
			return Math.toDegrees(param1);
		}

		if (RADIANS.equals(funcName)) {

			return Math.toRadians(param1);
		}

		if ("sin".equals(funcName)) {

			// The argument is in radians, so sin(pi()/6) gives about 0.5.
			return Math.sin(param1);
		}

		if ("asin".equals(funcName)) {

			// Inputs outside -1 to 1 give NaN, for acos below as well.
			return Math.asin(param1);
		}

		if ("cos".equals(funcName)) {

			return Math.cos(param1);
		}

		if ("acos".equals(funcName)) {

			return Math.acos(param1);
		}

		if ("tan".equals(funcName)) {

			return Math.tan(param1);
		}

		if ("atan".equals(funcName)) {

			return Math.atan(param1);
		}

		// Not reached from evalFunction, which passes only the thirteen names handled above.
		return null;
	}

	/**
	 * 数学运算函数2的处理
	 * 
	 * @param paramList
	 * @param funcName
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object mathFuncSet2(List paramList, String funcName) throws InvokeFunctionException {
		// 不处理空数组
		if (paramList == null) {
			// Needs exactly two arguments. A null list or fewer than two raises code 2, and more
			// than two raises code 1.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 2) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 2) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			// Only a null first argument returns null. A null second argument fails the Number
			// check below with code 3.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof Number) || !(paramList.get(1) instanceof Number)) {
			throw new InvokeFunctionException(funcName, 3);
		}

		// Both values go through their string forms to double, as in mathFuncSet1.
		double param1 = Double.parseDouble(paramList.get(0).toString());
		double param2 = Double.parseDouble(paramList.get(1).toString());

		if ("log".equals(funcName)) {

			// The base is the first argument: log(2, 8) is ln 8 / ln 2, about 3. A base of 1
			// divides by ln 1 = 0 and gives Infinity, or NaN for log(1, 1).
			return Math.log(param2) / Math.log(param1);
		}

		if (POWER.equals(funcName)) {

			// power(2, 3) returns the Double 8.0.
			return Math.pow(param1, param2);
		}

		if ("mod".equals(funcName)) {

			// Java's floating-point remainder keeps the dividend's sign: mod(10, 3) is 1.0,
			// mod(-10, 3) is -1.0 and mod(10, -3) is 1.0. A zero divisor gives NaN rather than an
			// exception.
			return param1 % param2;
		}

		// Not reached from evalFunction, which passes only log, power or mod.
		return null;
	}

	private Object convertBigDecimal(List paramList) throws InvokeFunctionException {
		String funcName = CONVERTBIGDECIMAL;

		// 不处理空数组
		if (paramList == null) {
			// A null list returns Integer 0 here, while an empty list raises code 2.
			return 0;
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			// A null value is passed through as null.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof BigDecimal)) {
			// Only BigDecimal is accepted; a Double or Integer such as 3.14 or 3 raises code 3.
			throw new InvokeFunctionException(funcName, 3);
		}

		// intValue discards the fraction, so 3.99 gives 3 and -3.99 gives -3. Values beyond int
		// range keep only their low 32 bits.
		return ((BigDecimal) paramList.get(0)).intValue();
	}

	/**
	 * 忽略null
	 * 
	 * @param funcName
	 * @param paramList
	 * @return
	 * @throws InvokeFunctionException
	 */
	private Object ignoreNull(String funcName, List paramList) throws InvokeFunctionException {

		// 不处理空数组
		if (paramList == null) {
			// A null list returns null, unlike a null element, which is replaced below.
			return null;
		}

		// 参数太少
		if (paramList.size() < 1) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 1) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if (paramList.get(0) == null) {

			if (IGNORENULLSTRING.equals(funcName)) {

				// ignoreNullString(null) gives the empty string.
				return "";
			}

			if (IGNORENULLNUMBER.equals(funcName)) {

				// ignoreNullNumber(null) gives Integer 0.
				return 0;
			}

		}

		// A non-null argument is returned as is, with no type check, so ignoreNullNumber("abc")
		// returns "abc".
		return paramList.get(0);
	}

	/**
	 * 四舍五入
	 * 
	 * @param funcName
	 * @param paramList
	 * @return
	 * @throws InvokeFunctionException
	 */
	private BigDecimal round(String funcName, List paramList) throws InvokeFunctionException {

		// 不处理空数组
		if (paramList == null) {
			// Needs exactly two arguments. A null list or fewer than two raises code 2, and more
			// than two raises code 1.
			throw new InvokeFunctionException(funcName, 2);
		}

		// 参数太少
		if (paramList.size() < 2) {
			throw new InvokeFunctionException(funcName, 2);
		}
		// 参数太多
		if (paramList.size() > 2) {
			throw new InvokeFunctionException(funcName, 1);
		}

		// 参数为空
		if ((paramList.get(0) == null) || (paramList.get(1) == null)) {

			// If either argument is null, the result is null.
			return null;
		}

		// 参数类型错误
		if (!(paramList.get(0) instanceof Number) || !(paramList.get(1) instanceof Number)) {
			throw new InvokeFunctionException(funcName, 3);
		}

		// Building from the string form makes a Double 3.1415 exactly 3.1415 with scale 4, instead
		// of the long binary expansion that new BigDecimal(double) would give.
		BigDecimal dSource = new BigDecimal(paramList.get(0).toString());
		int oldScale = dSource.scale();
		// The precision is parsed from its string form, so it must print as a plain integer. A
		// Double 2.0 prints as "2.0", and Integer.parseInt then throws NumberFormatException.
		int scale = Integer.parseInt(paramList.get(1).toString());
		if (scale < 0) {
			throw new InvokeFunctionException(funcName, "The scale must be a positive integer or zero");
		}

		// 目标精度比原始数据精度高，则精度为原始数据精度
		if (scale > oldScale) {
			// The target scale never exceeds the input's scale, so no trailing zeros are added:
			// round(3.1, 5) keeps scale 1 and returns 3.1, and round(7, 2) returns 7.
			scale = oldScale;
		}

		// Dividing by one at the target scale performs the rounding. HALF_UP rounds ties away from
		// zero: round(3.1415, 2) gives 3.14, round(2.675, 2) gives 2.68 and round(-2.5, 0) gives
		// -3.
		return dSource.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP);
	}
}
