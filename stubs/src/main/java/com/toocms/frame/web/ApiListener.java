// Stand-in for the app framework's HTTP callback: success replies go to onComplete, the others to onError.
package com.toocms.frame.web;

import java.util.Map;

public interface ApiListener {
	void onComplete(String requestUrl, String jsonStr);

	void onError(Map<String, String> errorMap);
}
