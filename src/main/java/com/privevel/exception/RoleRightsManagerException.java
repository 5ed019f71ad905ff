/*
 * Checked exception with constructors for no message, a message, or a message plus an underlying
 * cause.
 */
package com.privevel.exception;

public class RoleRightsManagerException extends Exception {

	private static final long serialVersionUID = -4189272766660519228L;

	public RoleRightsManagerException(){
		super();
	}
	
	public RoleRightsManagerException(String msg) {
		super(msg);
	}
	
	public RoleRightsManagerException(String msg, Throwable th) {
		super(msg, th);
	}	
	
}
