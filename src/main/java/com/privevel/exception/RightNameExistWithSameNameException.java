package com.privevel.exception;

/**
 * Right name already exists, a new entry with the same name cannot be added
 */
public class RightNameExistWithSameNameException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public RightNameExistWithSameNameException(String msg) {
		super(msg);
	}
}
