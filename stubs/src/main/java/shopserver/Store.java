// Part of the shop server stand-in: the server's state, kept in memory and seeded from shop-data.json.
package shopserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** Tables are the data file's arrays of rows; values are its other top-level entries. */
	private final Map<String, Object> data;

	private Store(Map<String, Object> data) {
		this.data = data;
	}

	static Store load() {
		return new Store(read("shop-data.json"));
	}

	private static Map<String, Object> read(String file) {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
			return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
					.fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {
					}.getType());
		} catch (Exception e) {
			throw new IllegalStateException(file, e);
		}
	}

	/** The rows of a table, created empty when the data file has none. */
	@SuppressWarnings("unchecked")
	List<Map<String, Object>> table(String name) {
		Object rows = data.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			data.put(name, rows);
		}
		return (List<Map<String, Object>>) rows;
	}

	/** A top-level value of the data file that is not a table (e.g. a text or an object). */
	Object value(String name) {
		return data.get(name);
	}

	void put(String name, Object value) {
		data.put(name, value);
	}

	/** The rows whose field equals the value (compared as text). */
	List<Map<String, Object>> where(String table, String field, String value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(field)).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field equals the value, or null. */
	Map<String, Object> find(String table, String field, String value) {
		List<Map<String, Object>> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Like find, but refuses the request with the message when there is no such row. */
	Map<String, Object> get(String table, String field, String value, String message) {
		Map<String, Object> row = find(table, field, value);
		if (row == null) {
			throw new ApiError(message);
		}
		return row;
	}

	/** Adds a row with the next free numeric id (as text) and returns that id. */
	String insert(String table, Map<String, Object> row) {
		long max = 0;
		for (Map<String, Object> r : table(table)) {
			max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
		}
		String id = String.valueOf(max + 1);
		row.put("id", id);
		table(table).add(row);
		return id;
	}

	/** One page of rows (p is 1-based, as the app sends it). */
	static <T> List<T> page(List<T> rows, String p, int size) {
		int page = p == null ? 1 : Math.max(1, Integer.parseInt(p));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
