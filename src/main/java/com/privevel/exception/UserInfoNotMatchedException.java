package com.privevel.exception;

/**
 * To give user friendly exception model for matching Password with User Name
 * does not match
 */

public class UserInfoNotMatchedException extends Throwable { 
	
	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public UserInfoNotMatchedException(String msg) {
		super(msg); 
	}

}
