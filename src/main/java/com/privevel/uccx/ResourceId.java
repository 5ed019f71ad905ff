/*
 * Embeddable pair of resourceid and profileid that together identify one resource row, with
 * value-based equality so the provider can match keys.
 */
package com.privevel.uccx;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Composite key of Resource; the columns are mapped by Resource.getId.
 */
@Embeddable
public class ResourceId implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resourceid;

	private int profileid;

	public ResourceId() {
	}

	public int getResourceid() {
		return this.resourceid;
	}

	public void setResourceid(int resourceid) {
		this.resourceid = resourceid;
	}

	public int getProfileid() {
		return this.profileid;
	}

	public void setProfileid(int profileid) {
		this.profileid = profileid;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ResourceId))
			return false;
		ResourceId castOther = (ResourceId) other;
		return this.getResourceid() == castOther.getResourceid()
				&& this.getProfileid() == castOther.getProfileid();
	}

	public int hashCode() {
		// For resourceid 2 and profileid 1 this gives 37*17+2 = 631, then 37*631+1 = 23348. Equal
		// keys always hash alike, because equals compares the same two fields.
		int result = 17;
		result = 37 * result + this.getResourceid();
		result = 37 * result + this.getProfileid();
		return result;
	}

}
