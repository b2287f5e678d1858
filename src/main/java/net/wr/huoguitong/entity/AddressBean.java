/*
 * Serializable holder for start and end ids plus a province, city, district and street, with no
 * accessors defined.
 */
package net.wr.huoguitong.entity;

import java.io.Serializable;

public class AddressBean implements Serializable {

	private int startId;
	private int endId;
	private String province;// 省份
	private String city; // 城市
	private String district;// 区域
	private String street;// 庄口名称

}
