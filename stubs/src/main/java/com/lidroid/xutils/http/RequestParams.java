// Stand-in for xUtils' request parameters: query parameters, and body parameters (text or File).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	public final List<String[]> query = new ArrayList<String[]>();
	public final List<Object[]> body = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, java.io.File file) {
		body.add(new Object[] { name, file });
	}
}
