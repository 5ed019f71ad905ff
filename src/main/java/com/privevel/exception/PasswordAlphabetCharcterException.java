package com.privevel.exception;

/**
 * To give user friendly exception model for alpabets in password
 */
public class PasswordAlphabetCharcterException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;
	
	public PasswordAlphabetCharcterException(String msg) {
		super(msg); 
	}

}
