/*
 * JPA entity read from t_Person, mapped through annotated getters to the table's mixed-case column
 * names.
 */
package com.privevel.icm;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the t_Person database table; Agent.personID points at it.
 */
@Entity
@Table(name = "t_Person")
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private int personId;
	private String firstName;
	private String lastName;

	/**
	 * No generator is declared, so the id comes from the row itself; the tests insert rows with a
	 * PersonID they choose.
	 */
	@Id
	@Column(name = "PersonID")
	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	@Column(name = "FirstName")
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name = "LastName")
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
