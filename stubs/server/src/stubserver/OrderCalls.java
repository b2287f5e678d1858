/*
 * Part of the backend stand-in (see StubServer): the calls of the order lists, an order's detail, paying, the bill, rating.
 * Alipay and WeChat can't pay here: their trades are recorded, and their sync calls answer that nothing was paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Orders move through order_status 0 (cancelled), 1, 2, 3 and 4 or more, with pay_status 0
 * (unpaid), 1 (prepaid) and 2 (fully paid); the handlers below check these values before changing
 * an order, and the helpers at the end read fields leniently.
 */
class OrderCalls {
	/**
	 * Page size of the order list.
	 */
	static final int PAGE = 10;
	/** Seconds the shipper has to prepay once the driver's arrival is confirmed. */
	static final long PAY_WINDOW = 2 * 3600;

	static void register(StubServer s) {
		s.add("Order", "getMyOrderListForUser", true, r -> {
			// Filters: "send" is status 1, "ship" status 2, "arrive" status 3 or more and not yet
			// rated, "comment" rated; any other value matches no order.
			String which = r.param("status", "all");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : s.table("orders")) {
				JsonObject o = e.getAsJsonObject();
				int st = num(o, "order_status");
				boolean rated = num(o, "commet_status") == 1;
				if (num(o, "account_id") == accountId(r) && (which.equals("all") || which.equals("send") && st == 1
						|| which.equals("ship") && st == 2 || which.equals("arrive") && st >= 3 && !rated
						|| which.equals("comment") && rated)) {
					mine.add(o);
				}
			}
			// Newest first, by descending id.
			mine.sort((a, b) -> num(b, "id") - num(a, "id"));
			JsonArray data = new JsonArray();
			// A negative start is treated as 0: start 10 returns the 11th to 20th orders, and a
			// start past the end returns an empty array.
			int start = Math.max(0, r.intParam("start", 0));
			for (int i = start; i < mine.size() && i < start + PAGE; i++) {
				JsonObject o = mine.get(i);
				JsonObject item = new JsonObject();
				for (String k : new String[] {"id", "driver_id", "order_sn", "ship_price", "add_time", "accept_time",
						"loading_time", "comment_star", "commet_status", "order_status", "pay_status", "size"}) {
					// A key the order lacks is sent as JSON null.
					item.add(k, o.get(k));
				}
				item.addProperty("status", statusText(o));
				item.addProperty("start_address", str(o.getAsJsonObject("StartAddress"), "address_fulladdress"));
				item.addProperty("end_address", str(o.getAsJsonObject("EndAddress"), "address_fulladdress"));
				data.add(item);
			}
			return StubServer.ok("获取成功", data);
		});

		s.add("Order", "orderDetailForUser", true, r -> {
			// Either id or order_id names the order, and id wins when both are given.
			JsonObject o = order(s, r, r.param("id", r.param("order_id")));
			if (o == null) {
				return StubServer.status(4001, "订单不存在");
			}
			// The driver fields are added to a copy, so they never end up in the stored order.
			JsonObject d = o.deepCopy();
			JsonObject driver = s.find("drivers", "id", str(o, "driver_id"));
			d.addProperty("real_name", driver == null ? "" : str(driver, "real_name"));
			d.addProperty("mobile", driver == null ? "" : str(driver, "mobile"));
			d.addProperty("plate", driver == null ? "" : str(driver, "plate"));
			d.addProperty("pic_photo", driver == null ? "" : str(driver, "avatar"));
			d.addProperty("comment_star", driver == null ? "" : str(driver, "comment_star"));
			d.addProperty("user_real_name", str(r.account, "real_name"));
			d.addProperty("status", statusText(o));
			d.addProperty("order_pay_countdown", String.valueOf(countdown(o)));
			return StubServer.ok("获取成功", d);
		});

		s.add("Order", "cancelOrderForUser", true, r -> {
			JsonObject o = order(s, r, r.param("id"));
			if (o == null) {
				return StubServer.status(4001, "订单不存在");
			}
			int st = num(o, "order_status");
			// Cancelling is allowed while dispatching (1), or once accepted (2) as long as the
			// driver has not been marked arrived.
			if (st != 1 && !(st == 2 && num(o, "driver_arrive_status") == 0)) {
				return StubServer.status(4002, "司机已到达，订单不能取消");
			}
			// All that was paid goes back to the balance: a balance of 50 with 200 paid becomes
			// 250, and payed_money is set to 0.
			r.account.addProperty("balance", r.account.get("balance").getAsDouble() + o.get("payed_money").getAsDouble());
			o.addProperty("payed_money", 0.0);
			o.addProperty("order_status", 0);
			o.addProperty("cancel_reason", r.param("cancel_reason", ""));
			return StubServer.ok("订单已取消");
		});

		s.add("Order", "driverArrive", true, r -> {
			JsonObject o = order(s, r, r.param("id"));
			if (o == null) {
				return StubServer.status(4001, "订单不存在");
			}
			if (num(o, "order_status") != 2 || num(o, "driver_arrive_status") != 0) {
				return StubServer.status(4002, "订单状态已改变");
			}
			// arrive_time is written with the same pattern that countdown parses, so the two must
			// stay the same.
			o.addProperty("driver_arrive_status", 2);
			o.addProperty("arrive_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return StubServer.ok("已确认司机到达");
		});

		s.add("Order", "followOrder", true, r -> {
			JsonObject o = order(s, r, r.param("order_id"));
			JsonObject driver = o == null ? null : s.find("drivers", "id", str(o, "driver_id"));
			// A location is given only while the order is status 2 and its driver exists.
			if (driver == null || num(o, "order_status") != 2) {
				return StubServer.status(4002, "暂无车辆位置");
			}
			JsonObject d = new JsonObject();
			d.addProperty("now_longitude", str(driver, "longitude"));
			d.addProperty("now_latitude", str(driver, "latitude"));
			return StubServer.ok("获取成功", d);
		});

		s.add("Order", "voucherDetailForUser", true, r -> {
			JsonObject o = order(s, r, r.param("order_id"));
			// The bill is the voucher whose order_id is this order's id.
			JsonObject v = o == null ? null : s.find("vouchers", "order_id", str(o, "id"));
			if (v == null) {
				return StubServer.status(4001, "账单尚未生成");
			}
			JsonObject d = v.deepCopy();
			// These order fields replace any of the same name in the voucher copy.
			for (String k : new String[] {"order_sn", "order_type", "pay_status"}) {
				d.add(k, o.get(k));
			}
			d.addProperty("ship_price", money(o.get("ship_price").getAsDouble()));
			d.addProperty("payed_money", money(o.get("payed_money").getAsDouble()));
			d.addProperty("user_total_price", money(v.get("user_total_price").getAsDouble()));
			return StubServer.ok("获取成功", d);
		});

		s.add("Order", "auditBill", true, r -> {
			JsonObject o = order(s, r, r.param("order_id"));
			// A bill can be confirmed only for an order of status 4 that is fully paid.
			if (o == null || num(o, "order_status") != 4) {
				return StubServer.status(4001, "订单不存在");
			}
			if (num(o, "pay_status") != 2) {
				return StubServer.status(4002, "请先支付运费");
			}
			o.addProperty("bill_status", 1);
			return StubServer.ok("账单已确认");
		});

		s.add("Order", "getDriverInComment", true, r -> {
			JsonObject driver = s.find("drivers", "id", r.param("driver_id", ""));
			if (driver == null) {
				return StubServer.status(4001, "司机不存在");
			}
			JsonObject d = new JsonObject();
			for (String k : new String[] {"id", "real_name", "mobile", "plate", "comment_star"}) {
				d.add(k, driver.get(k));
			}
			// the screen shows this field as the car type's name
			d.addProperty("car_type_id", str(driver, "size"));
			d.addProperty("pic_photo", str(driver, "avatar"));
			// 1 when the driver is already in this account's common drivers.
			d.addProperty("is_driver_used", commonDriver(s, r, str(driver, "id")) == null ? 0 : 1);
			return StubServer.ok("获取成功", d);
		});

		s.add("Order", "commentScoreOpera", true, r -> {
			JsonObject o = order(s, r, r.param("order_id"));
			// Rating needs status 4, full payment and no earlier rating, so an order can be rated
			// once.
			if (o == null || num(o, "order_status") != 4 || num(o, "pay_status") != 2 || num(o, "commet_status") != 0) {
				return StubServer.status(4001, "该订单不能评价");
			}
			int star = r.intParam("star", 0);
			if (star < 1 || star > 5) {
				return StubServer.status(4002, "请为司机评分");
			}
			o.addProperty("commet_status", 1);
			o.addProperty("comment_star", String.valueOf(star));
			return StubServer.ok("评价成功");
		});

		s.add("Driver", "setMyCommomDrivers", true, r -> {
			String driverId = r.param("driver_id", "");
			if (s.find("drivers", "id", driverId) == null) {
				return StubServer.status(4001, "司机不存在");
			}
			// A driver already in the list is refused, so each account holds a driver once.
			if (commonDriver(s, r, driverId) != null) {
				return StubServer.status(4002, "该司机已是常用司机");
			}
			JsonObject row = new JsonObject();
			row.addProperty("account_id", accountId(r));
			// The driver id is stored as a number; commonDriver compares it as text, so 5 and "5"
			// match.
			row.addProperty("driver_id", Integer.parseInt(driverId));
			s.table("common_drivers").add(row);
			return StubServer.ok("设置常用司机成功");
		});

		// Each pay handler is registered twice: for the prepay (second false) and for the rest of
		// the bill (second true), and each lambda keeps its own copy of second and way.
		for (boolean second : new boolean[] {false, true}) {
			String pre = second ? "second" : "";
			s.add("Pay", second ? "secondBalancePayInfo" : "balancePayInfo", true, r -> {
				JsonObject o = order(s, r, r.param("id"));
				String refused = refused(s, o, second);
				if (refused != null) {
					return StubServer.status(4002, refused);
				}
				JsonObject a = StubServer.ok("获取成功");
				a.addProperty("balance", money(r.account.get("balance").getAsDouble()));
				a.addProperty("total_fee", money(due(s, o, second)));
				JsonObject info = new JsonObject();
				info.addProperty("order_name", str(o, "order_name") + (second ? "（运费尾款）" : "（预付款）"));
				a.add("orderinfo", info);
				return a;
			});
			s.add("Pay", second ? "secondBalancePaySync" : "balancePaySync", true, r -> {
				JsonObject o = order(s, r, r.param("id"));
				String refused = refused(s, o, second);
				if (refused != null) {
					return StubServer.status(4002, refused);
				}
				// refused runs first, so the order exists and, for a second payment, its voucher
				// does, which due needs.
				double fee = due(s, o, second), balance = r.account.get("balance").getAsDouble();
				if (balance < fee) {
					return StubServer.status(4003, "余额不足，请先充值");
				}
				// The balance is rounded to cents: 120.50 less 80.25 leaves 40.25.
				r.account.addProperty("balance", Math.round((balance - fee) * 100) / 100.0);
				o.addProperty("payed_money", o.get("payed_money").getAsDouble() + fee);
				// Prepay sets pay_status 1, the second payment 2.
				o.addProperty("pay_status", second ? 2 : 1);
				return StubServer.ok("支付成功");
			});
			for (String way : new String[] {"alipay", "weixin"}) {
				// Names come out as alipay, weixin, secondAlipay and secondWeixin, with PayGetPara
				// appended, and with Sync or PaySync for the calls below.
				String name = pre + (second ? Character.toUpperCase(way.charAt(0)) + way.substring(1) : way);
				s.add("Pay", name + "PayGetPara", true, r -> {
					JsonObject o = order(s, r, r.param("id"));
					String refused = refused(s, o, second);
					if (refused != null) {
						return StubServer.status(4002, refused);
					}
					JsonObject trade = new JsonObject();
					String tradeNo = str(o, "order_sn") + (second ? "S" : "P") + s.nextId("trades", "id");
					trade.addProperty("id", s.nextId("trades", "id"));
					trade.addProperty("out_trade_no", tradeNo);
					trade.addProperty("order_id", num(o, "id"));
					trade.addProperty("total_fee", due(s, o, second));
					// Nothing here sets paid to true.
					trade.addProperty("paid", false);
					s.table("trades").add(trade);
					JsonObject a = StubServer.ok("获取成功");
					a.addProperty("out_trade_no", tradeNo);
					if (way.equals("alipay")) {
						a.addProperty("request_string", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + str(o, "order_name")
								+ "\"&total_fee=\"" + money(due(s, o, second)) + "\"");
					} else {
						JsonObject d = new JsonObject();
						d.addProperty("appid", "YOUR_WEIXIN_APP_ID");
						d.addProperty("partnerid", "1000000001");
						d.addProperty("prepayid", "wx" + tradeNo);
						d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
						d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
						d.addProperty("package", "Sign=WXPay");
						// The sign is the MD5 of the JSON of the fields above; it is computed
						// last, so it does not cover itself.
						d.addProperty("sign", md5(d.toString()));
						a.add("data", d);
					}
					return a;
				});
				s.add("Pay", name + (way.equals("alipay") ? "Sync" : "PaySync"), true, r -> {
					// An unknown trade number gives 4001, and any known one gives 4005.
					JsonObject trade = s.find("trades", "out_trade_no", r.param("out_trade_no", ""));
					if (trade == null) {
						return StubServer.status(4001, "交易不存在");
					}
					// no payment reaches this stand-in, so the trade is still unpaid
					return StubServer.status(4005, "支付未完成，订单未付款");
				});
			}
		}
	}

	/** Why the order can't be paid now (prepay, or the bill's second payment), or null. */
	static String refused(StubServer s, JsonObject o, boolean second) {
		if (o == null) {
			return "订单不存在";
		}
		if (second) {
			// A second payment needs status 4, less than full payment and a voucher: status 4 with
			// pay_status 1 and a voucher gives null.
			return num(o, "order_status") == 4 && num(o, "pay_status") < 2 && s.find("vouchers", "order_id", str(o, "id")) != null
					? null : "该订单无需支付";
		}
		// A prepay needs status 2 and nothing paid yet.
		return num(o, "order_status") == 2 && num(o, "pay_status") == 0 ? null : "该订单无需支付";
	}

	static double due(StubServer s, JsonObject o, boolean second) {
		if (!second) {
			return o.get("ship_price").getAsDouble();
		}
		JsonObject v = s.find("vouchers", "order_id", str(o, "id"));
		// What is still owed on the bill, never negative: a total of 500 with 200 paid leaves 300.
		return Math.max(0, v.get("user_total_price").getAsDouble() - o.get("payed_money").getAsDouble());
	}

	static String statusText(JsonObject o) {
		// Every status of 4 or more falls to default, where rating, payment and bill confirmation
		// pick the text in that order.
		switch (num(o, "order_status")) {
		case 0:
			return "已取消";
		case 1:
			return "派车中";
		case 2:
			return num(o, "driver_arrive_status") == 2 ? "司机已到达" : "已接单";
		case 3:
			return "已送达";
		default:
			if (num(o, "commet_status") == 1) {
				return "已评价";
			}
			if (num(o, "pay_status") < 2) {
				return "待付款";
			}
			return num(o, "bill_status") == 1 ? "待评价" : "待确认账单";
		}
	}

	/** Seconds left to prepay once the driver has arrived; 0 when the time is up. */
	static long countdown(JsonObject o) throws Exception {
		// 0 when the driver is not marked arrived or no arrival time is stored.
		if (num(o, "driver_arrive_status") != 2 || str(o, "arrive_time").isEmpty()) {
			return 0;
		}
		// Parsed in the local time zone, as driverArrive wrote it: arrival at 10:00 and now 11:30
		// leaves 7200 − 5400 = 1800 seconds.
		long arrived = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(o, "arrive_time")).getTime() / 1000;
		return Math.max(0, arrived + PAY_WINDOW - System.currentTimeMillis() / 1000);
	}

	static JsonObject order(StubServer s, Request r, String id) {
		// An order of another account gives null, as a missing one does, so callers answer both
		// alike.
		JsonObject o = s.find("orders", "id", id == null ? "" : id);
		return o != null && num(o, "account_id") == accountId(r) ? o : null;
	}

	static JsonObject commonDriver(StubServer s, Request r, String driverId) {
		for (JsonElement e : s.table("common_drivers")) {
			JsonObject row = e.getAsJsonObject();
			if (num(row, "account_id") == accountId(r) && str(row, "driver_id").equals(driverId)) {
				return row;
			}
		}
		return null;
	}

	static int accountId(Request r) {
		return num(r.account, "id");
	}

	static int num(JsonObject o, String k) {
		// A missing key reads as 0; Gson's getAsInt also parses a number stored as a string.
		return o.has(k) ? o.get(k).getAsInt() : 0;
	}

	static String str(JsonObject o, String k) {
		// A null object, a missing key or a JSON null all give an empty string.
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// %032x pads with leading zeros, which BigInteger drops, so the hash is always 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, d));
	}
}
