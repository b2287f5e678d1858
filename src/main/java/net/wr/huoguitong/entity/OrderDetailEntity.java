/*
 * Data holder for one order's details: status codes, driver and sender contacts, vehicle,
 * container and seal numbers, times, price, and up to four addresses with their ids. Every field
 * is private and reached only through a matching getter and setter, with no checks, so the object
 * carries exactly what was set. Field declarations are spread among the accessors, which Java
 * allows; where they sit has no effect on behavior.
 */
package net.wr.huoguitong.entity;

public class OrderDetailEntity {
    private int orderStatus;// 订单状态
    /**
     * The order's own id, separate from driverId; both are 0 when never set.
     */
    private int id;
    private int driverId;
    private String driverPhoneNum;
    /**
     * Times are kept as raw strings, and nothing here parses or validates their format.
     */
    private String acceptTime;//接单时间
    private String addTime;//下单时间
    private String order_sn;//订单编号
    /**
     * Like the other int codes, this is 0 when never set, so a new object reads as the
     * declared-at-customs case; payStatus and commentStatus likewise read as unpaid and not
     * commented.
     */
    private int customsType;//报关类型 0是报关，1是不报关
    private int payStatus;//支付状态 0:未支付，1:已支付
    private int commentStatus;// 0:未评论，1:已评论
    /**
     * Phone numbers are stored as free text with no format check.
     */
    private String sendUserPhoneNum;
    private String carType;//车辆类型
    private String carNum;//车辆号码
    /**
     * The rating is kept as text, so any numeric use needs parsing first.
     */
    private String commentStar;//评分
    private String driverRealName;
    private String userRealName;
    private String so_num;//装货单号（运单号）
    private String seal;//集装箱封号
    /**
     * Kept as a string, so any numeric use needs parsing by the reader.
     */
    private String countdown;// 1：180/时间戳标记
    
    private int driver_arrive_status;//是否成功上传环境监测单
    private String loadingTime;//装柜时间/拉货时间
    
    /**
     * Container number, container type and seal are free strings, and nothing links one to
     * another.
     */
    private String containerNum;//集装箱号
    private String containerType;//集装箱类型
    /**
     * Text status held alongside the numeric orderStatus; setting one leaves the other unchanged.
     */
    private String status;
    
    /**
     * The accessor names keep the underscore of order_sn, unlike the camel-case accessors of most
     * other fields.
     */
    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(String loadingTime) {
        this.loadingTime = loadingTime;
    }

    public int getDriver_arrive_status() {
        return driver_arrive_status;
    }

    public void setDriver_arrive_status(int driver_arrive_status) {
        this.driver_arrive_status = driver_arrive_status;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public int getCustomsType() {
        return customsType;
    }

    /**
     * Declared among the methods, yet it behaves like any other field of the class.
     */
    private String driverPhotoUrl;// 头像url
    
    public String getDriverPhotoUrl()
    {
        return driverPhotoUrl;
    }

    public void setDriverPhotoUrl(String driverPhotoUrl) {
        this.driverPhotoUrl = driverPhotoUrl;
    }


    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCustomsType(int customsType) {
        this.customsType = customsType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    

    public String getSendUserPhoneNum() {
        return sendUserPhoneNum;
    }

    public void setSendUserPhoneNum(String sendUserPhoneNum) {
        this.sendUserPhoneNum = sendUserPhoneNum;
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

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDriverPhoneNum() {
        return driverPhoneNum;
    }

    public void setDriverPhoneNum(String driverPhoneNum) {
        this.driverPhoneNum = driverPhoneNum;
    }

    private String startAddress;//起点
    
    /**
     * An unset object also returns 0 here, so a real id of 0 cannot be told apart from a missing
     * one.
     */
    public int getId() {
        return id;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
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

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSo_num() {
        return so_num;
    }

    public void setSo_num(String so_num) {
        this.so_num = so_num;
    }

    public String getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(String containerNum) {
        this.containerNum = containerNum;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    /**
     * The price is a boxed Double, so it is null until set; unboxing it into a double before then
     * throws NullPointerException.
     */
    private Double price;// 订单定价
    
    

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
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

    /**
     * Address ids are held as strings, unlike the int id and driverId.
     */
    public String getStartAddressId() {
        return startAddressId;
    }

    public void setStartAddressId(String startAddressId) {
        this.startAddressId = startAddressId;
    }

    public String getEndAddressId() {
        return endAddressId;
    }

    public void setEndAddressId(String endAddressId) {
        this.endAddressId = endAddressId;
    }

    public String getMidwayAddress() {
        return midwayAddress;
    }

    public void setMidwayAddress(String midwayAddress) {
        this.midwayAddress = midwayAddress;
    }

    public String getMidwayAddressId() {
        return midwayAddressId;
    }

    public void setMidwayAddressId(String midwayAddressId) {
        this.midwayAddressId = midwayAddressId;
    }

    public String getClosedAddress() {
        return closedAddress;
    }

    public void setClosedAddress(String closedAddress) {
        this.closedAddress = closedAddress;
    }

    public String getClosedAddressId() {
        return closedAddressId;
    }

    public void setClosedAddressId(String closedAddressId) {
        this.closedAddressId = closedAddressId;
    }

    /**
     * These address fields are declared after the accessors that use them, which Java permits
     * because a field is visible throughout its class.
     */
    private String endAddress;// 终点
    private String startAddressId;//起点ID
    private String endAddressId;//终点ID
    private String midwayAddress;//中间起点
    private String midwayAddressId;//中间起点ID
    private String closedAddress;//拆箱地址
    private String closedAddressId;//拆箱地址ID



    /**
     * This is 0 when never set, like the other int codes.
     */
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
