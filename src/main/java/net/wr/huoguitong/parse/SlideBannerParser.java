/*
 * Turns a JSON array of banner objects into SlideBannerEntity objects in array order, with
 * goods_img as the picture URL. An element that isn't an object throws JSONException, while
 * missing fields only fall back to 0 or "".
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.SlideBannerEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideBannerParser {

	public static List<SlideBannerEntity> parser(JSONArray ary)
			throws JSONException {
		JSONObject jsonObj;
		List<SlideBannerEntity> list = new ArrayList<SlideBannerEntity>();
		for (int i = 0; i < ary.length(); i++) {
			jsonObj = ary.getJSONObject(i);
			SlideBannerEntity slideBannerEntity = new SlideBannerEntity();
			slideBannerEntity.setId(jsonObj.optInt("id"));
			slideBannerEntity.setPicUrl(jsonObj.optString("goods_img"));
			slideBannerEntity.setPicture_id(jsonObj.optInt("picture_id"));
			list.add(slideBannerEntity);
		}
		return list;
	}

}
