package com.privevel.exception;

/**
 * To give user friendly exception model for maximum attempts reached
 */

public class MaximumAttemptsException extends Exception { 
	
	/**
	 * Checked exception; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public MaximumAttemptsException(String msg) {
		super(msg); 
	}

}
