package com.privevel.exception;

/**
 * To give user friendly exception model for matching User Name exist or not
 */
public class UserNameDoesNotExistException extends Throwable {

	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public UserNameDoesNotExistException(String msg) {
		super(msg);
	}

}
