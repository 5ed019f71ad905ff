package com.privevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What a login returns: whether it passed, the user, the names of the rights of the user's role
 * and the unique count of the session.
 */
public class AuthenticationResult implements Serializable{

	private static final long serialVersionUID = 1L;

	private boolean status;
	private List<String> rights;
	private Users user;
	/**
	 * Integer, so it stays null until a login sets it. The tests see 1 for a user's first session,
	 * 2 for the second, and 0 from getUniqueId after logout.
	 */
	private Integer uniqueCount;

	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<String> getRights() {
		return rights;
	}
	public void setRights(List<String> rights) {
		this.rights = rights;
	}
	public Users getUser() {
		return user;
	}
	public void setUser(Users user) {
		this.user = user;
	}
	public Integer getUniqueCount() {
		return uniqueCount;
	}
	public void setUniqueCount(Integer uniqueCount) {
		this.uniqueCount = uniqueCount;
	}
}
