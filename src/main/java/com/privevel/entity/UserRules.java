/*
 * JPA entity for one configurable rule row in user_rules. A description, a value, an enable flag
 * and a usedfor category are all stored as strings, with a provider-generated Integer key. Mapping
 * annotations sit on the getters, so JPA reads and writes through the accessors.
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
@Table(name="user_rules")
public class UserRules implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Integer id;
	private String rulesdesc;
	private String rulesvalue;
	private String enable;
	private String usedfor;
	

	public UserRules() {
	}
	
	/**
	 * Leaves the id null so that the generator can assign it when the row is persisted.
	 */
	public UserRules(String rulesdesc, String rulesvalue, String enable, String usedfor){
		this.rulesdesc = rulesdesc;
		this.rulesvalue = rulesvalue;
		this.enable = enable;
		this.usedfor = usedfor;		
	}

	@Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    
    @Column(name="Id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * usedfor and rulesvalue are capped at 50 characters, and rulesdesc at 100.
	 */
	@Column(name="usedfor", length=50)
	public String getUsedfor() {
		return usedfor;
	}
	public void setUsedfor(String usedfor) {
		this.usedfor = usedfor;
	}
	@Column(name="rulesdesc", length=100)
	public String getRulesdesc() {
		return rulesdesc;
	}
	public void setRulesdesc(String rulesdesc) {
		this.rulesdesc = rulesdesc;
	}
	
	@Column(name="rulesvalue", length=50)
	public String getRulesvalue() {
		return rulesvalue;
	}
	public void setRulesvalue(String rulesvalue) {
		this.rulesvalue = rulesvalue;
	}
	
	/**
	 * The column length of 1 limits the enable value to a single character.
	 */
	@Column(name = "enable", length = 1)
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	
}
