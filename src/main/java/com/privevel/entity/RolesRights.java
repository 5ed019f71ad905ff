/*
 * JPA entity for one named right in roles_rights, with a provider-generated integer key and a
 * right name that must be unique, non-null and at most 50 characters.
 */
package com.privevel.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="roles_rights")
public class RolesRights implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int rightId;
	private String rightname;
	

	/**
	 * No-argument constructor needed by JPA to build instances when loading rows.
	 */
	public RolesRights() {
	}
	
	public RolesRights(Roles roles, String rightname){
		this.rightname =rightname;
	}
	
	/**
	 * The key is a primitive int, so an unsaved instance reads 0 until the provider assigns an id.
	 */
	@Id
    @GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="rightid", unique = true, nullable = false)
	public int getRightId() {
		return rightId;
	}
	public void setRightId(int rightId) {
		this.rightId = rightId;
	}

	@Column(name = "rightname", length = 50, unique=true, nullable=false)
	public String getRightname() {
		return rightname;
	}
	public void setRightname(String rightname) {
		this.rightname = rightname;
	}
}
