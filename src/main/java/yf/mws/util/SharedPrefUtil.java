/*
 * Thin wrappers over private SharedPreferences files chosen by sharedName. Writes commit
 * synchronously on the calling thread, and reads of a missing key yield null or false.
 */
package yf.mws.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {


	// 保存字符串
	public static void addString(String sharedName, String key, String value, Context context) {
		SharedPreferences shared = context.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	// 保存布尔
	public static void addBoolean(String sharedName, String key, boolean value, Context context) {
		SharedPreferences shared = context.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}


	//获取布尔值
	public static boolean getBoolean(String sharedName, String key, Context context) {
		SharedPreferences shared = context.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		// A missing key and a stored false both give false, so callers cannot tell them apart.
		if (shared.contains(key)) {
			return shared.getBoolean(key, false);
		} else {
			return false;
		}
	}

	// 获取值
	public static String getString(String sharedName, String key, Context context) {
		SharedPreferences shared = context.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		// A missing key returns null; a present key is read with a null default.
		if (shared.contains(key)) {
			return shared.getString(key, null);
		} else {
			return null;
		}
	}
}
