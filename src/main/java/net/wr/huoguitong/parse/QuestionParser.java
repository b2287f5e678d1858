/*
 * Turns a JSON array of question objects into QuestionListEntity objects holding id and title,
 * logging each and then the list. Strict getters mean an element that isn't an object, lacks id or
 * title, or has a non-numeric id throws JSONException and the whole call fails.
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.QuestionListEntity;
import net.wr.huoguitong.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser {

    public static List<QuestionListEntity> parserList(JSONArray ary)
            throws JSONException {
        JSONObject jsonObj;
        List<QuestionListEntity> list = new ArrayList<QuestionListEntity>();
        for (int i = 0; i < ary.length(); i++) {
            jsonObj = ary.getJSONObject(i);
            QuestionListEntity questionListEntity = new QuestionListEntity();
            questionListEntity.setQuestionId(jsonObj.getInt("id"));
            questionListEntity.setQuestionTitle(jsonObj.getString("title"));
            list.add(questionListEntity);
            LogUtil.i("info", questionListEntity.toString());
        }
        LogUtil.i("info", "list = --" + list.toString());
        return list;
    }

}
