/*
 * Maps each row of the "resource" table to a JPA entity keyed by a composite ResourceId, whose
 * resourceid and profileid properties are bound to non-null columns on getId. Because the mapping
 * annotations sit on the getters, Hibernate reads and writes every column through the getter and
 * setter pairs rather than the fields. Only resourcegroupid, orderinrg and dateinactive are
 * nullable columns; every other column is declared NOT NULL. UCCXUserDataProvider queries this
 * entity for login id, first name and last name.
 */
package com.privevel.uccx;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The table-level constraint declares that no two rows may share the same combination of active,
 * autoavail, resourceid and profileid.
 */
@Entity
@Table(name = "resource", uniqueConstraints = @UniqueConstraint(columnNames = {
		"active", "autoavail", "resourceid", "profileid" }))
public class Resource implements Serializable {

	// Fixed so that serialized forms of this Serializable entity stay compatible across builds.
	private static final long serialVersionUID = 1L;

	// Composite primary key; its column mapping is on getId, not here.
	private ResourceId id;

	private String resourceloginid;

	private String resourcename;

	// Boxed Integer so that a SQL NULL in this nullable column loads as null instead of failing.
	private Integer resourcegroupid;

	// Primitive short, so a Resource built with the no-argument constructor holds 0 here until
	// set.
	private short resourcetype;

	// Primitive booleans default to false when the no-argument constructor is used.
	private boolean active;

	private boolean autoavail;

	private String extension;

	private Integer orderinrg;

	// Nullable column; stays null unless the full constructor or setDateinactive supplies a value.
	private Date dateinactive;

	// Boxed type, yet the column is declared NOT NULL on its getter, so callers must supply a
	// non-null value.
	private Integer resourceskillmapid;

	private Integer assignedteamid;

	private String resourcefirstname;

	private String resourcelastname;

	// Hibernate needs a no-argument constructor to instantiate entities when loading rows.
	public Resource() {
	}

	// Sets only the NOT NULL columns; resourcegroupid, orderinrg and dateinactive stay null.
	public Resource(ResourceId id, String resourceloginid, String resourcename,
			short resourcetype, boolean active, boolean autoavail,
			String extension, Integer resourceskillmapid,
			Integer assignedteamid, String resourcefirstname,
			String resourcelastname) {
		this.id = id;
		this.resourceloginid = resourceloginid;
		this.resourcename = resourcename;
		this.resourcetype = resourcetype;
		this.active = active;
		this.autoavail = autoavail;
		this.extension = extension;
		this.resourceskillmapid = resourceskillmapid;
		this.assignedteamid = assignedteamid;
		this.resourcefirstname = resourcefirstname;
		this.resourcelastname = resourcelastname;
	}

	// Sets every column, including the three nullable ones.
	public Resource(ResourceId id, String resourceloginid, String resourcename,
			Integer resourcegroupid, short resourcetype, boolean active,
			boolean autoavail, String extension, Integer orderinrg,
			Date dateinactive, Integer resourceskillmapid,
			Integer assignedteamid, String resourcefirstname,
			String resourcelastname) {
		this.id = id;
		this.resourceloginid = resourceloginid;
		this.resourcename = resourcename;
		this.resourcegroupid = resourcegroupid;
		this.resourcetype = resourcetype;
		this.active = active;
		this.autoavail = autoavail;
		this.extension = extension;
		this.orderinrg = orderinrg;
		this.dateinactive = dateinactive;
		this.resourceskillmapid = resourceskillmapid;
		this.assignedteamid = assignedteamid;
		this.resourcefirstname = resourcefirstname;
		this.resourcelastname = resourcelastname;
	}

	// Placing @EmbeddedId on the getter selects property access for the whole entity, so renaming
	// a getter or setter changes the mapped property.
	@EmbeddedId
	@AttributeOverrides( {
			// Binds the key class's resourceid and profileid properties to columns of the same
			// names and makes both non-null.
			@AttributeOverride(name = "resourceid", column = @Column(name = "resourceid", nullable = false)),
			@AttributeOverride(name = "profileid", column = @Column(name = "profileid", nullable = false)) })
	public ResourceId getId() {
		return this.id;
	}

	public void setId(ResourceId id) {
		this.id = id;
	}

	@Column(name = "resourceloginid", nullable = false, length = 50)
	public String getResourceloginid() {
		return this.resourceloginid;
	}

	public void setResourceloginid(String resourceloginid) {
		this.resourceloginid = resourceloginid;
	}

	@Column(name = "resourcename", nullable = false, length = 50)
	public String getResourcename() {
		return this.resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	@Column(name = "resourcegroupid")
	public Integer getResourcegroupid() {
		return this.resourcegroupid;
	}

	public void setResourcegroupid(Integer resourcegroupid) {
		this.resourcegroupid = resourcegroupid;
	}

	@Column(name = "resourcetype", nullable = false)
	public short getResourcetype() {
		return this.resourcetype;
	}

	public void setResourcetype(short resourcetype) {
		this.resourcetype = resourcetype;
	}

	// The getter uses the get prefix rather than is; property access finds the active property
	// through this name.
	@Column(name = "active", nullable = false)
	public boolean getActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Column(name = "autoavail", nullable = false)
	public boolean getAutoavail() {
		return this.autoavail;
	}

	public void setAutoavail(boolean autoavail) {
		this.autoavail = autoavail;
	}

	@Column(name = "extension", nullable = false, length = 50)
	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Column(name = "orderinrg")
	public Integer getOrderinrg() {
		return this.orderinrg;
	}

	public void setOrderinrg(Integer orderinrg) {
		this.orderinrg = orderinrg;
	}

	@Column(name = "dateinactive", length = 4365)
	public Date getDateinactive() {
		return this.dateinactive;
	}

	public void setDateinactive(Date dateinactive) {
		this.dateinactive = dateinactive;
	}

	@Column(name = "resourceskillmapid", nullable = false)
	public Integer getResourceskillmapid() {
		return this.resourceskillmapid;
	}

	public void setResourceskillmapid(Integer resourceskillmapid) {
		this.resourceskillmapid = resourceskillmapid;
	}

	@Column(name = "assignedteamid", nullable = false)
	public Integer getAssignedteamid() {
		return this.assignedteamid;
	}

	public void setAssignedteamid(Integer assignedteamid) {
		this.assignedteamid = assignedteamid;
	}

	@Column(name = "resourcefirstname", nullable = false, length = 50)
	public String getResourcefirstname() {
		return this.resourcefirstname;
	}

	public void setResourcefirstname(String resourcefirstname) {
		this.resourcefirstname = resourcefirstname;
	}

	@Column(name = "resourcelastname", nullable = false, length = 50)
	public String getResourcelastname() {
		return this.resourcelastname;
	}

	public void setResourcelastname(String resourcelastname) {
		this.resourcelastname = resourcelastname;
	}

}
