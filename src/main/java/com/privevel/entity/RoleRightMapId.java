/*
 * Composite key for the role-to-right link, built from two many-to-one entity references rather
 * than raw ids, with JPA reading them through the annotated getters. Equality and hashing of the
 * key rely on the referenced entities' own equals and hashCode.
 */
package com.privevel.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class RoleRightMapId implements Serializable{

	private static final long serialVersionUID = 7360644741925115308L;
	
	private Roles roleBean;
	private RolesRights rightBean;

	@ManyToOne
	@JoinColumn(name="roleid", nullable = false)
	public Roles getRoleBean() {
		return roleBean;
	}
	public void setRoleBean(Roles roleBean) {
		this.roleBean = roleBean;
	}
	
	@ManyToOne
	@JoinColumn(name="rightid", nullable = false)
	public RolesRights getRightBean() {
		return rightBean;
	}
	public void setRightBean(RolesRights rightBean) {
		this.rightBean = rightBean;
	}
	
	/**
	 * Each side matches when both references are the same object, including both null, or when
	 * both are non-null and equal. The role is checked before the right.
	 */
	public boolean equals(Object otherId) {
		if (this == otherId) return true;
		if ( (otherId == null) ) return false;
		if ( !(otherId instanceof RoleRightMapId) ) return false;
		
		RoleRightMapId castOtherId = (RoleRightMapId) otherId;
		
		if ( (this.getRoleBean() == castOtherId.getRoleBean()) 
				|| ( this.getRoleBean()!=null && castOtherId.getRoleBean()!=null && this.getRoleBean().equals(castOtherId.getRoleBean()) ) ){
			if ( (this.getRightBean() == castOtherId.getRightBean()) 
					|| ( this.getRightBean()!=null && castOtherId.getRightBean()!=null && this.getRightBean().equals(castOtherId.getRightBean()) ) ){
				return true;
			}
			else return false;
		}
		else {return false;}

	}  

	/**
	 * For example, a role hash of 5 and a right hash of 7 give 37*17+5 = 634, then 37*634+7 =
	 * 23465. A null reference counts as 0.
	 */
	public int hashCode() {
		int result = 17;
		
		result = 37 * result + ( getRoleBean()==null ? 0 : this.getRoleBean().hashCode() );
		result = 37 * result + ( getRightBean()==null ? 0 : this.getRightBean().hashCode() );
		return result;
	}
	

}
