/*
 * Turns a JSON array of car type objects into CarTypeEntity objects in array order, one per
 * element. Missing fields fall back to 0 for id and "" for size, volume and truck through the opt
 * getters; an empty array gives an empty list.
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.CarTypeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeParser {

    public static List<CarTypeEntity> parser(JSONArray ary) throws JSONException {
        JSONObject jsonObj;
        List<CarTypeEntity> list = new ArrayList<CarTypeEntity>();
        for (int i = 0; i < ary.length(); i++) {
            jsonObj = ary.optJSONObject(i);
            CarTypeEntity carTypeEntity = new CarTypeEntity();
            carTypeEntity.setId(jsonObj.optInt("id"));
            carTypeEntity.setSize(jsonObj.optString("size"));
            carTypeEntity.setVolume(jsonObj.optString("volume"));
            carTypeEntity.setTruck(jsonObj.optString("truck"));
            list.add(carTypeEntity);
        }
        return list;
    }
}
