package com.privevel.exception;

/**
 * To give user friendly exception model for Password Expired
 */

public class PasswordExpiredException extends Exception { 
	
	/**
	 * Checked exception; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public PasswordExpiredException(String msg) {
		super(msg); 
	}

}
