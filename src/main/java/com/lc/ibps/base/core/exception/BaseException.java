package com.lc.ibps.base.core.exception;

/**
 * 带状态码的业务异常
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	/**
	 * @param code 状态码
	 * @param message 已填充参数的提示信息
	 * @param args 填入提示信息的参数
	 */
	public BaseException(int code, String message, Object... args) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
