/*
 * Holds one region record: an id and name that can be read back, and a type and parent id that can
 * only be set.
 */
package net.wr.huoguitong.entity;

public class AreaModel {

	private int id;
	private String region_name;
	private int region_type;
	private int parent_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public void setRegion_type(int region_type) {
		this.region_type = region_type;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
}
