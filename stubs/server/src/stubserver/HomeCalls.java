/*
 * Part of the backend stand-in (see StubServer): the calls of the main screen, Home and the Me tab.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

class HomeCalls {
	static void register(StubServer s) {
		// banners of one slide type, as paths the server serves
		s.add("Slide", "getSlide", false, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("banners")) {
				// The slidetype is read from the request again for each banner, and a request
				// without slidetype matches only banners of type 0; when nothing matches, the
				// answer is still a success, with an empty array.
				if (e.getAsJsonObject().get("slidetype").getAsInt() == r.intParam("slidetype", 0)) {
					data.add(e);
				}
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("User", "getUserInfo", true, r -> {
			JsonObject a = r.account;
			JsonObject data = new JsonObject();
			// Only these six account fields are sent (the ID card number and photos, for example,
			// are not), and a field the account lacks is added as JSON null by Gson's add.
			for (String f : new String[] { "id", "real_name", "mobile", "company", "resident_area", "is_check" }) {
				data.add(f, a.get(f));
			}
			// The account must have an id, as getAsInt on it is called without a check.
			data.addProperty("deal_order_count", dealOrderCount(s, a.get("id").getAsInt()));
			return StubServer.ok("获取成功", data);
		});
		s.add("User", "updateUserProfile", true, r -> {
			JsonObject a = r.account;
			// The name is required in both branches, and it is checked before request_check is
			// read.
			if (r.param("real_name") == null) {
				return StubServer.status(1001, "姓名不能为空");
			}
			if (r.intParam("request_check", 0) == 1) {
				// verification: the real name, the ID card number and its three photos go to review
				String[] photos = { "id_card_z", "id_card_f", "hand_id_card" };
				// Every check in this branch runs before any write, so a refused request leaves
				// the account as it was.
				if (r.param("id_card_num") == null) {
					return StubServer.status(1001, "身份证号不能为空");
				}
				// All three photos are checked in a loop of their own before the next loop stores
				// any of them; storing inside this loop would leave an account half updated when a
				// later photo is missing.
				for (String p : photos) {
					if (r.files(p).isEmpty()) {
						return StubServer.status(1001, "请上传身份证照片");
					}
				}
				for (String p : photos) {
					// Only the first upload of each field is kept.
					a.addProperty(p, r.files(p).get(0));
				}
				a.addProperty("id_card_num", r.param("id_card_num"));
				a.addProperty("is_check", 1);
			} else {
				if (r.param("mobile") == null) {
					return StubServer.status(1001, "电话不能为空");
				}
				a.addProperty("mobile", r.param("mobile"));
				// Omitting company or resident_area clears it to an empty string rather than
				// keeping the old value.
				a.addProperty("company", r.param("company", ""));
				a.addProperty("resident_area", r.param("resident_area", ""));
			}
			// The name is written last, only once every check of either branch has passed.
			a.addProperty("real_name", r.param("real_name"));
			return StubServer.ok(r.intParam("request_check", 0) == 1 ? "资料已提交，请等待审核" : "保存成功");
		});
		s.add("Driver", "getCommonDriversForUser", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("common_drivers")) {
				JsonObject c = e.getAsJsonObject();
				// This compares JsonElements with Gson's equals, so an account id stored as the
				// string "7" does not match the number 7.
				if (c.get("account_id").equals(r.account.get("id"))) {
					// A common-driver row whose driver no longer exists in drivers is skipped.
					JsonObject d = s.find("drivers", "id", c.get("driver_id").getAsString());
					if (d != null) {
						data.add(d);
					}
				}
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Driver", "deleteDriversForUser", true, r -> {
			// The loop stops at the first match, so only one row is removed; a request without
			// driver_id uses -1 and matches nothing.
			for (Iterator<JsonElement> it = s.table("common_drivers").iterator(); it.hasNext(); ) {
				JsonObject c = it.next().getAsJsonObject();
				if (c.get("account_id").equals(r.account.get("id"))
						&& c.get("driver_id").getAsInt() == r.intParam("driver_id", -1)) {
					it.remove();
					return StubServer.ok("删除成功");
				}
			}
			return StubServer.status(1001, "该司机不在常用司机中");
		});
		s.add("Info", "shareAPPSms", true, r -> {
			// Spaces and hyphens are removed, then a leading +86 is dropped: "+86 139-0000-0000"
			// becomes "13900000000", which passes the check below of a 1 followed by ten digits.
			String mobile = r.param("mobile", "").replaceAll("[ -]", "").replaceFirst("^\\+86", "");
			if (!mobile.matches("1\\d{10}")) {
				return StubServer.status(1001, "手机号码不正确");
			}
			int type = r.intParam("sms_type", 0);
			// Type 1 invites to the shipper app and type 2 to the driver app, as the text below
			// picks.
			if (type != 1 && type != 2) {
				return StubServer.status(1001, "邀请类型不正确");
			}
			// The sender's real_name and the config's androidMarketURL must be present, or
			// getAsString fails.
			s.sms(mobile, r.account.get("real_name").getAsString() + "邀请您使用" + (type == 1 ? "货主" : "司机")
					+ "端App，下载地址：" + s.db.getAsJsonObject("config").get("androidMarketURL").getAsString());
			return StubServer.ok("邀请短信已发送");
		});
		s.add("Feedback", "submitFeedback", true, r -> {
			if (r.param("content") == null) {
				return StubServer.status(1001, "请输入您的意见");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", s.nextId("feedback", "id"));
			f.add("account_id", r.account.get("id"));
			f.addProperty("content", r.param("content"));
			s.table("feedback").add(f);
			return StubServer.ok("提交成功，感谢您的反馈");
		});
		s.add("Info", "getAppDescirtion", true, r -> StubServer.ok("获取成功", s.db.get("app_description")));
		s.add("Info", "getArticlelist", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("articles")) {
				JsonObject a = e.getAsJsonObject();
				// A request without cate_id lists category 0, and each item carries only the
				// article's id and title.
				if (a.get("cate_id").getAsInt() == r.intParam("cate_id", 0)) {
					JsonObject item = new JsonObject();
					item.add("id", a.get("id"));
					item.add("title", a.get("title"));
					data.add(item);
				}
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Info", "getArticle", true, r -> {
			JsonObject a = s.find("articles", "id", r.param("id", ""));
			return a == null ? StubServer.status(1001, "文章不存在") : StubServer.ok("获取成功", a);
		});
		s.add("Info", "getUserAppInfo", true, r -> StubServer.ok("获取成功", s.db.get("tutorial")));
		// the share page: top-level fields, paths under the project
		s.add("Info", "shareMobileWebTofriend", true, r -> {
			JsonObject o = StubServer.ok("获取成功");
			// Each field of the share object is put at the top level next to the fields ok() set,
			// and one with the same name replaces that field.
			for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("share").entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			return o;
		});
	}

	/** The account's finished orders: done (3), or settled (pay_status 2), when the orders table exists. */
	static int dealOrderCount(StubServer s, int accountId) {
		int n = 0;
		// With no orders table the count is 0.
		if (s.db.has("orders")) {
			for (JsonElement e : s.table("orders")) {
				JsonObject o = e.getAsJsonObject();
				// account_id is used when present, otherwise user_id; an order with neither is
				// skipped.
				JsonElement owner = o.has("account_id") ? o.get("account_id") : o.get("user_id");
				// An order is counted once even when both tests hold, e.g. order_status 3 with
				// pay_status 2.
				if (owner != null && owner.getAsInt() == accountId && (o.get("order_status").getAsInt() == 3
						|| o.has("pay_status") && o.get("pay_status").getAsInt() == 2)) {
					n++;
				}
			}
		}
		return n;
	}
}
