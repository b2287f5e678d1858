/*
 * Part of the backend stand-in (see StubServer): the calls of the wallet, top-up, withdrawal and messages.
 * The balance is accounts[].balance. A top-up is only credited when its payment is known to the server;
 * the Alipay and WeChat stand-ins never pay, so no top-up is ever credited.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class WalletCalls {
	static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	static final String WX_PARTNER_ID = "1900000109";

	static void register(StubServer s) {
		s.add("Wallet", "getUserBalance", true, r -> StubServer.ok("获取成功", new JsonPrimitive(money(r.account.get("balance").getAsString()).toPlainString())));
		s.add("Wallet", "getBankList", true, r -> StubServer.ok("获取成功", s.table("banks")));
		s.add("Wallet", "submitGetmoneyRequest", true, r -> {
			int cate = r.intParam("request_cate", 0);
			BigDecimal balance = money(r.account.get("balance").getAsString());
			BigDecimal amount = amount(r.param("money"));
			if (cate != 1 && cate != 2) {
				return StubServer.status(1001, "提现方式不正确");
			}
			if (r.param("real_name") == null || r.param("bank_account") == null || (cate == 1 && r.param("bank") == null)) {
				return StubServer.status(1001, "请填写完整的提现信息");
			}
			if (amount == null) {
				return StubServer.status(1001, "提现金额不正确");
			}
			if (amount.compareTo(balance) > 0) {
				return StubServer.status(1001, "提现金额超出账户余额");
			}
			r.account.addProperty("balance", balance.subtract(amount).doubleValue());
			JsonObject w = new JsonObject();
			w.addProperty("id", s.nextId("withdrawals", "id"));
			w.add("user_id", r.account.get("id"));
			w.addProperty("request_cate", cate);
			w.addProperty("bank", cate == 1 ? r.param("bank") : "支付宝");
			w.addProperty("bank_account", r.param("bank_account"));
			w.addProperty("real_name", r.param("real_name"));
			w.addProperty("province_id", r.intParam("province_id", 0));
			w.addProperty("city_id", r.intParam("city_id", 0));
			w.addProperty("money", amount.doubleValue());
			w.addProperty("add_time", now());
			s.table("withdrawals").add(w);
			return StubServer.ok("提现申请已提交");
		});
		s.add("Pay", "alipayRechargeGetPara", true, r -> {
			JsonObject t = recharge(s, r, "alipay");
			if (t == null) {
				return StubServer.status(1001, "充值金额不正确");
			}
			JsonObject o = StubServer.ok("获取成功");
			o.add("out_trade_no", t.get("out_trade_no"));
			// The order string holds only out_trade_no, subject and total_fee, with no partner,
			// seller or sign fields, unlike a real Alipay order string, which the Alipay SDK needs
			// signed before it will start a payment.
			o.addProperty("request_string", "out_trade_no=\"" + t.get("out_trade_no").getAsString() + "\"&subject=\"钱包充值\"&total_fee=\""
					+ t.get("amount").getAsString() + "\"");
			return o;
		});
		s.add("Pay", "weixinPayRechargeGetPara", true, r -> {
			JsonObject t = recharge(s, r, "weixin");
			if (t == null) {
				return StubServer.status(1001, "充值金额不正确");
			}
			JsonObject data = new JsonObject();
			data.addProperty("appid", WX_APP_ID);
			data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
			data.addProperty("package", "Sign=WXPay");
			data.addProperty("partnerid", WX_PARTNER_ID);
			data.addProperty("prepayid", "wx" + t.get("out_trade_no").getAsString());
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// The sign is the upper-case hex of the Java hash code of the other fields' JSON, not
			// a WeChat Pay signature made from the sorted fields and the merchant's API key, so
			// the WeChat SDK would not accept it.
			data.addProperty("sign", Integer.toHexString(data.toString().hashCode()).toUpperCase());
			JsonObject o = StubServer.ok("获取成功", data);
			o.add("out_trade_no", t.get("out_trade_no"));
			return o;
		});
		StubServer.Call sync = r -> {
			JsonObject t = s.find("recharges", "out_trade_no", r.param("out_trade_no", ""));
			if (t == null || !t.get("user_id").equals(r.account.get("id"))) {
				return StubServer.status(1001, "充值订单不存在");
			}
			if (!t.get("paid").getAsBoolean()) {
				// no payment of this trade was ever reported to the server: nothing is credited
				return StubServer.status(1001, "未收到支付结果，充值未到账");
			}
			return StubServer.ok("充值成功");
		};
		s.add("Pay", "alipayRechargeSync", true, sync);
		s.add("Pay", "weixinPayRechargeSync", true, sync);
		s.add("Message", "getUserMessageList", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("user_id").equals(r.account.get("id")) && m.get("type").getAsInt() == r.intParam("type", 0)
						&& m.get("is_deleted").getAsInt() == 0) {
					data.add(m);
				}
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Message", "getUserMessage", true, r -> {
			JsonObject m = message(s, r);
			if (m == null) {
				return StubServer.status(1001, "消息不存在");
			}
			m.addProperty("is_checked", 1);
			return StubServer.ok("获取成功", m);
		});
		s.add("Message", "deleteUserMessage", true, r -> {
			JsonObject m = message(s, r);
			if (m == null) {
				return StubServer.status(1001, "消息不存在");
			}
			m.addProperty("is_deleted", 1);
			return StubServer.ok("删除成功");
		});
	}

	/** The caller's message named by the id parameter, unless deleted. */
	private static JsonObject message(StubServer s, Request r) {
		JsonObject m = s.find("messages", "id", r.param("id", ""));
		return m == null || !m.get("user_id").equals(r.account.get("id")) || m.get("is_deleted").getAsInt() != 0 ? null : m;
	}

	/** Stores an unpaid top-up of the amount parameter; null if the amount is no positive number. */
	private static JsonObject recharge(StubServer s, Request r, String payType) {
		BigDecimal amount = amount(r.param("amount"));
		if (amount == null) {
			return null;
		}
		int id = s.nextId("recharges", "id");
		JsonObject t = new JsonObject();
		t.addProperty("id", id);
		t.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		t.add("user_id", r.account.get("id"));
		t.addProperty("amount", amount.toPlainString());
		t.addProperty("pay_type", payType);
		t.addProperty("paid", false);
		t.addProperty("add_time", now());
		s.table("recharges").add(t);
		return t;
	}

	/** A positive amount of money with at most two decimals, or null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal v = new BigDecimal(text.trim());
			return v.signum() > 0 && v.scale() <= 2 ? money(text) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static BigDecimal money(String text) {
		return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
