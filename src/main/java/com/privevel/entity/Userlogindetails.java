/*
 * JPA entity for one row of userlogindetails, mapped through its annotated getters, with an id
 * that the provider generates.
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
 * One login attempt of a user and its outcome.
 */
@Entity
@Table(name="userlogindetails")
public class Userlogindetails implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * Holds the user's login name as text, not the numeric Users id; the tests count rows by this
	 * value.
	 */
	private String userid;
	/**
	 * Free text: the tests find here both the outcome strings that authentication writes and the
	 * event names passed to logLoginActivity.
	 */
	private String status;
	private Date logindate;

	public Userlogindetails() {
	}

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="id", unique=true, nullable=false)
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name="userid", length=50)
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Column(name="status")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="logindate")
	public Date getLogindate() {
		return logindate;
	}
	public void setLogindate(Date logindate) {
		this.logindate = logindate;
	}
}
