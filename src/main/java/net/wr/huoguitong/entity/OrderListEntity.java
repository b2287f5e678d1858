/*
 * Holds one row of an order list: ids, order number, price, time texts, comment and status values,
 * vehicle type and both addresses. Every field is a plain value with no checks; the accept and add
 * times and the pay status can only be set.
 */
package net.wr.huoguitong.entity;

public class OrderListEntity {

	private int id;
	private int driverId;
	private String order_sn;
	/**
	 * A boxed Double, so getPrice returns null until set, and unboxing it to a double would then
	 * throw a NullPointerException.
	 */
	private Double price;
	private String addTime;
	private String acceptTime;
	private String loadingTime;
	/**
	 * The star rating is kept as text, not a number.
	 */
	private String commentStar;
	private int commetStatus;
	/**
	 * Two status fields exist side by side: this int and the text status below; nothing here keeps
	 * them consistent.
	 */
	private int orderStatus;
	private int pay_status;
	private String car_Type;
	private String status;
	private String startAddress;
	private String endAddress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(String loadingTime) {
		this.loadingTime = loadingTime;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public void setCommentStar(String commentStar) {
		this.commentStar = commentStar;
	}

	public int getCommetStatus() {
		return commetStatus;
	}

	public void setCommetStatus(int commetStatus) {
		this.commetStatus = commetStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public String getCar_Type() {
		return car_Type;
	}

	public void setCar_Type(String car_Type) {
		this.car_Type = car_Type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
}
