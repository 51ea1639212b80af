// Part of the shop server stand-in: sign-up, login, verification codes, messages, company pages and areas.
package shopserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int NEWS_PAGE = 2;

	static void register(ShopServer s) {
		loginApi(s);
		newsApi(s);
		companyApi(s);
		areaApi(s);
		Members.register(s);
	}

	// ---- shared helpers (also used by Members and Catalogue) ----

	/** A reply object from alternating keys and values. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A field as text, or null. */
	static String str(Map<String, Object> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? null : String.valueOf(v);
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	/** The user named by a request parameter (a user id), or a refusal. */
	static Map<String, Object> user(Call c, String param) {
		String id = c.p(param);
		if (empty(id) || "null".equals(id)) {
			throw new ApiError("请先登录");
		}
		return c.store.get("users", "id", id, "用户不存在");
	}

	/** An area id as sent by the app: "false", "" or "null" mean none. */
	static String areaId(String v) {
		return v == null || v.isEmpty() || "false".equals(v) || "null".equals(v) ? "" : v;
	}

	/** The region label "P  C  D" (two spaces, as the area picker writes it) for area ids. */
	static String areaLabel(Store store, String... ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			Map<String, Object> a = empty(id) ? null : store.find("areas", "area_id", id);
			if (a != null) {
				b.append(b.length() == 0 ? "" : "  ").append(str(a, "area_name"));
			}
		}
		return b.toString();
	}

	/** The user's account without its password, as login hands it out. */
	static Map<String, Object> publicUser(Map<String, Object> u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(u);
		m.remove("password");
		return m;
	}

	// ---- verification codes (the SMS gateway stand-in) ----

	@SuppressWarnings("unchecked")
	private static Map<String, String> codes(Store store) {
		Object m = store.value("verify_codes");
		if (m == null) {
			m = new HashMap<String, String>();
			store.put("verify_codes", m);
		}
		return (Map<String, String>) m;
	}

	/** Refuses the request unless the code is the one last sent to that phone. */
	static void checkCode(Call c, String phone, String code) {
		if (empty(code)) {
			throw new ApiError("请输入验证码");
		}
		String sent = codes(c.store).get(phone);
		if (sent == null) {
			throw new ApiError("请先获取验证码");
		}
		if (!sent.equals(code.trim())) {
			throw new ApiError("验证码错误");
		}
	}

	static void useCode(Call c, String phone) {
		codes(c.store).remove(phone);
	}

	static void checkPassword(String pw) {
		if (pw == null || pw.length() < 6 || pw.length() > 15) {
			throw new ApiError("密码位数不得小于6位且不得超过15位");
		}
	}

	private static void loginApi(ShopServer s) {
		s.route("RegisterLogin/login", c -> {
			String account = c.need("account").trim();
			String password = c.need("password");
			Map<String, Object> u = c.store.find("users", "phone", account);
			if (u == null || !password.equals(str(u, "password"))) {
				throw new ApiError("账号或密码错误");
			}
			if ("0".equals(str(u, "status"))) {
				throw new ApiError("账号正在审核中，请耐心等待");
			}
			Map<String, Object> info = publicUser(u);
			// The app keeps the whole top-level reply as the user info and reads "id" from it.
			return new Reply(info, "登录成功", info);
		});
		s.route("RegisterLogin/sendVerify", c -> {
			String phone = c.need("phone").trim();
			String type = c.p("type");
			if (!phone.matches("1\\d{10}")) {
				throw new ApiError("请输入正确的手机号");
			}
			if ("activate".equals(type) && c.store.find("users", "phone", phone) != null) {
				throw new ApiError("该手机号已注册");
			}
			int digits = 4 + RANDOM.nextInt(3);
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < digits; i++) {
				code.append(RANDOM.nextInt(10));
			}
			codes(c.store).put(phone, code.toString());
			ShopServer.LOG.info("SMS verification code for " + phone + " (" + type + "): " + code);
			return new Reply("", "短信已发送");
		});
		s.route("RegisterLogin/check", c -> {
			String phone = c.need("phone").trim();
			checkCode(c, phone, c.p("vc"));
			if ("activate".equals(c.p("type"))) {
				if (c.store.find("users", "phone", phone) != null) {
					throw new ApiError("该手机号已注册");
				}
				verified(c.store).put(phone, "1");
			}
			return new Reply("", "验证通过");
		});
		s.route("RegisterLogin/resetPass", c -> {
			String phone = c.need("account").trim();
			String pw = c.need("xinpassword");
			Map<String, Object> u = c.store.get("users", "phone", phone, "该手机号未注册");
			checkCode(c, phone, c.p("verify"));
			checkPassword(pw);
			u.put("password", pw);
			useCode(c, phone);
			return new Reply("", "密码修改成功");
		});
		s.route("RegisterLogin/register", c -> {
			String phone = c.need("phone").trim();
			String pw = c.need("password");
			if (c.store.find("users", "phone", phone) != null) {
				throw new ApiError("该手机号已注册");
			}
			if (verified(c.store).get(phone) == null) {
				throw new ApiError("请先验证手机号");
			}
			checkPassword(pw);
			String name = c.need("legal_pernm");
			String licence = c.need("business_license_no");
			String idCard = c.fileUrl("photo1");
			String licencePic = c.fileUrl("photo2");
			if (idCard == null || licencePic == null) {
				throw new ApiError("请上传身份证和营业执照照片");
			}
			String referral = c.p("referral_id") == null ? "" : c.p("referral_id");
			if (!referral.isEmpty() && c.store.find("referrers", "referral_id", referral) == null) {
				throw new ApiError("推荐人不存在");
			}
			String province = areaId(c.p("province_id"));
			String city = areaId(c.p("city_id"));
			String district = areaId(c.p("district_id"));
			Map<String, Object> u = obj("phone", phone, "password", pw, "legal_pernm", name,
					"head_pic", c.server.url("img/head" + phone + ".png"), "email", c.p("email"), "sex", null,
					"province", province, "city", city, "district", district,
					"dq_name", areaLabel(c.store, province, city, district),
					"address", c.p("shop_address"), "business_license_no", licence, "referral_id", referral,
					"contact", phone, "id_card_pic", idCard, "license_pic", licencePic,
					// The stand-in approves every shop at once, so the new account can log in.
					"status", "1", "ctime", Members.now());
			String id = c.store.insert("users", u);
			verified(c.store).remove(phone);
			useCode(c, phone);
			return new Reply(obj("id", id), "注册成功");
		});
		s.route("RegisterLogin/referral", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : c.store.table("referrers")) {
				out.add(obj("referral_id", str(r, "referral_id"), "referral_name", str(r, "referral_name")));
			}
			return out;
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> verified(Store store) {
		Object m = store.value("verified_phones");
		if (m == null) {
			m = new HashMap<String, String>();
			store.put("verified_phones", m);
		}
		return (Map<String, String>) m;
	}

	private static void newsApi(ShopServer s) {
		s.route("News/newsCount", c -> {
			int unread = 0;
			String m = c.p("m_id");
			if (!empty(m)) {
				for (Map<String, Object> n : c.store.where("news", "m_id", m)) {
					unread += "1".equals(str(n, "isread")) ? 0 : 1;
				}
			}
			return String.valueOf(unread);
		});
		s.route("News/newsList", c -> {
			String m = c.p("m_id");
			List<Map<String, Object>> rows = empty(m) ? new ArrayList<Map<String, Object>>() : c.store.where("news", "m_id", m);
			rows.sort(Comparator.comparing((Map<String, Object> n) -> str(n, "ctime")).reversed());
			List<Map<String, Object>> page = Store.page(rows, c.p("p"), NEWS_PAGE);
			if (page.isEmpty()) {
				throw new ApiError(rows.isEmpty() ? "暂无消息" : "暂无更多消息");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : page) {
				out.add(news(n));
				n.put("isread", "1"); // shown once in the list, it counts as read
			}
			return out;
		});
		s.route("News/oneNews", c -> {
			Map<String, Object> n = c.store.get("news", "id", c.need("news_id"), "消息不存在");
			n.put("isread", "1");
			return news(n);
		});
		s.route("News/delNews", c -> {
			Map<String, Object> n = c.store.get("news", "id", c.need("news_id"), "消息不存在");
			c.store.table("news").remove(n);
			return new Reply("", "删除成功");
		});
		s.route("News/hphone", c -> obj("kfphone", String.valueOf(c.store.value("hotline"))));
		s.route("News/gainHead", c -> {
			Map<String, Object> u = user(c, "m_id");
			return obj("m_head_pic", str(u, "head_pic"), "name", str(u, "legal_pernm"));
		});
	}

	private static Map<String, Object> news(Map<String, Object> n) {
		return obj("news_id", str(n, "id"), "title", str(n, "title"), "content", str(n, "content"),
				"ctime", str(n, "ctime"), "isread", "1".equals(str(n, "isread")) ? "1" : "0");
	}

	private static void companyApi(ShopServer s) {
		s.route("Company/aboutUs", c -> c.store.value("about_us"));
		s.route("Company/reback", c -> {
			String content = c.p("content");
			if (empty(content)) {
				throw new ApiError("您尚未输入内容哦～");
			}
			c.store.insert("feedback", obj("name_id", c.p("name_id"), "content", content, "ctime", Members.now()));
			return new Reply("", "提交成功，感谢您的反馈");
		});
	}

	private static void areaApi(ShopServer s) {
		s.route("Address/getArea", c -> areas(c.store, "0"));
		s.route("Address/getProvince", c -> areas(c.store, c.need("province_id")));
		s.route("Address/getDistrict", c -> {
			List<Map<String, Object>> out = areas(c.store, c.need("city_id"));
			return out.isEmpty() ? null : out;
		});
	}

	private static List<Map<String, Object>> areas(Store store, String parent) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.where("areas", "parent_id", parent)) {
			out.add(obj("area_id", str(a, "area_id"), "area_name", str(a, "area_name")));
		}
		return out;
	}
}
