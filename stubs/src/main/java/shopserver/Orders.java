// Part of the shop server stand-in: cart, checkout, orders, payment and their shared helpers.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Tables (shop-data-orders.json):
 *   cart        {id = cart_id, name_id, goods_id}                       one entry per user and goods
 *   cart_goods  {id = goodattr_id, cart_id, color, size, num, freight}  its colour/size lines
 *   checkouts   {id, name_id, cart_id, goods_id, goodattr_id, num}      the lines chosen by Order/account
 *   orders      {id, order_sn, name_id, status, order_price, content, a_name, mobile, address, ctime}
 *   order_goods {id = order_id = goodattr_id, order_sn, goods_id, color, size, num, price (unit),
 *                apply_status (0, 1 transfer applied, 2 transferred), after_status (0, 4/10 return/exchange
 *                applied, 5/11 returned/exchanged)}
 * Order status: 1 to pay, 0 paid (to deliver), 2 to receive, 3 to review, 7 done, 9 cancelled (hidden).
 */
class Orders {
	static void register(ShopServer s) {
		Goods.register(s);
		Aftersales.register(s);
		completeSeed(s.store);

		s.route("Cart/cart", Orders::addToCart);
		s.route("Cart/cartList", c -> cartList(c.store, user(c)));
		s.route("Cart/delCart", c -> {
			Map<String, Object> line = c.store.get("cart_goods", "id", c.need("goodsattrid"), "购物车中没有该商品");
			removeCartLine(c.store, line);
			return new Reply("", "删除成功");
		});
		s.route("Cart/cartNumber", c -> {
			Map<String, Object> line = c.store.get("cart_goods", "id", c.need("goodattr_id"), "购物车中没有该商品");
			line.put("num", String.valueOf(count(c.need("goods_num"))));
			return new Reply("", "修改成功");
		});
		s.route("Order/account", Orders::account);
		s.route("Order/standardList", Orders::standardList);
		s.route("Order/submitOrder", Orders::submitOrder);
		s.route("Order/payMoney", c -> {
			Map<String, Object> order = c.store.get("orders", "order_sn", c.need("order_sn"), "订单不存在");
			if (!"1".equals(str(order.get("status")))) {
				throw new ApiError("该订单不是待支付订单");
			}
			order.put("status", "0");
			order.put("pay_type", str(c.p("pay_type")));
			return new Reply(str(order.get("order_sn")), "支付成功");
		});
		s.route("Order/orderStatus", Orders::orderStatus);
		s.route("detailOrder/detailPay", Orders::detailPay);
		s.route("detailOrder/offPay", c -> {
			Map<String, Object> order = ownOrder(c);
			if (!"1".equals(str(order.get("status")))) {
				throw new ApiError("该订单不能取消");
			}
			order.put("status", "9");
			return new Reply("", "订单已取消");
		});
		s.route("detailOrder/qrProduct", c -> {
			Map<String, Object> order = ownOrder(c);
			if (!"2".equals(str(order.get("status")))) {
				throw new ApiError("该订单不是待收货订单");
			}
			order.put("status", "3");
			return new Reply("", "确认收货成功");
		});
	}

	// ---------------------------------------------------------------- cart

	private static Object addToCart(Call c) {
		String uid = user(c);
		List<String> ids = strings(c.need("arrjson1"));
		List<Map<String, String>> lines = rows(c.need("arrjson2"));
		if (ids.isEmpty() || lines.isEmpty()) {
			throw new ApiError("请您先添加商品");
		}
		Map<String, Object> goods = c.store.get("goods", "id", ids.get(0), "商品不存在");
		String gid = str(goods.get("id"));
		Map<String, Object> entry = null;
		for (Map<String, Object> r : c.store.where("cart", "name_id", uid)) {
			if (gid.equals(str(r.get("goods_id")))) {
				entry = r;
			}
		}
		if (entry == null) {
			entry = row("name_id", uid, "goods_id", gid, "ctime", now());
			c.store.insert("cart", entry);
		}
		String cartId = str(entry.get("id"));
		for (Map<String, String> l : lines) {
			String color = str(l.get("x_color")), size = str(l.get("x_size"));
			if (color.isEmpty() || size.isEmpty()) {
				throw new ApiError("规格参数不完整");
			}
			List<String> colors = Goods.list(goods.get("color_name")), sizes = Goods.list(goods.get("size_name"));
			if ((!colors.isEmpty() && !colors.contains(color)) || (!sizes.isEmpty() && !sizes.contains(size))) {
				throw new ApiError("该商品没有这个颜色或尺码");
			}
			int num = count(l.get("x_num"));
			Map<String, Object> same = null;
			for (Map<String, Object> r : c.store.where("cart_goods", "cart_id", cartId)) {
				if (color.equals(str(r.get("color"))) && size.equals(str(r.get("size")))) {
					same = r;
				}
			}
			if (same != null) {
				same.put("num", String.valueOf(count(same.get("num")) + num));
			} else {
				String freight = l.get("x_freight") == null || l.get("x_freight").isEmpty()
						? str(goods.get("freight_name")) : l.get("x_freight");
				c.store.insert("cart_goods", row("cart_id", cartId, "color", color, "size", size,
						"num", String.valueOf(num), "freight", freight));
			}
		}
		return new Reply("", "添加成功");
	}

	/** The user's cart: one group per goods, each with its lines; the price is the goods' unit price. */
	static List<Map<String, Object>> cartList(Store st, String uid) {
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> entry : st.where("cart", "name_id", uid)) {
			List<Map<String, Object>> lines = st.where("cart_goods", "cart_id", str(entry.get("id")));
			if (lines.isEmpty()) {
				continue;
			}
			Map<String, Object> g = goods(st, str(entry.get("goods_id")));
			List<Map<String, Object>> attrs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : lines) {
				attrs.add(row("goods_id", str(entry.get("goods_id")), "color", str(l.get("color")),
						"size", str(l.get("size")), "num", str(l.get("num")), "price", str(g.get("price")),
						"freight", str(l.get("freight")), "stock", g.get("stock") == null ? "999" : str(g.get("stock")),
						"cart_id", str(entry.get("id")), "goodattr_id", str(l.get("id"))));
			}
			groups.add(row("cart_id", str(entry.get("id")), "goods_id", str(entry.get("goods_id")),
					"img_title", str(g.get("img_title")), "goods_img", str(g.get("goods_img")), "goods_attr", attrs));
		}
		return groups;
	}

	/** Number of lines in the user's cart (the goods page's badge). */
	static int cartAmount(Store st, String uid) {
		int n = 0;
		for (Map<String, Object> entry : st.where("cart", "name_id", uid)) {
			n += st.where("cart_goods", "cart_id", str(entry.get("id"))).size();
		}
		return n;
	}

	private static void removeCartLine(Store st, Map<String, Object> line) {
		st.table("cart_goods").remove(line);
		String cartId = str(line.get("cart_id"));
		if (st.where("cart_goods", "cart_id", cartId).isEmpty()) {
			st.table("cart").remove(st.find("cart", "id", cartId));
		}
	}

	// ---------------------------------------------------------------- checkout and orders

	/** Settle: keeps the chosen lines (with the counts the app shows) and lists their goods groups. */
	private static Object account(Call c) {
		String uid = user(c);
		List<Map<String, String>> chosen = rows(c.p("arrjson2"));
		if (chosen.isEmpty()) {
			throw new ApiError("请选择要结算的商品");
		}
		c.store.table("checkouts").removeAll(c.store.where("checkouts", "name_id", uid));
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, String> ch : chosen) {
			Map<String, Object> line = ownCartLine(c.store, uid, ch.get("goodattr_id"));
			Map<String, Object> entry = c.store.find("cart", "id", str(line.get("cart_id")));
			String cartId = str(entry.get("id")), gid = str(entry.get("goods_id"));
			c.store.insert("checkouts", row("name_id", uid, "cart_id", cartId, "goods_id", gid,
					"goodattr_id", str(line.get("id")), "num", String.valueOf(count(ch.get("num")))));
			if (!seen.contains(cartId)) {
				seen.add(cartId);
				Map<String, Object> g = goods(c.store, gid);
				groups.add(row("cart_id", cartId, "goods_id", gid, "img_title", str(g.get("img_title")),
						"goods_img", str(g.get("goods_img"))));
			}
		}
		return groups;
	}

	/** The spec lines of one cart entry that the last settle chose (all its lines if none). */
	private static Object standardList(Call c) {
		String uid = user(c), cartId = c.need("cart_id");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ch : c.store.where("checkouts", "name_id", uid)) {
			Map<String, Object> line = c.store.find("cart_goods", "id", str(ch.get("goodattr_id")));
			if (line != null && cartId.equals(str(ch.get("cart_id")))) {
				out.add(spec(c.store, ch.get("goods_id"), line, ch.get("num")));
			}
		}
		if (out.isEmpty()) {
			Map<String, Object> entry = c.store.find("cart", "id", cartId);
			for (Map<String, Object> line : c.store.where("cart_goods", "cart_id", cartId)) {
				out.add(spec(c.store, entry.get("goods_id"), line, line.get("num")));
			}
		}
		return out;
	}

	private static Map<String, Object> spec(Store st, Object goodsId, Map<String, Object> line, Object num) {
		return row("color", str(line.get("color")), "size", str(line.get("size")), "num", str(num),
				"price", str(goods(st, str(goodsId)).get("price")));
	}

	/** Turns the chosen cart lines into an order to pay; they leave the cart. Data: the order number. */
	private static Object submitOrder(Call c) {
		String uid = user(c);
		List<Map<String, String>> chosen = rows(c.p("arrjson1"));
		if (chosen.isEmpty()) {
			throw new ApiError("请选择要购买的商品");
		}
		String addressId = c.p("address_id");
		Map<String, Object> address = addressId == null ? null : c.store.find("addresses", "id", addressId);
		if (address == null || !uid.equals(str(address.get("name_id")))) {
			throw new ApiError("请选择收货地址");
		}
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (Map<String, String> ch : chosen) {
			lines.add(ownCartLine(c.store, uid, ch.get("goodattr_id")));
		}
		Map<String, Object> order = row("name_id", uid, "status", "1", "content", str(c.p("content")),
				"a_name", str(address.get("aname")), "mobile", str(address.get("tel")),
				"address", addressText(c.store, address), "ctime", now());
		String id = c.store.insert("orders", order);
		String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Long.parseLong(id) % 1000000);
		order.put("order_sn", sn);
		for (int i = 0; i < chosen.size(); i++) {
			Map<String, Object> line = lines.get(i);
			String gid = str(c.store.find("cart", "id", str(line.get("cart_id"))).get("goods_id"));
			c.store.insert("order_goods", row("order_sn", sn, "goods_id", gid, "color", str(line.get("color")),
					"size", str(line.get("size")), "num", String.valueOf(count(chosen.get(i).get("x_num"))),
					"price", str(goods(c.store, gid).get("price")), "apply_status", "0", "after_status", "0"));
			removeCartLine(c.store, line);
		}
		c.store.table("checkouts").removeAll(c.store.where("checkouts", "name_id", uid));
		order.put("order_price", total(c.store, sn));
		return new Reply(sn, "提交订单成功");
	}

	/** The user's orders for a tab: ostatus 0 all, 1 to pay, 2 to receive, 3 to review. */
	private static Object orderStatus(Call c) {
		String uid = user(c), tab = c.p("ostatus") == null ? "0" : c.p("ostatus");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> orders = c.store.where("orders", "name_id", uid);
		Collections.reverse(orders);
		for (Map<String, Object> o : orders) {
			String status = str(o.get("status"));
			if ("9".equals(status) || (!"0".equals(tab) && !tab.equals(status))) {
				continue;
			}
			String sn = str(o.get("order_sn"));
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, List<Map<String, Object>>> e : byGoods(c.store, sn).entrySet()) {
				int num = 0;
				for (Map<String, Object> l : e.getValue()) {
					num += count(l.get("num"));
				}
				Map<String, Object> g = goods(c.store, e.getKey());
				items.add(row("status", status, "order_sn", sn, "goods_id", e.getKey(), "goods_num", String.valueOf(num),
						"order_price", str(o.get("order_price")), "goods_img", str(g.get("goods_img")),
						"img_title", str(g.get("img_title"))));
			}
			if (!items.isEmpty()) {
				out.add(row("order_sn", sn, "goods_id", items.get(0).get("goods_id"), "order", items));
			}
		}
		if (out.isEmpty()) {
			throw new ApiError("数据为空！");
		}
		return out;
	}

	/** One order: a row per goods, each with its lines and their after-sales and transfer states. */
	private static Object detailPay(Call c) {
		Map<String, Object> o = ownOrder(c);
		String sn = str(o.get("order_sn"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : byGoods(c.store, sn).entrySet()) {
			List<Map<String, Object>> attrs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : e.getValue()) {
				attrs.add(row("price", str(l.get("price")), "size", str(l.get("size")), "color", str(l.get("color")),
						"num", str(l.get("num")), "goodattr_id", str(l.get("id")), "goods_id", e.getKey(),
						"order_id", str(l.get("id")), "apply_status", str(l.get("apply_status"), "0"),
						"after_status", str(l.get("after_status"), "0")));
			}
			Map<String, Object> g = goods(c.store, e.getKey());
			out.add(row("order_sn", sn, "order_status", str(o.get("status")), "order_price", str(o.get("order_price")),
					"order_content", str(o.get("content")), "a_name", str(o.get("a_name")), "mobile", str(o.get("mobile")),
					"address", str(o.get("address")), "goods_id", e.getKey(), "img_title", str(g.get("img_title")),
					"goods_img", str(g.get("goods_img")), "goods_attr", attrs));
		}
		if (out.isEmpty()) {
			throw new ApiError("订单不存在");
		}
		return out;
	}

	// ---------------------------------------------------------------- helpers shared by the order files

	/** The order named by order_sn, which must belong to the user name_id. */
	static Map<String, Object> ownOrder(Call c) {
		String uid = user(c);
		Map<String, Object> o = c.store.get("orders", "order_sn", c.need("order_sn"), "订单不存在");
		if (!uid.equals(str(o.get("name_id"))) || "9".equals(str(o.get("status")))) {
			throw new ApiError("订单不存在");
		}
		return o;
	}

	/** The order's lines grouped by goods id, in order. */
	static Map<String, List<Map<String, Object>>> byGoods(Store st, String sn) {
		Map<String, List<Map<String, Object>>> m = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> l : st.where("order_goods", "order_sn", sn)) {
			String gid = str(l.get("goods_id"));
			if (!m.containsKey(gid)) {
				m.put(gid, new ArrayList<Map<String, Object>>());
			}
			m.get(gid).add(l);
		}
		return m;
	}

	/** An order's total: count × unit price per line, 20% off a line of five pairs or more, cut to cents. */
	static String total(Store st, String sn) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, Object> l : st.where("order_goods", "order_sn", sn)) {
			int num = count(l.get("num"));
			BigDecimal line = money(l.get("price")).multiply(BigDecimal.valueOf(num));
			sum = sum.add(num >= 5 ? line.multiply(new BigDecimal("0.8")) : line);
		}
		return sum.setScale(2, RoundingMode.DOWN).toPlainString();
	}

	/** Seed order lines and after-sales without a price take the goods' price; seed orders get their totals. */
	private static void completeSeed(Store st) {
		for (Map<String, Object> l : st.table("order_goods")) {
			if (l.get("price") == null) {
				l.put("price", str(goods(st, str(l.get("goods_id"))).get("price")));
			}
		}
		for (Map<String, Object> a : st.table("after_sales")) {
			Map<String, Object> l = st.find("order_goods", "id", str(a.get("order_id")));
			if (str(a.get("goods_price")).isEmpty() && l != null) {
				a.put("goods_price", str(l.get("price")));
			}
		}
		for (Map<String, Object> o : st.table("orders")) {
			if (o.get("order_price") == null) {
				o.put("order_price", total(st, str(o.get("order_sn"))));
			}
		}
	}

	/** A goods row, or a stand-in row when the catalogue has no such goods. */
	static Map<String, Object> goods(Store st, String id) {
		Map<String, Object> g = st.find("goods", "id", id);
		return g != null ? g : row("id", id, "img_title", "商品" + id, "goods_img", "", "price", "0", "freight_name", "");
	}

	private static Map<String, Object> ownCartLine(Store st, String uid, String goodattrId) {
		Map<String, Object> line = goodattrId == null ? null : st.find("cart_goods", "id", goodattrId);
		Map<String, Object> entry = line == null ? null : st.find("cart", "id", str(line.get("cart_id")));
		if (entry == null || !uid.equals(str(entry.get("name_id")))) {
			throw new ApiError("购物车中没有该商品");
		}
		return line;
	}

	/** The address line: its region label (dq_name, or the names of its area ids in table areas) and detail. */
	private static String addressText(Store st, Map<String, Object> a) {
		String region = str(a.get("dq_name")).replace("  ", " ");
		if (region.isEmpty()) {
			for (String f : new String[] { "province", "city", "district" }) {
				Map<String, Object> area = str(a.get(f)).isEmpty() ? null : st.find("areas", "area_id", str(a.get(f)));
				region += area == null ? "" : str(area.get("area_name")) + " ";
			}
		}
		return (region.trim() + " " + str(a.get("address"))).trim();
	}

	/** The user named by name_id, who must exist. */
	static String user(Call c) {
		String uid = c.need("name_id");
		c.store.get("users", "id", uid, "用户不存在");
		return uid;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static String str(Object o, String empty) {
		String s = str(o);
		return s.isEmpty() || "null".equals(s) ? empty : s;
	}

	static BigDecimal money(Object o) {
		try {
			return new BigDecimal(str(o).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** A count of at least 1. */
	static int count(Object o) {
		try {
			int n = (int) Double.parseDouble(str(o).trim());
			if (n >= 1) {
				return n;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new ApiError("数量不正确");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A JSON array of flat objects the app built, values as text; empty when missing or not an array. */
	static List<Map<String, String>> rows(String json) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (JsonElement e : array(json)) {
			if (e.isJsonObject()) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
					m.put(f.getKey(), f.getValue().isJsonNull() ? null : f.getValue().getAsString());
				}
				out.add(m);
			}
		}
		return out;
	}

	/** A JSON array of texts, without empty ones. */
	static List<String> strings(String json) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : array(json)) {
			if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
				out.add(e.getAsString());
			}
		}
		return out;
	}

	private static Iterable<JsonElement> array(String json) {
		try {
			JsonElement e = JsonParser.parseString(json == null ? "" : json);
			if (e.isJsonArray()) {
				return e.getAsJsonArray();
			}
		} catch (RuntimeException e) {
			// not JSON: treated as empty
		}
		return new ArrayList<JsonElement>();
	}
}
