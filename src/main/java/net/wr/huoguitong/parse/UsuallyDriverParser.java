/*
 * Turns a JSON array of driver objects into UsuallyDriverEntity objects in array order, taking the
 * photo from avatar and the car type text from size alongside its car_type_id. Elements must be
 * objects or JSONException is thrown; missing fields fall back to "" or 0.
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.UsuallyDriverEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsuallyDriverParser {

	public static List<UsuallyDriverEntity> parser(JSONArray ary)
			throws JSONException {
		JSONObject jsonObj;
		List<UsuallyDriverEntity> list = new ArrayList<UsuallyDriverEntity>();
		for (int i = 0; i < ary.length(); i++) {
			jsonObj = ary.getJSONObject(i);
			UsuallyDriverEntity usuallyDriverEntity = new UsuallyDriverEntity();
			usuallyDriverEntity.setDriverId(jsonObj.optInt("id"));
			usuallyDriverEntity.setDriverPhotoUrl(jsonObj.optString("avatar"));
			usuallyDriverEntity.setDriverRealName(jsonObj.optString("real_name"));
			usuallyDriverEntity.setDriverPhoneNum(jsonObj.optString("mobile"));
			usuallyDriverEntity.setCarType(jsonObj.optString("size"));
			usuallyDriverEntity.setCarTypeId(jsonObj.optInt("car_type_id"));
			list.add(usuallyDriverEntity);
		}
		return list;
	}

}
