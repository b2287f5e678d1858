/*
 * Turns a JSON array of address objects into UsuallyAddressEntity objects in the same order. The
 * opt getters give "" for a missing text field and 0 for a missing or non-numeric id, so an
 * incomplete element still yields an entity; an empty array yields an empty list.
 */
package net.wr.huoguitong.parse;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.entity.UsuallyAddressEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {

	public static List<UsuallyAddressEntity> parser(JSONArray ary) throws JSONException {
		JSONObject jsonObj ;
		List<UsuallyAddressEntity> list =new ArrayList<UsuallyAddressEntity>();
		for (int i = 0; i < ary.length(); i++) {
			jsonObj=ary.optJSONObject(i);
			UsuallyAddressEntity usuallyAddressEntity=new UsuallyAddressEntity();
			usuallyAddressEntity.setContacts(jsonObj.optString("contacts"));
			usuallyAddressEntity.setCompany(jsonObj.optString("company"));
			usuallyAddressEntity.setContacts_mobile(jsonObj.optString("contacts_mobile"));
			usuallyAddressEntity.setFull_address(jsonObj.optString("full_address"));
			usuallyAddressEntity.setAddressId(jsonObj.optInt("id"));
			list.add(usuallyAddressEntity);
		}
		return list;
	}

}
