/*
 * Data holder for a driver in a frequent-driver list: id, name, phone, photo link, and vehicle
 * type as both an id and a name. Fields and accessors are interleaved in the class body. Every
 * setter stores its value without any check.
 */
package net.wr.huoguitong.entity;

public class UsuallyDriverEntity {
	/**
	 * The numeric type id sits beside the text carType, and setting one does not change the other.
	 */
	private int carTypeId;//车辆类型ID
	
	
	public int getCarTypeId() {
		return carTypeId;
	}
	public void setCarTypeId(int carTypeId) {
		this.carTypeId = carTypeId;
	}
	public String getDriverPhotoUrl() {
		return driverPhotoUrl;
	}
	public void setDriverPhotoUrl(String driverPhotoUrl) {
		this.driverPhotoUrl = driverPhotoUrl;
	}
	private String driverPhotoUrl;// 头像url
	private String driverRealName;// 司机名字
	private int driverId;// 司机ID
	public String getDriverRealName() {
		return driverRealName;
	}
	public void setDriverRealName(String driverRealName) {
		this.driverRealName = driverRealName;
	}
	public int getDriverId() {
		return driverId;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	private String driverPhoneNum;// 司机手机号
	private String carType;// 车辆类型
	public String getDriverPhoneNum() {
		return driverPhoneNum;
	}
	public void setDriverPhoneNum(String driverPhoneNum) {
		this.driverPhoneNum = driverPhoneNum;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	/**
	 * Prints five fields and leaves carTypeId out of the output.
	 */
	@Override
	public String toString() {
		return "UsuallyDriver [driverPhotoUrl=" + driverPhotoUrl
				+ ", driverRealName=" + driverRealName + ", driverId="
				+ driverId + ", driverPhoneNum=" + driverPhoneNum
				+ ", carType=" + carType + "]";
	}
	

}
