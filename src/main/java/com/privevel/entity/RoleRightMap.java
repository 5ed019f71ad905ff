/*
 * Maps the role_Right_map join table as a JPA entity whose only state is an embedded composite
 * key, so each row is one role–right pairing.
 */
package com.privevel.entity;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="role_Right_map")
public class RoleRightMap implements Serializable{
	private static final long serialVersionUID = 8524090307607884006L;
	private RoleRightMapId id;

	
	/**
	 * Both key columns are overridden as non-null, so a pairing cannot be stored with a missing
	 * role or right.
	 */
	@EmbeddedId
	@AttributeOverrides( {
		@AttributeOverride(name="roleId", column=@Column(name="roleid", nullable=false) ), 
		@AttributeOverride(name="rightId", column=@Column(name="rightid", nullable=false) ) } )
	public RoleRightMapId getId() {
		return id;
	}

	public void setId(RoleRightMapId id) {
		this.id = id;
	}
	
}
