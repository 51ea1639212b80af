// Part of the shop server stand-in: after-sales (return/exchange) and transfer (调货) applications.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static shopserver.Orders.count;
import static shopserver.Orders.row;
import static shopserver.Orders.str;

/*
 * after_sales {id = after_id, after_sn, name_id, order_sn, order_id (the order line), goods_id, type ("1" return,
 *   "2" exchange), after_num, after_desc, goods_color, goods_size, goods_price (unit), photos, status, ctime};
 *   status as the records list reads it: 3 applied, 1 returning/exchanging, 2 done.
 * changes {id = apply_id, name_id, order_sn, order_id, goods_id, color, size, num, price, apply_name, tell, cause,
 *   status ("6" offered for transfer, "8" transferred), ctime}.
 * The order line keeps after_status (4/10 applied, 5/11 done) and apply_status (1 applied, 2 transferred).
 */
class Aftersales {
	static void register(ShopServer s) {
		s.route("Member/alterMarket", c -> {
			String type = c.need("type");
			if (!"1".equals(type) && !"2".equals(type)) {
				throw new ApiError("请选择退货或换货");
			}
			if (str(c.p("after_desc")).trim().isEmpty()) {
				throw new ApiError("请填写完整信息");
			}
			String uid = Orders.user(c);
			Map<String, Object> line = line(c, uid, c.need("after_sn"));
			int num = count(c.need("after_num"));
			if (num > count(line.get("num"))) {
				throw new ApiError("数量必须低于订单货品的数量");
			}
			List<String> photos = new ArrayList<String>();
			for (String f : new String[] { "photo1", "photo2", "photo3" }) {
				if (c.fileUrl(f) != null) {
					photos.add(c.fileUrl(f));
				}
			}
			apply(c.store, uid, line, type, num, c.p("after_desc").trim(), photos);
			return new Reply("", "提交申请成功");
		});
		s.route("detailOrder/returnPro", c -> wholeGoods(c, "1"));
		s.route("detailOrder/exchangeGoods", c -> wholeGoods(c, "2"));
		s.route("Order/afterMarketList", c -> {
			List<Map<String, Object>> rows = c.store.where("after_sales", "name_id", Orders.user(c));
			Collections.reverse(rows);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : rows) {
				Map<String, Object> g = Orders.goods(c.store, str(a.get("goods_id")));
				out.add(row("after_id", str(a.get("id")), "after_sn", str(a.get("after_sn")),
						"type", "1".equals(str(a.get("type"))) ? "退款" : "换货", "order_status", str(a.get("status")),
						"goods_img", str(g.get("goods_img")), "img_title", str(g.get("img_title")),
						"after_num", str(a.get("after_num")), "goods_price", str(a.get("goods_price")),
						"order_sn", str(a.get("order_sn"))));
			}
			if (out.isEmpty()) {
				throw new ApiError("数据为空！");
			}
			return out;
		});
		s.route("detailOrder/detailChange", c -> {
			Map<String, Object> a = c.store.get("after_sales", "id", c.need("after_id"), "售后记录不存在");
			if (c.p("name_id") != null && !c.p("name_id").equals(str(a.get("name_id")))) {
				throw new ApiError("售后记录不存在");
			}
			Map<String, Object> g = Orders.goods(c.store, str(a.get("goods_id")));
			return row("after_id", str(a.get("id")), "after_sn", str(a.get("after_sn")), "goods_img", str(g.get("goods_img")),
					"img_title", str(g.get("img_title")), "color", str(a.get("goods_color")), "size", str(a.get("goods_size")),
					"num", str(a.get("after_num")), "after_desc", str(a.get("after_desc")), "order_sn", str(a.get("order_sn")),
					"goods_price", str(a.get("goods_price")), "type", str(a.get("type")), "status", str(a.get("status")),
					"photos", a.get("photos") == null ? new ArrayList<Object>() : a.get("photos"));
		});

		s.route("Member/applyChange", c -> {
			String uid = Orders.user(c);
			Map<String, Object> line = line(c, uid, c.need("order_sn"));
			Map<String, Object> form = form(c, line);
			form.putAll(row("name_id", uid, "order_sn", str(line.get("order_sn")),
					"order_id", str(line.get("id")), "goods_id", str(line.get("goods_id")), "color", str(line.get("color")),
					"size", str(line.get("size")), "status", "6", "ctime", Orders.now()));
			c.store.insert("changes", form);
			line.put("apply_status", "1");
			return new Reply("", "提交申请成功");
		});
		s.route("Member/editChange", c -> {
			Map<String, Object> ch = c.store.get("changes", "id", c.need("apply_id"), "调货申请不存在");
			if (!"6".equals(str(ch.get("status")))) {
				throw new ApiError("该调货申请不能修改");
			}
			ch.putAll(form(c, c.store.get("order_goods", "id", str(ch.get("order_id")), "订单商品不存在")));
			return new Reply("", "编辑成功");
		});
		s.route("Member/undoChange", c -> {
			String uid = Orders.user(c);
			Map<String, Object> ch = c.store.get("changes", "id", c.need("apply_id"), "调货申请不存在");
			if (!uid.equals(str(ch.get("name_id"))) || !"6".equals(str(ch.get("status")))) {
				throw new ApiError("该调货申请不能取消");
			}
			c.store.table("changes").remove(ch);
			Map<String, Object> line = c.store.find("order_goods", "id", str(ch.get("order_id")));
			if (line != null) {
				line.put("apply_status", "0");
			}
			return new Reply("", "已取消");
		});
		s.route("Member/applyChangeProduct", c -> {
			List<Map<String, Object>> rows = c.store.where("changes", "name_id", Orders.user(c));
			Collections.reverse(rows);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ch : Store.page(rows, c.p("p"), 10)) {
				Map<String, Object> g = Orders.goods(c.store, str(ch.get("goods_id")));
				out.add(row("apply_id", str(ch.get("id")), "order_status", str(ch.get("status")), "order_sn", str(ch.get("order_sn")),
						"goods_img", str(g.get("goods_img")), "img_title", str(g.get("img_title")),
						"goods_num", str(ch.get("num")), "order_price", str(ch.get("price"))));
			}
			// Page 1 without rows is null, which the screen takes for "no applications"; later pages are [].
			boolean first = c.p("p") == null || "1".equals(c.p("p"));
			return out.isEmpty() && first ? null : out;
		});
		s.route("Member/oneChange", c -> {
			Map<String, Object> ch = c.store.get("changes", "id", c.need("apply_id"), "调货申请不存在");
			Map<String, Object> g = Orders.goods(c.store, str(ch.get("goods_id")));
			return row("apply_id", str(ch.get("id")), "num", str(ch.get("num")), "img", str(g.get("goods_img")),
					"title", str(g.get("img_title")), "color", str(ch.get("color")), "size", str(ch.get("size")),
					"price", str(ch.get("price")), "apply_name", str(ch.get("apply_name")), "tell", str(ch.get("tell")),
					"cause", str(ch.get("cause")), "order_sn", str(ch.get("order_sn")), "order_status", str(ch.get("status")));
		});
		s.route("Moreshop/changeProduct", c -> {
			List<Map<String, Object>> rows = c.store.where("changes", "status", "6");
			Collections.reverse(rows);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ch : Store.page(rows, c.p("p"), 10)) {
				Map<String, Object> g = Orders.goods(c.store, str(ch.get("goods_id")));
				out.add(row("apply_id", str(ch.get("id")), "goods_id", str(ch.get("goods_id")), "goods_img", str(g.get("goods_img")),
						"img_title", str(g.get("img_title")), "color_name", str(ch.get("color")), "shop_size", str(ch.get("size")),
						"apply_num", str(ch.get("num")), "apply_price", str(ch.get("price"))));
			}
			return out;
		});
	}

	/** The line order_id of the user's order orderSn, checked free for a new application. */
	private static Map<String, Object> line(Call c, String uid, String orderSn) {
		Map<String, Object> o = c.store.find("orders", "order_sn", orderSn);
		Map<String, Object> line = c.store.find("order_goods", "id", c.need("order_id"));
		if (o == null || line == null || !uid.equals(str(o.get("name_id"))) || !orderSn.equals(str(line.get("order_sn")))) {
			throw new ApiError("订单商品不存在");
		}
		check(o, line);
		return line;
	}

	private static void apply(Store st, String uid, Map<String, Object> line, String type, int num, String desc, List<String> photos) {
		String sn = "SH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, Object> a = row("name_id", uid, "order_sn", str(line.get("order_sn")),
				"order_id", str(line.get("id")), "goods_id", str(line.get("goods_id")), "type", type,
				"after_num", String.valueOf(num), "after_desc", desc, "goods_color", str(line.get("color")),
				"goods_size", str(line.get("size")), "goods_price", str(line.get("price")), "photos", photos,
				"status", "3", "ctime", Orders.now());
		a.put("after_sn", sn + String.format("%03d", Long.parseLong(st.insert("after_sales", a)) % 1000));
		line.put("after_status", "1".equals(type) ? "4" : "10");
	}

	/** Return or exchange of every line of one goods in an order (detailOrder/returnPro, exchangeGoods). */
	private static Object wholeGoods(Call c, String type) {
		Map<String, Object> o = Orders.ownOrder(c);
		List<Map<String, Object>> lines = Orders.byGoods(c.store, str(o.get("order_sn"))).get(c.need("goods_id"));
		if (lines == null) {
			throw new ApiError("订单中没有该商品");
		}
		for (Map<String, Object> l : lines) {
			check(o, l);
		}
		for (Map<String, Object> l : lines) {
			apply(c.store, str(o.get("name_id")), l, type, count(l.get("num")), "1".equals(type) ? "整单退货" : "整单换货",
					new ArrayList<String>());
		}
		return new Reply("", "1".equals(type) ? "已申请退货" : "已申请换货");
	}

	/** A line may get an application only when its order was received and it has none yet. */
	private static void check(Map<String, Object> o, Map<String, Object> line) {
		String status = str(o.get("status"));
		if (!"3".equals(status) && !"7".equals(status)) {
			throw new ApiError("收货后才能申请");
		}
		String apply = str(line.get("apply_status"), "0"), after = str(line.get("after_status"), "0");
		if (!"0".equals(apply)) {
			throw new ApiError("1".equals(apply) ? "申请调货中" : "已成功调货，不可再申请");
		}
		if (!"0".equals(after)) {
			throw new ApiError("4".equals(after) ? "申请退货中" : "10".equals(after) ? "申请换货中" : "该商品已退换货");
		}
	}

	/** The transfer form's fields, checked: all filled, the count no more than the line's. */
	private static Map<String, Object> form(Call c, Map<String, Object> line) {
		Map<String, Object> f = row();
		for (String[] p : new String[][] { { "apply_name", "apply_name" }, { "apply_tell", "tell" },
				{ "apply_price", "price" }, { "apply_num", "num" }, { "apply_cause", "cause" } }) {
			String v = str(c.p(p[0])).trim();
			if (v.isEmpty()) {
				throw new ApiError("有未填项");
			}
			f.put(p[1], v);
		}
		if (count(f.get("num")) > count(line.get("num"))) {
			throw new ApiError("数量必须低于订单货品的数量");
		}
		if (Orders.money(f.get("price")).signum() <= 0) {
			throw new ApiError("请填写正确的价格");
		}
		f.put("num", String.valueOf(count(f.get("num"))));
		return f;
	}
}
