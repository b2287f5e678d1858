/*
 * Holds one address with its contact, phone, company and coordinates, plus an address type that
 * can only be set. Serializable with a fixed version id, so instances can be written and read
 * through Java serialization.
 */
package net.wr.huoguitong.entity;

import java.io.Serializable;

public class AddressEntity implements Serializable {

	/**
	 * A fixed id keeps earlier serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String full_address;
	private int addressId;
	/**
	 * Coordinates are kept as text with no parsing or range check here; callers convert them.
	 */
	private String longitude;
	private String latitude;
	private String contacts;
	private String contacts_mobile;
	private String company;
	private int addressType;

	public String getFull_address() {
		return full_address;
	}

	public void setFull_address(String full_address) {
		this.full_address = full_address;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContacts_mobile() {
		return contacts_mobile;
	}

	public void setContacts_mobile(String contacts_mobile) {
		this.contacts_mobile = contacts_mobile;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}
}
