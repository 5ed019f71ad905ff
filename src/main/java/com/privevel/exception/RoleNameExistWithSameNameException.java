package com.privevel.exception;

/**
 * Role already exists if a new entry with the same name added
 */
public class RoleNameExistWithSameNameException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;

	public RoleNameExistWithSameNameException(String msg) {
		super(msg);
	}
}
