package com.quatazo.app.android.util;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {
	private static final ObjectMapper mapper = new ObjectMapper();

	/** Binds the JSON text to a bean of the given class; throws when it does not fit. */
	public static <T> T parse(String json, Class<T> clazz) throws IOException {
		return mapper.readValue(json, clazz);
	}
}
