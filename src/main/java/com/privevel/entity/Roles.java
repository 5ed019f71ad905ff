/*
 * JPA entity for one row of the roles table. The mapping annotations sit on the getters, so the
 * provider reads and writes the fields through these accessors rather than directly.
 */
package com.privevel.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A role; users hold its id in their userroles column.
 */
@Entity
@Table(name="roles")
public class Roles implements Serializable{

	private static final long serialVersionUID = 1L;

	private int roleId;
	private String rolename;
	private Date creationdate;

	public Roles() {
	}

	/**
	 * The key is an int, so a Roles built in memory holds 0 here until the provider assigns an id
	 * on save; this is why the tests look a role up again after adding it.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="roleid", unique=true, nullable=false)
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	@Column(name="rolename", length=50)
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="creationdate")
	public Date getCreationdate() {
		return creationdate;
	}
	public void setCreationdate(Date creationdate) {
		this.creationdate = creationdate;
	}
}
