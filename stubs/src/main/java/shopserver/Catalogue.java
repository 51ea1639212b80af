// Part of the shop server stand-in: home page, categories, goods lists, search and filters.
package shopserver;

import static shopserver.Accounts.empty;
import static shopserver.Accounts.obj;
import static shopserver.Accounts.str;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalogue {
	private static final int GOODS_PAGE = 6;
	private static final int HOME_GOODS = 6;

	static void register(ShopServer s) {
		s.route("Index/index", c -> {
			List<Map<String, Object>> adverts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : c.store.table("adverts")) {
				adverts.add(obj("ad_pic", str(a, "ad_pic")));
			}
			Map<String, Object> out = obj("advert", adverts);
			String[] names = {"first", "second", "third"};
			for (int i = 0; i < names.length; i++) {
				Map<String, Object> m = c.store.find("modules", "module_id", String.valueOf(i + 1));
				List<Map<String, Object>> goods = moduleGoods(c.store, m);
				if (i == 2) {
					sort(goods, "sales"); // the hot-sale strip
				}
				List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> g : goods.subList(0, Math.min(HOME_GOODS, goods.size()))) {
					shown.add(obj("goods_id", str(g, "id"), "goods_img", str(g, "goods_img"),
							"img_title", str(g, "img_title"), "price", str(g, "price")));
				}
				out.put(names[i] + "_module", str(m, "module_name"));
				out.put(names[i] + "_module_id", str(m, "module_id"));
				out.put(names[i] + "_goods", shown);
			}
			return out;
		});
		s.route("Index/apply", c -> {
			// Transfer goods: the applications (table changes, kept by the order part) still on offer.
			Map<String, Object> m = c.store.find("modules", "module_id", "4");
			List<Map<String, Object>> offers = c.store.where("changes", "status", "6");
			Collections.reverse(offers);
			List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ch : offers.subList(0, Math.min(HOME_GOODS, offers.size()))) {
				Map<String, Object> g = c.store.find("goods", "id", str(ch, "goods_id"));
				if (g != null) {
					shown.add(obj("apply_id", str(ch, "id"), "goods_img", str(g, "goods_img"),
							"img_title", str(g, "img_title"), "apply_price", str(ch, "price")));
				}
			}
			return obj("first_module", str(m, "module_name"), "first_module_id", str(m, "module_id"), "four_goods", shown);
		});
		s.route("Index/space", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sp : c.store.table("spaces")) {
				out.add(obj("id", str(sp, "id"), "img_url", str(sp, "img_url")));
			}
			return out;
		});

		s.route("Classification/className", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> k : c.store.table("categories")) {
				out.add(obj("id", str(k, "id"), "sorting_item", str(k, "sorting_item")));
			}
			return out;
		});
		s.route("Classification/subShoes", c -> {
			// Sub-categories of one category, grouped under their group title; none at all → null.
			Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<String, List<Map<String, Object>>>();
			for (Map<String, Object> sub : c.store.where("subcategories", "fication_id", c.need("fication_id"))) {
				groups.computeIfAbsent(str(sub, "dsubname"), k -> new ArrayList<Map<String, Object>>())
						.add(obj("sub_id", str(sub, "sub_id"), "sub_name", str(sub, "sub_name"), "sub_img", str(sub, "sub_img")));
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			groups.forEach((title, list) -> out.add(obj("dsubname", title, "list", list)));
			return out.isEmpty() ? null : out;
		});
		s.route("Classification/subGoodslist", c -> {
			String sub = c.need("sub_id");
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : c.store.table("goods")) {
				if (sub.equals(str(g, "sub_id"))) {
					goods.add(g);
				}
			}
			return listPage(c, goods);
		});

		s.route("Moreshop/moreShop", c -> {
			Map<String, Object> m = c.store.get("modules", "module_id", c.need("module_id"), "该模块不存在");
			return listPage(c, moduleGoods(c.store, m));
		});
		s.route("Moreshop/moreSpace", c -> {
			Map<String, Object> sp = c.store.get("spaces", "id", c.need("space_id"), "该广告不存在");
			return listPage(c, idGoods(c.store, sp.get("goods_ids")));
		});

		s.route("Searchshop/searchShop", c -> listPage(c, search(c.store, c.p("goods_name"))));
		s.route("Searchshop/showFiilter", c -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("brand", c.store.table("brands"));
			out.put("color", c.store.table("colors"));
			out.put("size", c.store.table("sizes"));
			out.put("materials", c.store.table("materials"));
			out.put("linmaterial", c.store.table("linmaterials"));
			out.put("solematerial", c.store.table("solematerials"));
			out.put("topstyle", c.store.table("topstyles"));
			out.put("heelclass", c.store.table("heelclasses"));
			out.put("season", c.store.table("seasons"));
			List<Map<String, Object>> fication = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> k : c.store.table("categories")) {
				fication.add(obj("id", str(k, "id"), "sorting_item", str(k, "sorting_item")));
			}
			out.put("fication", fication);
			return out;
		});
		s.route("Searchshop/bigClass", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sub : c.store.where("subcategories", "fication_id", c.need("fication_id"))) {
				out.add(obj("sub_id", str(sub, "sub_id"), "sub_name", str(sub, "sub_name")));
			}
			return out;
		});
		s.route("Searchshop/filterShop", c -> listPage(c, filter(c)));
	}

	// ---- goods lists ----

	/** A goods list page as the list screens read it: [] for an empty first page, null past the last page. */
	private static List<Map<String, Object>> listPage(Call c, List<Map<String, Object>> goods) {
		sort(goods, c.p("order"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Store.page(goods, empty(c.p("p")) ? null : c.p("p"), GOODS_PAGE)) {
			out.add(obj("goods_id", str(g, "id"), "goods_img", str(g, "goods_img"), "img_title", str(g, "img_title"),
					"price", str(g, "price"), "goods_sales", str(g, "sales")));
		}
		boolean firstPage = empty(c.p("p")) || Integer.parseInt(c.p("p")) <= 1;
		return out.isEmpty() && !firstPage ? null : out;
	}

	private static void sort(List<Map<String, Object>> goods, String order) {
		Comparator<Map<String, Object>> byId = Comparator.comparing(g -> Long.parseLong(str(g, "id")));
		Comparator<Map<String, Object>> cmp;
		if ("sales".equals(order)) {
			cmp = Comparator.comparing((Map<String, Object> g) -> Long.parseLong(str(g, "sales"))).reversed();
		} else if ("ctime".equals(order)) {
			cmp = Comparator.comparing((Map<String, Object> g) -> str(g, "ctime")).reversed();
		} else if ("up_price".equals(order)) {
			cmp = Comparator.comparing(g -> new BigDecimal(str(g, "price")));
		} else if ("down_price".equals(order)) {
			cmp = Comparator.comparing((Map<String, Object> g) -> new BigDecimal(str(g, "price"))).reversed();
		} else {
			cmp = byId; // "", "good_id" and anything else: catalogue order
		}
		goods.sort(cmp.thenComparing(byId));
	}

	private static List<Map<String, Object>> moduleGoods(Store store, Map<String, Object> module) {
		return idGoods(store, module == null ? null : module.get("goods_ids"));
	}

	/** The goods named by a list of ids, in that order. */
	private static List<Map<String, Object>> idGoods(Store store, Object ids) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (ids instanceof List) {
			for (Object id : (List<?>) ids) {
				Map<String, Object> g = store.find("goods", "id", String.valueOf(id));
				if (g != null) {
					out.add(g);
				}
			}
		}
		return out;
	}

	/** Goods whose name, second line, sub-category, category or brand contains the text ("" → all goods). */
	private static List<Map<String, Object>> search(Store store, String text) {
		String q = text == null ? "" : text.trim();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : store.table("goods")) {
			String hay = str(g, "img_title") + " " + str(g, "xin_title") + " "
					+ str(store.find("subcategories", "sub_id", str(g, "sub_id")), "sub_name") + " "
					+ str(store.find("categories", "id", str(g, "fication_id")), "sorting_item") + " "
					+ str(store.find("brands", "brand_id", str(g, "brand_id")), "brand_name");
			if (q.isEmpty() || hay.contains(q)) {
				out.add(g);
			}
		}
		return out;
	}

	private static List<Map<String, Object>> filter(Call c) {
		Store store = c.store;
		// The scope the filter screen was opened from: a module, an ad space, a sub-category or a search.
		List<Map<String, Object>> scope;
		if (!empty(c.p("module_id"))) {
			scope = moduleGoods(store, store.find("modules", "module_id", c.p("module_id")));
		} else if (!empty(c.p("space_id"))) {
			Map<String, Object> sp = store.find("spaces", "id", c.p("space_id"));
			scope = idGoods(store, sp == null ? null : sp.get("goods_ids"));
		} else if (!empty(c.p("x_sub_id"))) {
			scope = new ArrayList<Map<String, Object>>(store.where("goods", "sub_id", c.p("x_sub_id")));
		} else {
			scope = search(store, c.p("goods_name"));
		}
		BigDecimal low = price(c.p("start_price")), high = price(c.p("end_price"));
		String sub = c.p("sub_id");
		String color = name(store, "colors", "color_id", c.p("color_id"), "color_name");
		String size = name(store, "sizes", "size_id", c.p("size_id"), "shop_size");
		List<String> seasons = new ArrayList<String>();
		String seasonIds = c.p("season_id");
		if (!empty(seasonIds) && seasonIds.trim().startsWith("[")) {
			for (String id : new Gson().fromJson(seasonIds, String[].class)) {
				String n = name(store, "seasons", "season_id", id, "season_name");
				if (n != null) {
					seasons.add(n);
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : scope) {
			BigDecimal p = new BigDecimal(str(g, "price"));
			boolean ok = (low == null || p.compareTo(low) >= 0) && (high == null || p.compareTo(high) <= 0)
					// sub_id is a second-level sub_id, or a first-level category id for "all of X"
					&& (empty(sub) || sub.equals(str(g, "sub_id"))
							|| store.find("subcategories", "sub_id", sub) == null && sub.equals(str(g, "fication_id")))
					&& same(c, g, "heelclass_id", "hell_id") && same(c, g, "brand_id", "brand_id")
					&& same(c, g, "materials_id", "materials_id") && same(c, g, "lining_material_id", "lining_material_id")
					&& same(c, g, "sole_material_id", "sole_material_id") && same(c, g, "topstyle_id", "topstyle_id")
					&& (empty(c.p("color_id")) || listHas(g.get("color_name"), color))
					&& (empty(c.p("size_id")) || listHas(g.get("size_name"), size));
			if (ok && !seasons.isEmpty()) {
				ok = false;
				for (String n : seasons) {
					ok |= String.valueOf(g.get("season_name")).contains(n);
				}
			}
			if (ok) {
				out.add(g);
			}
		}
		return out;
	}

	private static BigDecimal price(String v) {
		try {
			return empty(v) ? null : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			throw new ApiError("价格格式不正确");
		}
	}

	/** An id parameter left empty, or equal to the goods' field. */
	private static boolean same(Call c, Map<String, Object> g, String param, String field) {
		String v = c.p(param);
		return empty(v) || v.equals(str(g, field));
	}

	private static String name(Store store, String table, String idField, String id, String nameField) {
		return empty(id) ? null : str(store.find(table, idField, id), nameField);
	}

	private static boolean listHas(Object list, String value) {
		return value != null && list instanceof List && ((List<?>) list).contains(value);
	}
}
