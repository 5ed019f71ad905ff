/*
 * Plain carrier for a role's id and name plus a selection flag, not mapped by JPA. The flag starts
 * false until setisSelected changes it.
 */
package com.privevel.entity;

public class UserRoleDTO {
	private int roleId;
	private String rolename;
	private boolean isSelected = false;
	 public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public boolean getisSelected() {
	   return isSelected;
	 }
	 public void setisSelected(boolean isSelected) {
	   this.isSelected = isSelected;
	 }
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
}
