package com.privevel.exception;

/**
 * To give user friendly exception model for user is disabled
 */
public class UserDisabledException extends Throwable {

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;

	public UserDisabledException(String msg) {
		super(msg);
	}

}
