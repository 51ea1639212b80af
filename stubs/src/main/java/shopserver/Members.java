// Part of the shop server stand-in: the member's account, favourites, delivery addresses and bank cards.
package shopserver;

import static shopserver.Accounts.empty;
import static shopserver.Accounts.obj;
import static shopserver.Accounts.str;
import static shopserver.Accounts.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Members {
	private static final int ADDRESS_PAGE = 10;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void register(ShopServer s) {
		account(s);
		keeps(s);
		addresses(s);
		banks(s);
	}

	private static void account(ShopServer s) {
		s.route("Member/Membertop", c -> {
			Map<String, Object> u = user(c, "name_id");
			return obj("a_picture", u.get("head_pic"), "name", u.get("legal_pernm"), "sex", u.get("sex"),
					"account", u.get("phone"));
		});
		s.route("Member/Memberdetail", c -> {
			Map<String, Object> u = user(c, "name_id");
			return obj("a_picture", u.get("head_pic"), "name", u.get("legal_pernm"), "sex", u.get("sex"),
					"account", u.get("phone"), "contact", u.get("contact"), "dq_name", u.get("dq_name"),
					"shop_address", u.get("address"), "email", u.get("email"),
					"province", u.get("province"), "city", u.get("city"), "district", u.get("district"));
		});
		s.route("Member/judge", c -> {
			String name = c.p("name");
			if (empty(name)) {
				throw new ApiError("姓名不能为空");
			}
			if (c.store.find("users", "legal_pernm", name.trim()) != null) {
				throw new ApiError("该姓名已被使用");
			}
			return new Reply("", "可以使用");
		});
		s.route("Member/editMember", c -> {
			Map<String, Object> u = user(c, "name_id");
			String name = c.p("name");
			if (empty(name)) {
				throw new ApiError("姓名不能为空");
			}
			u.put("legal_pernm", name.trim());
			putIfSent(c, u, "sex", "sex");
			putIfSent(c, u, "contact", "contact");
			putIfSent(c, u, "shop_address", "address");
			putIfSent(c, u, "email", "email");
			String province = Accounts.areaId(c.p("province"));
			if (!province.isEmpty()) {
				String city = Accounts.areaId(c.p("city"));
				String district = Accounts.areaId(c.p("district"));
				u.put("province", province);
				u.put("city", city);
				u.put("district", district);
				u.put("dq_name", Accounts.areaLabel(c.store, province, city, district));
			}
			String photo = c.fileUrl("photo");
			if (photo != null) {
				u.put("head_pic", photo);
			}
			return new Reply("", "修改成功");
		});
		s.route("Member/editAccount", c -> {
			Map<String, Object> u = user(c, "name_id");
			String phone = c.need("x_account").trim();
			Accounts.checkCode(c, phone, c.p("vc"));
			Map<String, Object> other = c.store.find("users", "phone", phone);
			if (other != null && other != u) {
				throw new ApiError("该手机号已被使用");
			}
			u.put("phone", phone);
			u.put("contact", phone);
			Accounts.useCode(c, phone);
			return new Reply("", "修改成功");
		});
		s.route("Member/editPass", c -> {
			String phone = c.need("account").trim();
			Map<String, Object> u = c.store.get("users", "phone", phone, "该手机号未注册");
			Accounts.checkCode(c, phone, c.p("verify"));
			if (!c.need("oldpassword").equals(str(u, "password"))) {
				throw new ApiError("原密码错误");
			}
			String pw = c.need("xinpassword");
			Accounts.checkPassword(pw);
			u.put("password", pw);
			Accounts.useCode(c, phone);
			return new Reply("", "修改成功");
		});
	}

	/** Copies a parameter into the row when the app sent it (JSON null stays for fields never set). */
	private static void putIfSent(Call c, Map<String, Object> row, String param, String field) {
		String v = c.p(param);
		if (v != null) {
			row.put(field, v.trim());
		}
	}

	private static void keeps(ShopServer s) {
		s.route("Member/myKeep", c -> {
			Map<String, Object> u = user(c, "name_id");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> rows = c.store.where("keeps", "name_id", str(u, "id"));
			for (int i = rows.size() - 1; i >= 0; i--) { // newest first
				Map<String, Object> g = c.store.find("goods", "id", str(rows.get(i), "goods_id"));
				if (g != null) {
					out.add(obj("good_id", str(g, "id"), "goods_img", str(g, "goods_img"),
							"img_title", str(g, "img_title"), "price", str(g, "price")));
				}
			}
			return out;
		});
		s.route("Member/keepGoods", c -> {
			Map<String, Object> u = user(c, "name_id");
			Map<String, Object> g = c.store.get("goods", "id", c.need("goods_id"), "商品不存在");
			if (keep(c.store, str(u, "id"), str(g, "id")) != null) {
				throw new ApiError("您已收藏过该商品");
			}
			c.store.insert("keeps", obj("name_id", str(u, "id"), "goods_id", str(g, "id"), "ctime", now()));
			return new Reply("", "收藏成功");
		});
		s.route("Member/offKeep", c -> {
			Map<String, Object> u = user(c, "name_id");
			Map<String, Object> k = keep(c.store, str(u, "id"), c.need("goods_id"));
			if (k == null) {
				throw new ApiError("您未收藏该商品");
			}
			c.store.table("keeps").remove(k);
			return new Reply("", "已取消收藏");
		});
	}

	private static Map<String, Object> keep(Store store, String userId, String goodsId) {
		for (Map<String, Object> k : store.where("keeps", "name_id", userId)) {
			if (goodsId.equals(str(k, "goods_id"))) {
				return k;
			}
		}
		return null;
	}

	private static void addresses(ShopServer s) {
		s.route("Member/myAddress", c -> {
			Map<String, Object> u = user(c, "name_id");
			List<Map<String, Object>> rows = c.store.where("addresses", "name_id", str(u, "id"));
			rows.sort((a, b) -> Boolean.compare("1".equals(str(b, "isdefault")), "1".equals(str(a, "isdefault"))));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : Store.page(rows, c.p("p"), ADDRESS_PAGE)) {
				String region = str(a, "dq_name") == null ? "" : str(a, "dq_name").replace("  ", " ");
				out.add(obj("a_id", str(a, "id"), "name", str(a, "aname"), "mobile", str(a, "tel"),
						"address", (region + " " + str(a, "address")).trim(), "default", isDefault(a)));
			}
			return out;
		});
		s.route("Member/oneAddress", c -> {
			Map<String, Object> a = address(c);
			return obj("a_id", str(a, "id"), "name", str(a, "aname"), "mobile", str(a, "tel"), "address", str(a, "address"),
					"dq_name", str(a, "dq_name"), "default", isDefault(a),
					"province", str(a, "province"), "city", str(a, "city"), "district", str(a, "district"));
		});
		s.route("Member/addAddress", c -> {
			Map<String, Object> u = user(c, "name_id");
			Map<String, Object> a = obj("name_id", str(u, "id"));
			fillAddress(c, a);
			if (c.store.where("addresses", "name_id", str(u, "id")).isEmpty()) {
				a.put("isdefault", "1"); // a member's first address is the default one
			}
			c.store.insert("addresses", a);
			keepOneDefault(c.store, a);
			return new Reply(obj("a_id", str(a, "id")), "添加成功");
		});
		s.route("Member/editAddress", c -> {
			Map<String, Object> a = address(c);
			fillAddress(c, a);
			keepOneDefault(c.store, a);
			return new Reply("", "修改成功");
		});
		s.route("Member/delAddress", c -> {
			Map<String, Object> a = address(c);
			c.store.table("addresses").remove(a);
			List<Map<String, Object>> rest = c.store.where("addresses", "name_id", str(a, "name_id"));
			if ("1".equals(str(a, "isdefault")) && !rest.isEmpty()) {
				rest.get(rest.size() - 1).put("isdefault", "1"); // the newest one takes over as default
			}
			return new Reply("", "删除成功");
		});
	}

	private static String isDefault(Map<String, Object> a) {
		return "1".equals(str(a, "isdefault")) ? "1" : "0";
	}

	/** The member's own address named by address_id. */
	private static Map<String, Object> address(Call c) {
		Map<String, Object> u = user(c, "name_id");
		Map<String, Object> a = c.store.get("addresses", "id", c.need("address_id"), "地址不存在");
		if (!str(u, "id").equals(str(a, "name_id"))) {
			throw new ApiError("地址不存在");
		}
		return a;
	}

	private static void fillAddress(Call c, Map<String, Object> a) {
		String name = c.p("aname"), tel = c.p("tel"), detail = c.p("address");
		String province = Accounts.areaId(c.p("province")), city = Accounts.areaId(c.p("city"));
		String district = Accounts.areaId(c.p("district"));
		if (empty(name) || empty(tel) || empty(detail) || province.isEmpty() || city.isEmpty()) {
			throw new ApiError("请填写完整信息");
		}
		if (!tel.trim().matches("1\\d{10}")) {
			throw new ApiError("请输入正确手机号");
		}
		a.put("aname", name.trim());
		a.put("tel", tel.trim());
		a.put("province", province);
		a.put("city", city);
		a.put("district", district);
		a.put("dq_name", Accounts.areaLabel(c.store, province, city, district));
		a.put("address", detail.trim());
		a.put("isdefault", "1".equals(c.p("isdefault")) ? "1" : "0");
	}

	/** When this address is the default, no other address of the member stays default. */
	private static void keepOneDefault(Store store, Map<String, Object> a) {
		if ("1".equals(str(a, "isdefault"))) {
			for (Map<String, Object> o : store.where("addresses", "name_id", str(a, "name_id"))) {
				if (o != a) {
					o.put("isdefault", "0");
				}
			}
		}
	}

	private static void banks(ShopServer s) {
		s.route("Bank/discernCard", c -> {
			String number = c.need("number").replaceAll("\\s", "");
			Map<String, Object> bank = bankOf(c.store, number);
			return bank == null ? obj("bankn", "该卡号信息暂未录入", "number", number, "b_pic", "")
					: obj("bankn", str(bank, "bankn"), "number", number, "b_pic", str(bank, "b_pic"));
		});
		s.route("Bank/bankCard", c -> {
			Map<String, Object> u = user(c, "m_id");
			String number = c.need("number").replaceAll("\\s", "");
			String holder = c.p("b_name"), cardid = c.p("cardid"), phone = c.p("phone");
			if (empty(holder) || empty(cardid) || empty(phone)) {
				throw new ApiError("请填写完整信息");
			}
			Map<String, Object> bank = bankOf(c.store, number);
			if (bank == null) {
				throw new ApiError("该卡号信息暂未录入");
			}
			for (Map<String, Object> card : c.store.where("bank_cards", "m_id", str(u, "id"))) {
				if (number.equals(str(card, "number"))) {
					throw new ApiError("该银行卡已添加");
				}
			}
			c.store.insert("bank_cards", obj("m_id", str(u, "id"), "b_name", holder.trim(), "number", number,
					"cardid", cardid.trim(), "phone", phone.trim(), "title", str(bank, "bankn"), "bank_pic", str(bank, "b_pic")));
			return new Reply("", "添加成功");
		});
		s.route("Bank/bankList", c -> {
			Map<String, Object> u = user(c, "user_id");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> card : c.store.where("bank_cards", "m_id", str(u, "id"))) {
				String n = str(card, "number");
				// The list screen shows "b_name" in its card-number slot, so it carries the masked number.
				out.add(obj("n_id", str(card, "id"), "title", str(card, "title"),
						"b_name", "**** **** **** " + n.substring(Math.max(0, n.length() - 4)),
						"holder", str(card, "b_name"), "bank_pic", str(card, "bank_pic")));
			}
			return out;
		});
		s.route("Bank/delbank", c -> {
			Map<String, Object> u = user(c, "user_id");
			Map<String, Object> card = c.store.get("bank_cards", "id", c.need("bank_id"), "银行卡不存在");
			if (!str(u, "id").equals(str(card, "m_id"))) {
				throw new ApiError("银行卡不存在");
			}
			c.store.table("bank_cards").remove(card);
			return new Reply("", "删除成功");
		});
	}

	/** The bank whose card-number prefix (the longest that fits) starts the number, or null. */
	private static Map<String, Object> bankOf(Store store, String number) {
		if (!number.matches("\\d{12,19}")) {
			return null;
		}
		Map<String, Object> best = null;
		for (Map<String, Object> b : store.table("bank_prefixes")) {
			String prefix = str(b, "prefix");
			if (number.startsWith(prefix) && (best == null || prefix.length() > str(best, "prefix").length())) {
				best = b;
			}
		}
		return best;
	}
}
