/*
 * Converts a list of strings to JSON array text and back with Jackson, for Room columns. Both
 * directions map null to null, and a Jackson failure is logged and also gives null.
 */
package com.melritix.mytts.database;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.utils.Logger;

import java.io.IOException;
import java.util.List;

public class StringsListConverter {

	@TypeConverter
	public static String toString(List<String> objectList) {
		// A new ObjectMapper is made on every call; no mapper state is kept between conversions.
		ObjectMapper objectMapper = new ObjectMapper();
		String json = null;
		if (objectList != null) {
			try {
				json = objectMapper.writeValueAsString(objectList);
			} catch (JsonProcessingException e) {
				Logger.e(e);
			}
		}
		return json;
	}

	@TypeConverter
	public static List<String> toList(String objectListString) {
		ObjectMapper objectMapper = new ObjectMapper();
		List<String> objects = null;
		if (objectListString != null) {
			try {
				// The anonymous TypeReference keeps the List<String> element type, so entries come
				// back as strings. Text that is not a JSON string array throws, is logged, and
				// yields null.
				objects = objectMapper.readValue(objectListString, new TypeReference<List<String>>() {
				});
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return objects;
	}

}
