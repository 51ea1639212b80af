// Part of the shop server stand-in: the goods page (details, specs, intro, choices) and reviews.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static shopserver.Orders.row;
import static shopserver.Orders.str;

/*
 * Table appraises {id, goods_id, name_id, order_sn, content, score1, score2, score3, anonymity ("1" hides
 * the name), ctime}. Favourites are read from the table keeps {name_id, goods_id}.
 */
class Goods {
	static void register(ShopServer s) {
		s.route("Detailsgoods/detailsGoods", c -> {
			Map<String, Object> g = goods(c, "good_id");
			String uid = str(c.p("name_id"));
			boolean kept = false;
			for (Map<String, Object> k : c.store.where("keeps", "name_id", uid)) {
				kept |= str(g.get("id")).equals(str(k.get("goods_id")));
			}
			return row("id", str(g.get("id")), "goods_id", str(g.get("id")), "img_title", str(g.get("img_title")),
					"xin_title", str(g.get("xin_title")), "goods_img", str(g.get("goods_img")), "price", str(g.get("price")),
					"cost_price", str(g.get("cost_price")), "sales", str(g.get("sales")),
					"freight_name", str(g.get("freight_name")), "keep_type", kept ? "1" : "0",
					"cart_amount", String.valueOf(Orders.cartAmount(c.store, uid)));
		});
		s.route("Detailsgoods/goodsStandard", c -> {
			Map<String, Object> g = goods(c, "good_id");
			Map<String, Object> out = row();
			for (String f : new String[] { "shoeshell", "shoesstyle", "season_name", "color_name", "size_name",
					"shoessub", "function_name", "audience_name" }) {
				out.put(f, String.join("、", list(g.get(f))));
			}
			return out;
		});
		s.route("Detailsgoods/goodsIntro", c -> row("goods_desc", str(goods(c, "good_id").get("goods_desc"))));
		s.route("Detailsgoods/choosecs", c -> {
			Map<String, Object> g = goods(c, "goods_id");
			return row("top_message", row("price", str(g.get("price")), "goods_img", str(g.get("goods_img"))),
					"size_name", list(g.get("size_name")), "color_name", list(g.get("color_name")));
		});
		s.route("Detailsgoods/detailsAppraise", c -> {
			List<Map<String, Object>> rows = c.store.where("appraises", "goods_id", c.need("goods_id"));
			Collections.reverse(rows);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Store.page(rows, c.p("p"), 10)) {
				Map<String, Object> u = c.store.find("users", "id", str(a.get("name_id")));
				boolean hidden = "1".equals(str(a.get("anonymity"))) || u == null;
				String ctime = str(a.get("ctime"));
				out.add(row("a_picture", avatar(c, hidden ? null : u, str(a.get("name_id"))), "p_name", hidden ? "匿名用户" : name(u),
						"content", str(a.get("content")), "evaluate", evaluate(a),
						"ctime", ctime.length() > 10 ? ctime.substring(0, 10) : ctime));
			}
			return out;
		});
		s.route("detailOrder/appraisezs", c -> {
			Map<String, Object> g = goods(c, "goods_id");
			return row("goods_id", str(g.get("id")), "goods_img", str(g.get("goods_img")), "img_title", str(g.get("img_title")));
		});
		s.route("detailOrder/appraise", c -> {
			Map<String, Object> o = Orders.ownOrder(c);
			String gid = c.need("goods_id");
			if (!"3".equals(str(o.get("status")))) {
				throw new ApiError("该订单不是待评价订单");
			}
			if (!Orders.byGoods(c.store, str(o.get("order_sn"))).containsKey(gid)) {
				throw new ApiError("订单中没有该商品");
			}
			if (str(c.p("content")).trim().isEmpty()) {
				throw new ApiError("您还未填写评价内容哦～");
			}
			c.store.insert("appraises", row("goods_id", gid, "name_id", str(o.get("name_id")), "order_sn", str(o.get("order_sn")),
					"content", c.p("content"), "score1", score(c.p("score1")), "score2", score(c.p("score2")),
					"score3", score(c.p("score3")), "anonymity", "1".equals(c.p("anonymity")) ? "1" : "0", "ctime", Orders.now()));
			o.put("status", "7");
			return new Reply("", "评价成功");
		});
	}

	private static Map<String, Object> goods(Call c, String param) {
		return c.store.get("goods", "id", c.need(param), "商品不存在");
	}

	/** A goods field that holds a list: a JSON array, an array's text, or comma-separated text. */
	static List<String> list(Object v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				out.add(str(o));
			}
			return out;
		}
		String text = str(v).trim();
		if (text.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
				out.add(e.getAsString());
			}
			return out;
		}
		for (String part : text.split("[,，]")) {
			if (!part.trim().isEmpty()) {
				out.add(part.trim());
			}
		}
		return out;
	}

	/** Whole stars 0..5: the mean of the three scores, rounded. */
	private static String evaluate(Map<String, Object> a) {
		double sum = 0;
		for (String f : new String[] { "score1", "score2", "score3" }) {
			sum += Double.parseDouble(score(a.get(f)));
		}
		return String.valueOf(Math.round(sum / 3));
	}

	private static String score(Object v) {
		try {
			return String.valueOf(Math.max(0, Math.min(5, Math.round(Double.parseDouble(str(v))))));
		} catch (NumberFormatException e) {
			return "5";
		}
	}

	private static String name(Map<String, Object> u) {
		for (String f : new String[] { "legal_pernm", "name", "nickname" }) {
			if (!str(u.get(f)).isEmpty()) {
				return str(u.get(f));
			}
		}
		String phone = str(u.get("phone"));
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "用户" + str(u.get("id"));
	}

	private static String avatar(Call c, Map<String, Object> u, String uid) {
		for (String f : new String[] { "head_pic", "m_head_pic", "avatar" }) {
			if (u != null && !str(u.get(f)).isEmpty()) {
				return str(u.get(f));
			}
		}
		return c.server.url("img/avatar" + uid + ".png");
	}
}
