package com.privevel.exception;

/**
 * To give user friendly exception model for Authentication with User/password fails
 */
public class AuthenticationFailException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;
	
	public AuthenticationFailException(String msg) {
		super(msg); 
	}

}
