package com.privevel.exception;

/**
 * To give user friendly exception model for user is already present in same role
 */
public class UserExistRoleException extends Throwable {

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;

	public UserExistRoleException(String msg) {
		super(msg);
	}

}
