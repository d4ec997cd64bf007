/*
 * Reads string values from a wrapped JSONObject. It returns an empty string or the caller's
 * default when the key is missing or holds JSON null.
 */
package app.network;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper{

	/**
	 * Starts as an empty object, so lookups before setJson return the fallback instead of
	 * throwing.
	 */
	private JSONObject json = new JSONObject();

	public void setJson(JSONObject json){
		this.json = json;
	}

	/**
	 * SneakyThrows lets the checked JSONException escape without a throws clause.
	 */
	@SneakyThrows
	public String getValue(String key){

		// Reached only after setJson(null).
		if(json == null){
			throw new JSONException("You must initialize your Json before parsing data");
		}

		return getStringOrEmpty(json, key);
	}

	@SneakyThrows
	public String getValue(String key, String defaultValue){

		if(json == null){
			throw new JSONException("You must initialize your Json before parsing data");
		}

		return getStringOrDefault(json, key, defaultValue);
	}

	@SneakyThrows
	public static String getStringOrDefault(JSONObject json, String key, String defaultValue){
		String value = defaultValue;

		// Both checks are needed, because has alone is true for a key that holds JSON null.
		if(json.has(key) && !json.isNull(key))
			value = json.getString(key);

		return value;
	}

	public static String getStringOrEmpty(JSONObject json, String key) throws JSONException{
		String value = "";

		if(json.has(key) && !json.isNull(key))
			value = json.getString(key);

		return value;
	}

}
