package com.privevel.exception;

/**
 * To give user friendly exception model for Password is blocked or user is
 * not allowed to do any thing
 */

public class PasswordBlockedException extends Throwable { 
	
	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public PasswordBlockedException(String msg) {
		super(msg); 
	}

}
