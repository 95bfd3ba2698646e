/*
 * Holds a request's method name and its parameter map, both assigned only once, in the
 * constructor.
 */
package com.jaltatia.cloudrouter.entity.json;

import com.jaltatia.cloudrouter.entity.CloudRequstHashMap;

public class TPJSONRequestObject {
	private String method;
	private CloudRequstHashMap params;
	
	public TPJSONRequestObject(String method, CloudRequstHashMap params) {
		this.method = method;
		this.params = params;
	}
}
