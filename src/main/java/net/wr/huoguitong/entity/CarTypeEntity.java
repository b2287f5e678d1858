/*
 * Holds one vehicle type: its id, size, volume and truck description as text, plus an int isClick
 * flag.
 */
package net.wr.huoguitong.entity;

public class CarTypeEntity {

	private int id;
	private String size;
	private String volume;
	private String truck;
	/**
	 * Kept as an int; no range or meaning is enforced here.
	 */
	private int isClick;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getTruck() {
		return truck;
	}

	public void setTruck(String truck) {
		this.truck = truck;
	}

	public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}
}
