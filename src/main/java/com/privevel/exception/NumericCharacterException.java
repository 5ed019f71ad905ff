package com.privevel.exception;

/**
 * To give user friendly exception model for check password contains any numeric character
 */

public class NumericCharacterException extends Exception { 
	
	/**
	 * Checked exception; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public NumericCharacterException(String msg) {
		super(msg); 
	}
}
