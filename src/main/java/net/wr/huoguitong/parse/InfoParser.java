/*
 * Turns a JSON array of message objects into InfoEntity objects, logging each one and then the
 * whole list, with update_time stored as the time. Strict get calls are used, so one element that
 * isn't an object, lacks any of the eight fields, or has a non-numeric id, is_checked, is_deleted,
 * type or user_id throws JSONException and no list is returned.
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.InfoEntity;
import net.wr.huoguitong.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoParser {

    public static List<InfoEntity> parser(JSONArray ary)
            throws JSONException {
        JSONObject jsonObj;
        List<InfoEntity> list = new ArrayList<InfoEntity>();
        for (int i = 0; i < ary.length(); i++) {
            jsonObj = ary.getJSONObject(i);
            InfoEntity infoEntity = new InfoEntity();
            infoEntity.setContent(jsonObj.getString("content"));
            infoEntity.setInfoId(jsonObj.getInt("id"));
            infoEntity.setIs_checked(jsonObj.getInt("is_checked"));
            infoEntity.setIs_deleted(jsonObj.getInt("is_deleted"));
            infoEntity.setTime(jsonObj.getString("update_time"));
            infoEntity.setType(jsonObj.getInt("type"));
            infoEntity.setType_name(jsonObj.getString("type_name"));
            infoEntity.setUser_id(jsonObj.getInt("user_id"));
            list.add(infoEntity);
            LogUtil.i("info", infoEntity.toString());
        }
        LogUtil.i("info", "list = --" + list.toString());
        return list;
    }

}
