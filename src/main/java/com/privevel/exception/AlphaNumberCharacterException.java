package com.privevel.exception;

/**
 * To give user friendly exception model for is Alpha character exists or not
 */

public class AlphaNumberCharacterException extends Exception { 
	
	/**
	 * Checked exception; callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public AlphaNumberCharacterException(String msg) {
		super(msg); 
	}

}
