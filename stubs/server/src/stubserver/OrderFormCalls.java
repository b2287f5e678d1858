/*
 * Part of the backend stand-in (see StubServer): the calls of calling a car and placing orders: addresses, regions, docks, vehicle types, prices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class OrderFormCalls {
	static final int PAGE = 20;

	static void register(StubServer s) {
		// ---- drivers on the map, awards, counts ----
		s.add("Order", "getNearbyDriverForStart", true, r -> StubServer.ok("获取成功",
				nearby(s, r.intParam("drivertype", 2), dbl(r.param("latitude")), dbl(r.param("longitude")))));
		s.add("Order", "getNearbyDriver", true, r -> {
			JsonObject a = address(s, r, r.param("start_address_id"));
			if (a == null) {
				return StubServer.status(4001, "起点地址不存在");
			}
			return StubServer.ok("获取成功", nearby(s, r.intParam("drivertype", 2), dbl(str(a, "latitude")), dbl(str(a, "longitude"))));
		});
		s.add("Order", "checkLocation", true, r -> {
			JsonObject a = address(s, r, r.param("start_address_id"));
			if (a == null) {
				return StubServer.status(4001, "起点地址不存在");
			}
			JsonObject center = cfg(s).getAsJsonObject("service_center");
			if (km(a, center) > cfg(s).get("service_radius_km").getAsDouble()) {
				return StubServer.status(4003, "起点不在服务范围内");
			}
			return award(s, r, "container_award");
		});
		s.add("Order", "getUserAwardForTonsCar", true, r -> award(s, r, "tons_car_award"));
		s.add("Order", "getDriverSumBeforeAddOrder", true, r -> {
			int carType = r.intParam("order_type", 2) == 2 ? 1 : 2;
			int all = 0, used = 0;
			for (JsonElement e : s.table("drivers")) {
				JsonObject d = e.getAsJsonObject();
				if (carTypeOf(s, d) == carType) {
					all++;
					for (JsonElement c : s.table("common_drivers")) {
						JsonObject row = c.getAsJsonObject();
						if (num(row, "account_id") == num(r.account, "id") && num(row, "driver_id") == num(d, "id")) {
							used++;
						}
					}
				}
			}
			JsonObject o = StubServer.ok("获取成功");
			o.addProperty(carType == 1 ? "truckCarUsedDriverCount" : "tonCarUsedDriverCount", used);
			o.addProperty(carType == 1 ? "truckCarDockDriverCount" : "tonCarNearbyDriverCount", all);
			return o;
		});

		// ---- catalogues ----
		s.add("Order", "getCarTypeList", true, r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : s.table("car_types")) {
				if (num(e.getAsJsonObject(), "car_type") == r.intParam("car_type", 1)) {
					rows.add(e.getAsJsonObject());
				}
			}
			JsonArray data = new JsonArray();
			for (JsonObject t : page(rows, r.intParam("start", 0))) {
				data.add(pick(t, "id", "size", "volume", "truck"));
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Order", "getDockList", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("docks")) {
				data.add(pick(e.getAsJsonObject(), "id", "dock", "full_address"));
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Info", "getLinkArea", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : s.table("regions")) {
				if (num(e.getAsJsonObject(), "parent_id") == r.intParam("parent_id", 0)) {
					data.add(pick(e.getAsJsonObject(), "id", "region_name", "region_type", "parent_id"));
				}
			}
			return StubServer.ok("获取成功", data);
		});

		// ---- addresses ----
		s.add("Address", "getHistoryAddressList", true, r -> {
			List<JsonObject> mine = mine(s, r);
			Collections.reverse(mine);
			JsonArray data = new JsonArray();
			for (JsonObject a : mine) {
				data.add(pick(a, "id", "contacts", "company", "contacts_mobile", "full_address", "latitude", "longitude"));
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Address", "getCommonAddressList", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonObject a : page(mine(s, r), r.intParam("start", 0))) {
				data.add(pick(a, "id", "contacts", "company", "contacts_mobile", "full_address", "latitude", "longitude"));
			}
			return StubServer.ok("获取成功", data);
		});
		s.add("Address", "addAddress", true, r -> {
			JsonObject a = new JsonObject();
			a.addProperty("id", s.nextId("addresses", "id"));
			a.addProperty("account_id", num(r.account, "id"));
			String error = fill(s, r, a);
			if (error != null) {
				return StubServer.status(4002, error);
			}
			s.table("addresses").add(a);
			return StubServer.ok("添加地址成功");
		});
		s.add("Address", "editAddress", true, r -> {
			JsonObject a = address(s, r, r.param("id"));
			if (a == null) {
				return StubServer.status(4001, "地址不存在");
			}
			JsonObject copy = a.deepCopy();
			String error = fill(s, r, copy);
			if (error != null) {
				return StubServer.status(4002, error);
			}
			for (String k : copy.keySet()) {
				a.add(k, copy.get(k));
			}
			return StubServer.ok("修改地址成功");
		});
		s.add("Address", "deleteAddress", true, r -> {
			JsonObject a = address(s, r, r.param("id"));
			if (a == null) {
				return StubServer.status(4001, "地址不存在");
			}
			s.table("addresses").remove(a);
			return StubServer.ok("删除地址成功");
		});

		// ---- prices ----
		s.add("Order", "getShipPriceForTruck", true, r -> {
			JsonObject p = truckPrice(s, r, address(s, r, r.param("start_id")), s.find("docks", "id", r.param("dock_id", "")));
			return p == null ? StubServer.status(4001, "起点或码头不存在") : StubServer.ok("获取成功", p);
		});
		s.add("Order", "getShipPriceForTonsCar", true, r -> {
			JsonObject p = tonsPrice(s, r, address(s, r, r.param("start_id")), address(s, r, r.param("end_id")), r.param("car_id"));
			return p == null ? StubServer.status(4001, "起点、终点或车型不存在") : StubServer.ok("获取成功", p);
		});

		// ---- orders ----
		s.add("Order", "addOrder", true, r -> {
			int type = r.intParam("order_type", 1);
			JsonObject start = address(s, r, r.param("start_address_id"));
			JsonObject carType = s.find("car_types", "id", r.param("car_id", ""));
			JsonObject end, price;
			if (type == 2) {
				JsonObject dock = s.find("docks", "id", r.param("dock_id", ""));
				end = dock == null ? null : orderAddress(dock, 2);
				if (end != null) {
					end.addProperty("address_company", str(dock, "dock"));
				}
				price = start == null || dock == null ? null : truckPrice(s, r, start, dock);
			} else {
				JsonObject a = address(s, r, r.param("end_address_id"));
				end = a == null ? null : orderAddress(a, 2);
				price = start == null || a == null ? null : tonsPrice(s, r, start, a, r.param("car_id"));
			}
			if (price == null) {
				return StubServer.status(4001, "起点、终点或车型不存在");
			}
			if (r.param("loading_time") == null || r.param("order_name") == null) {
				return StubServer.status(4002, "请填写货物名称和用车时间");
			}
			if (type == 2 && r.files("order_img[]").isEmpty()) {
				return StubServer.status(4002, "请上传相关SO图片");
			}
			JsonObject o = newOrder(s, r, type, start, end, price.get("total_price").getAsDouble());
			o.addProperty("size", str(carType, "vehicle"));
			o.addProperty("customs_type", r.intParam("customs_type", 0));
			o.addProperty("container_type", type == 2 ? r.param("container_type", "") : "");
			o.addProperty("so_num", r.param("so", ""));
			o.addProperty("csi_time", r.param("csi_time") == null ? "" : time(r.param("csi_time")));
			o.addProperty("ship_type", r.intParam("ship_type", 1));
			o.addProperty("car_id", r.intParam("car_id", 0));
			JsonArray mid = new JsonArray();
			String json = r.param("midway_address", "0");
			if (!json.equals("0")) {
				for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
					JsonObject a = address(s, r, str(e.getAsJsonObject(), "addressId"));
					if (a != null) {
						mid.add(orderAddress(a, 3));
					}
				}
			}
			o.add("MidAddress", mid);
			JsonObject check = r.intParam("customs_type", 0) == 2 ? address(s, r, r.param("closed_address_id")) : null;
			o.add("CheckAddress", check == null ? new JsonObject() : orderAddress(check, 4));
			s.table("orders").add(o);
			return StubServer.ok("添加订单成功");
		});
		s.add("Order", "addReturnOrder", true, r -> {
			JsonObject start = address(s, r, r.param("start_address_id"));
			JsonObject end = address(s, r, r.param("end_address_id"));
			if (start == null || end == null) {
				return StubServer.status(4001, "起点或终点不存在");
			}
			if (r.param("loading_time") == null || r.param("order_name") == null || r.param("ship_price") == null) {
				return StubServer.status(4002, "请填写货物名称、运费和装货时间");
			}
			JsonObject o = newOrder(s, r, 3, start, orderAddress(end, 2), dbl(r.param("ship_price")));
			o.addProperty("size", "回程车");
			o.addProperty("customs_type", 0);
			o.addProperty("container_type", "");
			o.addProperty("so_num", "");
			o.addProperty("goods_volume", r.param("goods_volume", ""));
			o.add("MidAddress", new JsonArray());
			o.add("CheckAddress", new JsonObject());
			s.table("orders").add(o);
			return StubServer.ok("添加订单成功");
		});
	}

	/** A new order of the account in the form of the seed's orders, waiting for a driver. */
	static JsonObject newOrder(StubServer s, Request r, int type, JsonObject start, JsonObject end, double price) throws Exception {
		JsonObject o = new JsonObject();
		int id = s.nextId("orders", "id");
		o.addProperty("id", id);
		o.addProperty("account_id", num(r.account, "id"));
		o.addProperty("order_sn", "HGT" + new SimpleDateFormat("yyyyMM").format(new Date()) + String.format("%05d", id));
		o.addProperty("order_type", type);
		o.addProperty("order_name", r.param("order_name"));
		o.addProperty("driver_id", 0);
		o.addProperty("order_status", 1);
		o.addProperty("pay_status", 0);
		o.addProperty("driver_arrive_status", 0);
		o.addProperty("arrive_time", "");
		o.addProperty("commet_status", 0);
		o.addProperty("comment_star", "");
		o.addProperty("bill_status", 0);
		o.addProperty("ship_price", Math.round(price * 100) / 100.0);
		o.addProperty("payed_money", 0.0);
		o.addProperty("container_num", "");
		o.addProperty("seal", "");
		o.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.addProperty("accept_time", "");
		o.addProperty("loading_time", time(r.param("loading_time")));
		o.addProperty("cancel_reason", "");
		o.add("StartAddress", orderAddress(start, 1));
		o.add("EndAddress", end);
		o.addProperty("goods_amount", r.param("goods_amount", ""));
		o.addProperty("goodsweight", r.param("goodsweight", ""));
		JsonArray imgs = new JsonArray();
		for (String path : r.files("order_img[]")) {
			imgs.add(path);
		}
		o.add("order_img", imgs);
		return o;
	}

	static JsonObject truckPrice(StubServer s, Request r, JsonObject start, JsonObject dock) {
		if (start == null || dock == null) {
			return null;
		}
		JsonObject c = cfg(s);
		double km = Math.round(km(start, dock) * 10) / 10.0;
		double fee = c.get("container_base_price").getAsDouble() + c.get("container_km_price").getAsDouble() * km;
		double service = c.get("service_charge").getAsDouble();
		double save = dbl(r.param("goods_amount")) * c.get("save_rate").getAsDouble();
		double per = c.get("per_price").getAsDouble();
		double over = Math.max(0, dbl(r.param("weight", r.param("goodsweight"))) - c.get("weight_limit").getAsDouble())
				* c.get("over_weight_ton_price").getAsDouble();
		double customs = r.intParam("customs_type", 1) == 2 ? c.get("customs_price").getAsDouble() : 0;
		JsonObject p = new JsonObject();
		p.addProperty("fee", money(fee));
		p.addProperty("service_charge", money(service));
		p.addProperty("save_price", money(save));
		p.addProperty("per_price", money(per));
		p.addProperty("over_weight_price", money(over));
		p.addProperty("customs_price", money(customs));
		p.addProperty("total_price", money(fee + service + save + per + over + customs));
		return p;
	}

	static JsonObject tonsPrice(StubServer s, Request r, JsonObject start, JsonObject end, String carId) {
		JsonObject car = s.find("car_types", "id", carId == null ? "" : carId);
		if (start == null || end == null || car == null || num(car, "car_type") != 2) {
			return null;
		}
		JsonObject c = cfg(s);
		double km = Math.round(km(start, end) * 10) / 10.0;
		double fee = dbl(str(car, "start_price")) + Math.max(0, km - num(car, "start_km")) * dbl(str(car, "unit_price"));
		double save = dbl(r.param("goods_amount")) * c.get("save_rate").getAsDouble();
		double per = c.get("per_price").getAsDouble();
		double customs = r.intParam("customs_type", 1) == 2 ? c.get("customs_price").getAsDouble() : 0;
		double award = dbl(award(s, r, "tons_car_award").get("user_award").getAsString());
		JsonObject p = new JsonObject();
		p.addProperty("fee", money(fee));
		p.addProperty("mileage", String.format("%.1f", km));
		p.addProperty("start_price", str(car, "start_price"));
		p.addProperty("unit_price", str(car, "unit_price"));
		p.addProperty("save_price", money(save));
		p.addProperty("per_price", money(per));
		p.addProperty("customs_price", money(customs));
		p.addProperty("total_price", money(fee + award + save + per + customs));
		return p;
	}

	/** The award a user gets while the account has placed fewer orders than the limit; top-level fields. */
	static JsonObject award(StubServer s, Request r, String key) {
		int orders = 0;
		for (JsonElement e : s.table("orders")) {
			if (num(e.getAsJsonObject(), "account_id") == num(r.account, "id")) {
				orders++;
			}
		}
		boolean open = orders < cfg(s).get("user_award_order_limit").getAsInt();
		JsonObject o = StubServer.ok("获取成功");
		o.addProperty("is_user_award", open ? "1" : "0");
		o.addProperty("user_award", open ? cfg(s).get(key).getAsString() : "0");
		return o;
	}

	/** Drivers of the order type's vehicles within the nearby radius of the point. */
	static JsonArray nearby(StubServer s, int orderType, double lat, double lng) {
		JsonObject here = new JsonObject();
		here.addProperty("latitude", lat);
		here.addProperty("longitude", lng);
		JsonArray data = new JsonArray();
		for (JsonElement e : s.table("drivers")) {
			JsonObject d = e.getAsJsonObject();
			if (carTypeOf(s, d) == (orderType == 2 ? 1 : 2) && km(here, d) <= cfg(s).get("nearby_radius_km").getAsDouble()) {
				JsonObject item = new JsonObject();
				item.add("id", d.get("id"));
				item.addProperty("now_latitude", str(d, "latitude"));
				item.addProperty("now_longitude", str(d, "longitude"));
				data.add(item);
			}
		}
		return data;
	}

	static int carTypeOf(StubServer s, JsonObject driver) {
		JsonObject t = s.find("car_types", "id", str(driver, "car_type_id"));
		return t == null ? 0 : num(t, "car_type");
	}

	/** Fills an address row from the form; returns the message of a missing value, or null. */
	static String fill(StubServer s, Request r, JsonObject a) {
		for (String k : new String[] {"company", "detailed_address", "contacts", "contacts_mobile"}) {
			if (r.param(k) == null) {
				return "请填写完整的地址信息";
			}
			a.addProperty(k, r.param(k));
		}
		JsonObject province = s.find("regions", "id", r.param("province", ""));
		if (province == null) {
			return "请选择省、市、区";
		}
		StringBuilder full = new StringBuilder();
		JsonObject place = cfg(s).getAsJsonObject("service_center");
		for (String k : new String[] {"province", "city", "downtown", "town"}) {
			JsonObject region = s.find("regions", "id", r.param(k, ""));
			a.addProperty(k, r.intParam(k, 0));
			if (region != null) {
				full.append(str(region, "region_name"));
				place = region.has("latitude") ? region : place;
			}
		}
		a.addProperty("full_address", full.append(r.param("detailed_address")).toString());
		a.addProperty("latitude", str(place, "latitude"));
		a.addProperty("longitude", str(place, "longitude"));
		return null;
	}

	/** The account's address of that id, or null. */
	static JsonObject address(StubServer s, Request r, String id) {
		JsonObject a = s.find("addresses", "id", id == null ? "" : id);
		return a != null && num(a, "account_id") == num(r.account, "id") ? a : null;
	}

	static List<JsonObject> mine(StubServer s, Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : s.table("addresses")) {
			if (num(e.getAsJsonObject(), "account_id") == num(r.account, "id")) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** An address (or dock) as orders keep it. */
	static JsonObject orderAddress(JsonObject a, int type) {
		JsonObject o = new JsonObject();
		o.add("id", a.get("id"));
		o.addProperty("address_type", type);
		o.addProperty("address_fulladdress", str(a, "full_address"));
		o.addProperty("address_latitude", str(a, "latitude"));
		o.addProperty("address_longitude", str(a, "longitude"));
		o.addProperty("address_contacts", str(a, "contacts"));
		o.addProperty("address_contacts_mobile", str(a, "contacts_mobile"));
		o.addProperty("address_company", str(a, "company"));
		return o;
	}

	static List<JsonObject> page(List<JsonObject> rows, int start) {
		return rows.subList(Math.min(Math.max(0, start), rows.size()), Math.min(Math.max(0, start) + PAGE, rows.size()));
	}

	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, row.get(k));
		}
		return o;
	}

	static JsonObject cfg(StubServer s) {
		return s.db.getAsJsonObject("order_form");
	}

	/** Kilometres between two rows with latitude and longitude. */
	static double km(JsonObject a, JsonObject b) {
		double la1 = Math.toRadians(dbl(str(a, "latitude"))), la2 = Math.toRadians(dbl(str(b, "latitude")));
		double dla = la2 - la1, dlo = Math.toRadians(dbl(str(b, "longitude")) - dbl(str(a, "longitude")));
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	/** Unix seconds as "yyyy-MM-dd HH:mm". */
	static String time(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	static double dbl(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static int num(JsonObject o, String k) {
		return o != null && o.has(k) ? o.get(k).getAsInt() : 0;
	}

	static String str(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}
}
