/*
 * Part of the backend stand-in (see StubServer): the calls of log in, register, passwords, settings (the account issue).
 * Passwords arrive and are kept as MD5 hex. SMS codes are kept in the table "sms_codes" and logged instead of sent.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

class UserCalls {
	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		s.add("user", "login", false, r -> {
			JsonObject account = s.find("accounts", "mobile", r.param("username", ""));
			if (account == null) {
				return StubServer.status(1001, "该手机号未注册");
			}
			if (!account.get("password").getAsString().equalsIgnoreCase(r.param("password", ""))) {
				return StubServer.status(1001, "密码错误");
			}
			if (r.param("session_id") != null) {
				s.login(r.param("session_id"), account.get("id").getAsInt());
			}
			JsonObject data = new JsonObject();
			for (String key : new String[] {"id", "mobile", "real_name", "company", "is_check"}) {
				data.add(key, account.get(key));
			}
			return StubServer.ok("登录成功", data);
		});
		s.add("user", "logout", true, r -> {
			s.logout(r.param("session_id"));
			return StubServer.ok("退出成功");
		});
		s.add("user", "getRegisterSms", false, r -> {
			String mobile = r.param("mobile", "");
			if (s.find("accounts", "mobile", mobile) != null) {
				return StubServer.status(1001, "该手机号已注册");
			}
			return sendCode(s, mobile, "register");
		});
		s.add("user", "register", false, r -> {
			String mobile = r.param("mobile", "");
			if (s.find("accounts", "mobile", mobile) != null) {
				return StubServer.status(1001, "该手机号已注册");
			}
			if (!takeCode(s, mobile, "register", r.param("verify", ""))) {
				return StubServer.status(1001, "验证码错误");
			}
			JsonObject account = new JsonObject();
			account.addProperty("id", s.nextId("accounts", "id"));
			account.addProperty("mobile", mobile);
			account.addProperty("password", r.param("password", ""));
			account.addProperty("user_type", r.intParam("user_type", 2));
			account.addProperty("real_name", "");
			account.addProperty("company", "");
			account.addProperty("resident_area", "");
			account.addProperty("is_check", 0);
			account.addProperty("id_card_num", "");
			account.addProperty("balance", 0.0);
			s.table("accounts").add(account);
			return StubServer.ok("注册成功");
		});
		s.add("User", "getSMSVerifyCode", false, r -> {
			String mobile = r.param("mobile", "");
			if (s.find("accounts", "mobile", mobile) == null) {
				return StubServer.status(1001, "该手机号未注册");
			}
			return sendCode(s, mobile, "reset");
		});
		s.add("User", "checkSMSVerifyCode", false, r -> {
			String mobile = r.param("mobile", "");
			if (!takeCode(s, mobile, "reset", r.param("verify", ""))) {
				return StubServer.status(1001, "验证码错误");
			}
			JsonObject token = new JsonObject();
			token.addProperty("sms_token", UUID.randomUUID().toString());
			token.addProperty("mobile", mobile);
			s.table("sms_tokens").add(token);
			JsonObject answer = StubServer.ok("验证成功");
			answer.add("sms_token", token.get("sms_token"));
			return answer;
		});
		s.add("User", "resetPassword", false, r -> {
			JsonObject token = s.find("sms_tokens", "sms_token", r.param("sms_token", ""));
			if (token == null) {
				return StubServer.status(1001, "验证已失效，请重新获取验证码");
			}
			if (r.param("password") == null || !r.param("password").equals(r.param("confirmpassword"))) {
				return StubServer.status(1001, "两次密码输入不一致");
			}
			s.table("sms_tokens").remove(token);
			s.find("accounts", "mobile", token.get("mobile").getAsString()).addProperty("password", r.param("password"));
			return StubServer.ok("重置密码成功");
		});
		s.add("User", "changePassword", true, r -> {
			if (!r.account.get("password").getAsString().equalsIgnoreCase(r.param("oldpassword", ""))) {
				return StubServer.status(1001, "旧密码错误");
			}
			if (r.param("password") == null || !r.param("password").equals(r.param("repassword"))) {
				return StubServer.status(1001, "两次新密码输入不一致");
			}
			r.account.addProperty("password", r.param("password"));
			return StubServer.ok("修改密码成功");
		});
		s.add("Info", "checkAppVersion", true, r -> {
			JsonObject config = s.db.getAsJsonObject("config");
			if (compare(r.param("version", "0"), config.get("app_version").getAsString()) >= 0) {
				return StubServer.status(1010, "已是最新版本");
			}
			JsonObject answer = StubServer.status(1011, "发现新版本 " + config.get("app_version").getAsString());
			answer.add("androidMarketURL", config.get("androidMarketURL"));
			return answer;
		});
		s.add("Info", "getUsersRules", false, r -> rule(s, "users_rules"));
		s.add("Info", "getUserSplilRule", true, r -> rule(s, "split_rule"));
	}

	/** data.content: the rule's HTML from the seed's "rules". */
	private static JsonObject rule(StubServer s, String key) {
		JsonObject data = new JsonObject();
		data.add("content", s.db.getAsJsonObject("rules").get(key));
		return StubServer.ok("获取成功", data);
	}

	/** A new 6-digit code for the mobile, replacing its earlier one of that kind. */
	private static JsonObject sendCode(StubServer s, String mobile, String kind) {
		takeCode(s, mobile, kind, null);
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		JsonObject row = new JsonObject();
		row.addProperty("mobile", mobile);
		row.addProperty("kind", kind);
		row.addProperty("code", code);
		s.table("sms_codes").add(row);
		s.sms(mobile, "验证码 " + code);
		return StubServer.ok("验证码已发送");
	}

	/** Removes the mobile's code of that kind when it equals code (or always, when code is null); true if removed. */
	private static boolean takeCode(StubServer s, String mobile, String kind, String code) {
		for (Iterator<JsonElement> it = s.table("sms_codes").iterator(); it.hasNext(); ) {
			JsonObject row = it.next().getAsJsonObject();
			if (row.get("mobile").getAsString().equals(mobile) && row.get("kind").getAsString().equals(kind)
					&& (code == null || row.get("code").getAsString().equals(code))) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** Compares dotted version names number by number. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
