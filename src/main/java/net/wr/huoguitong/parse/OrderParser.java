/*
 * Builds an order detail entity or a driver entity from one JSON object using opt getters, so
 * missing fields become "", 0 or, for ship_price, NaN instead of failing. Any exception is printed
 * and the entity is returned as filled so far; a null jsonData therefore yields a blank entity.
 */
package net.wr.huoguitong.parse;

import net.wr.huoguitong.entity.DriverEntity;
import net.wr.huoguitong.entity.OrderDetailEntity;

import org.json.JSONObject;

public class OrderParser {


	/**
	 * Keys map to setters mostly by name, with some renamed: real_name, pic_photo and mobile fill
	 * the driver fields, plate the car number and ship_price the price.
	 */
	public static OrderDetailEntity parserOrderDetail(JSONObject jsonData) {
		OrderDetailEntity orderDetailEntity=new OrderDetailEntity();
		try {
			orderDetailEntity.setId(jsonData.optInt("id"));
			orderDetailEntity.setOrder_sn(jsonData.optString("order_sn"));
			orderDetailEntity.setDriverId(jsonData.optInt("driver_id"));
			orderDetailEntity.setAcceptTime(jsonData.optString("accept_time"));
			orderDetailEntity.setAddTime(jsonData.optString("add_time"));
			orderDetailEntity.setLoadingTime(jsonData.optString("loading_time"));
			orderDetailEntity.setOrderStatus(jsonData.optInt("order_status"));
			orderDetailEntity.setSo_num(jsonData.optString("so_num"));
            orderDetailEntity.setContainerNum(jsonData.optString("container_num"));
            orderDetailEntity.setSeal(jsonData.optString("seal"));
			orderDetailEntity.setContainerType(jsonData.optString("container_type"));
            orderDetailEntity.setPrice(jsonData.optDouble("ship_price"));
			orderDetailEntity.setOrderType(jsonData.optInt("order_type"));
			orderDetailEntity.setCustomsType(jsonData.optInt("customs_type"));
			orderDetailEntity.setPayStatus(jsonData.optInt("pay_status"));
			orderDetailEntity.setDriverRealName(jsonData.optString("real_name"));
			orderDetailEntity.setDriverPhotoUrl(jsonData.optString("pic_photo"));
			orderDetailEntity.setDriverPhoneNum(jsonData.optString("mobile"));
			orderDetailEntity.setCarNum(jsonData.optString("plate"));
			orderDetailEntity.setCommentStar(jsonData.optString("comment_star"));
			// Empty text or the text "null", which optString gives for a JSON null, is not kept as
			// the car type; that case stores the lookup of an empty key, which is "" unless such a
			// key exists.
			if (jsonData.optString("size") == null || jsonData.optString("size").equals("")||jsonData.optString("size").equals("null"))
			{
				orderDetailEntity.setCarType(jsonData.optString(""));
			}else{
				orderDetailEntity.setCarType(jsonData.optString("size"));
			}
			orderDetailEntity.setUserRealName(jsonData.optString("user_real_name"));
			orderDetailEntity.setStatus(jsonData.optString("status"));
			orderDetailEntity.setCommentStatus(jsonData.optInt("commet_status"));
			orderDetailEntity.setCountdown(jsonData.optString("order_pay_countdown"));
			orderDetailEntity.setDriver_arrive_status(jsonData.optInt("driver_arrive_status"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderDetailEntity;
	}

	public static DriverEntity parserDriverDetail(JSONObject jsonData) {
		DriverEntity driverEntity=new DriverEntity();
		try {
			driverEntity.setDriverRealName(jsonData.optString("real_name"));
			driverEntity.setDriverId(jsonData.optInt("id"));
			driverEntity.setDriverPhoneNum(jsonData.optString("mobile"));
			driverEntity.setCarNum(jsonData.optString("plate"));
			driverEntity.setCommentStar(jsonData.optString("comment_star"));
			// Here the car type is read from car_type_id as text, while parserOrderDetail takes it
			// from size.
			driverEntity.setCarType(jsonData.optString("car_type_id"));
			driverEntity.setDriverPhotoUrl(jsonData.optString("pic_photo"));
			driverEntity.setUsuallyDriver(jsonData.optInt("is_driver_used"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return driverEntity;
	}
}
