/*
 * Records one status change for a user as a JPA entity in statuschangedetails. It holds the user
 * id string, the status before and after as integers, and the moment of the change. The key is
 * generated by the provider. The other columns leave nullable at its default, so any of them may
 * be stored empty. Mapping sits on the getters, so JPA uses property access.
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

@Entity
@Table(name="statuschangedetails")
public class Statuschangedetails implements Serializable{
	

	private static final long serialVersionUID = 1L;
	
	private Integer id;
	private String userid;
	private Integer statusFrom;
	private Integer statusTo;
	private Date statusChangeDate;
	

	public Statuschangedetails() {
	}

	
	/**
	 * Sets every field from the arguments, including the key.
	 */
	public Statuschangedetails(Integer id, String userid, Integer statusFrom, Integer statusTo, Date statusChangeDate) {
		this.id = id;
		this.userid = userid;
		this.statusFrom = statusFrom;
		this.statusTo = statusTo;
		this.statusChangeDate = statusChangeDate;
		
	}
   
	@Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    
    @Column(name="Id", unique=true, nullable=false)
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
	
	@Column(name="statusfrom")
	public Integer getStatusFrom() {
		return statusFrom;
	}
	public void setStatusFrom(Integer statusFrom) {
		this.statusFrom = statusFrom;
	}
	
	@Column(name="statusto")
	public Integer getStatusTo() {
		return statusTo;
	}
	public void setStatusTo(Integer statusTo) {
		this.statusTo = statusTo;
	}
	
	
	/**
	 * TIMESTAMP keeps both the date and the time of the change rather than the date alone.
	 */
	@Temporal(TemporalType.TIMESTAMP)
    @Column(name="statuschangedate", length=19)
	public Date getStatusChangeDate() {
		return statusChangeDate;
	}
	public void setStatusChangeDate(Date statusChangeDate) {
		this.statusChangeDate = statusChangeDate;
	}

	
	
}
