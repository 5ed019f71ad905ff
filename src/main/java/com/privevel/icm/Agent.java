/*
 * Maps one row of the t_Agent table to a Hibernate entity, with one getter/setter pair per column.
 * Because @Id sits on the getter, Hibernate uses property access: each column mapping comes from a
 * getter's @Column annotation, and rows are loaded through the matching setters.
 * ICMUserDataProvider queries this entity with HQL. That query joins it to Person on personID and
 * reads peripheralNumber as a user id.
 */
package com.privevel.icm;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the t_Agent database table.
 * 
 */
@Entity
@Table(name = "t_Agent")
public class Agent implements Serializable {
	/**
	 * Fixed so that serialized Agent objects stay compatible as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 2957001913576677116L;
	/**
	 * This and the other int fields are primitives, so they cannot hold a NULL column value;
	 * mapped columns must be non-null for rows to load.
	 */
	private int skillTargetID;
	private int personID;
	private int agentDeskSettingsID;
	private int scheduleID;
	private int peripheralID;
	private String enterpriseName;
	private String peripheralNumber;
	private String configParam;
	private String description;
	/**
	 * Flag columns such as Deleted, TemporaryAgent, SupervisorAgent and UserDeletable are mapped
	 * as plain strings, so no conversion to boolean is done here.
	 */
	private String deleted;
	private String peripheralName;
	private String temporaryAgent;
	private String agentStateTrace;
	private String supervisorAgent;
	private int changeStamp;
	private String userDeletable;

	/**
	 * Placing the annotations on getters rather than fields is what selects property access;
	 * moving one to a field would change how the whole entity is mapped.
	 */
	@Id
	@Column(name = "SkillTargetID")
	public int getSkillTargetID() {
		return skillTargetID;
	}

	public void setSkillTargetID(int skillTargetID) {
		this.skillTargetID = skillTargetID;
	}

	/**
	 * HQL refers to this property as personID, the name derived from the getter, and that is the
	 * name ICMUserDataProvider's join condition uses.
	 */
	@Column(name = "PersonID")
	public int getPersonID() {
		return personID;
	}

	public void setPersonID(int personID) {
		this.personID = personID;
	}

	@Column(name = "AgentDeskSettingsID")
	public int getAgentDeskSettingsID() {
		return agentDeskSettingsID;
	}

	public void setAgentDeskSettingsID(int agentDeskSettingsID) {
		this.agentDeskSettingsID = agentDeskSettingsID;
	}

	@Column(name = "ScheduleID")
	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}

	@Column(name = "PeripheralID")
	public int getPeripheralID() {
		return peripheralID;
	}

	public void setPeripheralID(int peripheralID) {
		this.peripheralID = peripheralID;
	}

	@Column(name = "EnterpriseName")
	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	/**
	 * ICMUserDataProvider turns this value into the user id of each ICM user.
	 */
	@Column(name = "PeripheralNumber")
	public String getPeripheralNumber() {
		return peripheralNumber;
	}

	public void setPeripheralNumber(String peripheralNumber) {
		this.peripheralNumber = peripheralNumber;
	}

	@Column(name = "ConfigParam")
	public String getConfigParam() {
		return configParam;
	}

	public void setConfigParam(String configParam) {
		this.configParam = configParam;
	}

	@Column(name = "Description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "Deleted")
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	@Column(name = "PeripheralName")
	public String getPeripheralName() {
		return peripheralName;
	}

	public void setPeripheralName(String peripheralName) {
		this.peripheralName = peripheralName;
	}

	@Column(name = "TemporaryAgent")
	public String getTemporaryAgent() {
		return temporaryAgent;
	}

	public void setTemporaryAgent(String temporaryAgent) {
		this.temporaryAgent = temporaryAgent;
	}

	@Column(name = "AgentStateTrace")
	public String getAgentStateTrace() {
		return agentStateTrace;
	}

	public void setAgentStateTrace(String agentStateTrace) {
		this.agentStateTrace = agentStateTrace;
	}

	@Column(name = "SupervisorAgent")
	public String getSupervisorAgent() {
		return supervisorAgent;
	}

	public void setSupervisorAgent(String supervisorAgent) {
		this.supervisorAgent = supervisorAgent;
	}

	@Column(name = "ChangeStamp")
	public int getChangeStamp() {
		return changeStamp;
	}

	public void setChangeStamp(int changeStamp) {
		this.changeStamp = changeStamp;
	}

	@Column(name = "UserDeletable")
	public String getUserDeletable() {
		return userDeletable;
	}

	public void setUserDeletable(String userDeletable) {
		this.userDeletable = userDeletable;
	}

}
