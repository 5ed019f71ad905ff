package com.privevel.exception;

/**
 * To give user friendly exception model if input password and confirm password does not match
 */

public class PasswordNotMatchedException extends Throwable {

	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public PasswordNotMatchedException(String msg) {
		super(msg);
	}
}
