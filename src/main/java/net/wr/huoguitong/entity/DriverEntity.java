/*
 * Plain data holder for one driver: id, name, phone number, plate, rating, vehicle type, photo
 * link and frequent-driver flag. Each field is read and written only through a paired getter and
 * setter. No setter checks its value, so the object holds exactly what a caller set.
 */
package net.wr.huoguitong.entity;

public class DriverEntity {

	private int driverId;
	private String driverRealName;
	private String driverPhoneNum;
	private String carNum;
	/**
	 * The rating is kept as text rather than a number, so callers must parse it before doing any
	 * arithmetic with it.
	 */
	private String commentStar;
	private String carType;// 如：飞翼车、短货车、长货车:

	private String driverPhotoUrl;// 头像url
	/**
	 * An unset int defaults to 0, so a new object reads as not a frequent driver.
	 */
	private int usuallyDriver;// 常用司机：0非 1是

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public String getDriverRealName() {
		return driverRealName;
	}

	public void setDriverRealName(String driverRealName) {
		this.driverRealName = driverRealName;
	}

	public String getDriverPhoneNum() {
		return driverPhoneNum;
	}

	public void setDriverPhoneNum(String driverPhoneNum) {
		this.driverPhoneNum = driverPhoneNum;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public void setCommentStar(String commentStar) {
		this.commentStar = commentStar;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	

	public String getDriverPhotoUrl() {
		return driverPhotoUrl;
	}

	public void setDriverPhotoUrl(String driverPhotoUrl) {
		this.driverPhotoUrl = driverPhotoUrl;
	}

	public int getUsuallyDriver() {
		return usuallyDriver;
	}

	public void setUsuallyDriver(int usuallyDriver) {
		this.usuallyDriver = usuallyDriver;
	}

	/**
	 * Lists all eight fields in declaration order, and unset strings print as null.
	 */
	@Override
	public String toString() {
		return "DriverEntity [driverId=" + driverId + ", driverRealName="
				+ driverRealName + ", driverPhoneNum=" + driverPhoneNum
				+ ", carNum=" + carNum + ", commentStar=" + commentStar
				+ ", carType=" + carType + ", driverPhotoUrl=" + driverPhotoUrl
				+ ", usuallyDriver=" + usuallyDriver + "]";
	}

}
