package com.privevel.exception;

/**
 * To give user friendly exception model for role is already present in right
 */
public class RoleExistInRightException extends Throwable {

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;

	public RoleExistInRightException(String msg) {
		super(msg);
	}

}
