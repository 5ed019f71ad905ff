package com.privevel.exception;

/**
 * To give user friendly exception model for minimum password length
 */
public class MinimumPasswordLengthException extends Throwable{

	/**
	 * Extends Throwable directly, so catch (Exception) misses it.
	 */
	private static final long serialVersionUID = 1L;
	
	public MinimumPasswordLengthException(String msg) {
		super(msg); 
	}
	

}
