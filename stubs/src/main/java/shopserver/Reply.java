// Part of the shop server stand-in: a success reply's data with its message.
package shopserver;

import java.util.Map;

class Reply {
	final Object data;
	final String message;
	/** Extra top-level keys of the reply beside flag, message and data (null when none). */
	final Map<String, Object> top;

	Reply(Object data, String message) {
		this(data, message, null);
	}

	Reply(Object data, String message, Map<String, Object> top) {
		this.data = data;
		this.message = message;
		this.top = top;
	}
}
