/*
 * JPA entity for one row of the users table, mapped through annotated getters. It has a
 * provider-generated numeric id beside the text login name in userid. Two properties are marked
 * transient, so the provider neither reads nor writes them.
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
import javax.persistence.Transient;

/**
 * A user of the system. Column names are the lower-case names that the HQL of ManageUserDao and
 * AuthenticateUserDao uses; the table also has lastpassword and passwordbolckeddate, which only HQL
 * writes. userControl and dn are not stored: they come from Active Directory.
 */
@Entity
@Table(name="users")
public class Users implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric key that handler calls such as updateUser, resetAttempts and deleteUser take; it is
	 * separate from userId, the login name.
	 */
	private int id;
	private String userId;
	/**
	 * The tests make type 0 users, which getUserList lists, and type 2 users, which only
	 * getAllUsers(2) lists. They expect imported and loaded agents to come back as type 1.
	 */
	private int userType;
	/**
	 * After an add or update the tests expect the Base64 encoding of the plain text here. When
	 * updateUser is given the stored value back, it keeps that value rather than encoding it a
	 * second time.
	 */
	private String password;
	private String firstName;
	private String lastName;
	private String emailId;
	private String comments;
	private String mobile1;
	private String mobile2;
	/**
	 * The tests tie values to login outcomes: 1 lets the user in, while 2, 3, 4 and 5 are refused
	 * as disabled, deleted, blocked and expired, each with its own exception.
	 */
	private int statusid;
	/**
	 * The tests' user helper sets a role name here, yet it reads back as the numeric role id in
	 * text. It reads back as "0" once the user or its role is deleted.
	 */
	private String roleId;
	private Date createdate;
	private Date passwordchangeddate;
	/**
	 * Counts failed logins. With rule 1 at 2, the third wrong password raises
	 * MaximumAttemptsException and sets status 4; resetAttempts sets this back to 0.
	 */
	private int attemptCount;
	private int userControl;
	private String dn;

	public Users() {
	}

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="id", unique=true, nullable=false)
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	@Column(name="userid", length=50)
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Column(name="usertype")
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}

	@Column(name="password", length=100)
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name="firstname", length=50)
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name="lastname", length=50)
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Column(name="emailid", length=100)
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Column(name="comments")
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}

	@Column(name="mobile1", length=50)
	public String getMobile1() {
		return mobile1;
	}
	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}

	@Column(name="mobile2", length=50)
	public String getMobile2() {
		return mobile2;
	}
	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}

	@Column(name="statusid")
	public int getStatusid() {
		return statusid;
	}
	public void setStatusid(int statusid) {
		this.statusid = statusid;
	}

	@Column(name="userroles", length=50)
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="createdate")
	public Date getCreatedate() {
		return createdate;
	}
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="passwordchangeddate")
	public Date getPasswordchangeddate() {
		return passwordchangeddate;
	}
	public void setPasswordchangeddate(Date passwordchangeddate) {
		this.passwordchangeddate = passwordchangeddate;
	}

	@Column(name="attemptcount")
	public int getAttemptCount() {
		return attemptCount;
	}
	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	}

	@Transient
	public int getUserControl() {
		return userControl;
	}
	public void setUserControl(int userControl) {
		this.userControl = userControl;
	}

	@Transient
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
}
