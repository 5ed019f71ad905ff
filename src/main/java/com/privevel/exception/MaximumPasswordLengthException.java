package com.privevel.exception;

/**
 * To give user friendly exception model for maximum password length
 */

public class MaximumPasswordLengthException extends Exception { 
	
	/**
	 * Checked exception; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public MaximumPasswordLengthException(String msg) {
		super(msg); 
	}

}
