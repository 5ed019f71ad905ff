package com.privevel.exception;

/**
 * To give user friendly exception model for user is deleted
 */
public class UserDeletedException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;

	public UserDeletedException(String msg) {
		super(msg);
	}

}
