/*
 * A misused function call: the function's name and what is wrong, as a code (1 too many
 * arguments, 2 too few or no list, 3 an argument of the wrong type), a message or a cause.
 */
package kd.bos.formula.platform.api;

import kd.bos.dataentity.resource.ResManager;

public class InvokeFunctionException extends Exception {
	private final String funcName;

	public InvokeFunctionException(String funcName, int code) {
		this(funcName, codeMessage(code));
	}

	public InvokeFunctionException(String funcName, String message) {
		super(message);
		this.funcName = funcName;
	}

	public InvokeFunctionException(String funcName, Throwable cause) {
		super(cause.getMessage(), cause);
		this.funcName = funcName;
	}

	private static String codeMessage(int code) {
		switch (code) {
		case 1:
			return ResManager.loadKDString("参数太多", "InvokeFunctionException_0", "bos-formula-platform");
		case 2:
			return ResManager.loadKDString("参数太少", "InvokeFunctionException_1", "bos-formula-platform");
		default:
			return ResManager.loadKDString("参数类型错误", "InvokeFunctionException_2", "bos-formula-platform");
		}
	}

	@Override
	public String toString() {
		return String.format(ResManager.loadKDString("函数%1$s调用出错：%2$s", "InvokeFunctionException_3", "bos-formula-platform"), funcName, getMessage());
	}
}
