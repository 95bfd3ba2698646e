/*
 * Checked exception that keeps a method name, error string, numeric code and message in its own
 * fields, all changeable afterwards through setters.
 */
package com.jaltatia.cloudrouter.entity;

public class TPException extends Exception {

	private String method;
	private String error;
	private int errorCode;
	private String message;

	public TPException(String method, String error, int errorCode, String message) {
		this.method = method;
		this.error = error;
		this.errorCode = errorCode;
		this.message = message;
	}

	/**
	 * Leaves method and error null; only the code and message are set.
	 */
	public TPException(int errCode, String msg) {
		this.errorCode = errCode;
		this.message = msg;
	}

	/**
	 * Returns the local field, because no message is ever passed to the Exception superclass.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMethod() {
		return method;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
