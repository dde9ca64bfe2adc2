/*
 * Process-wide static key-value store backed by one unsynchronized HashMap. add replaces any
 * earlier entry, and get returns null both for absent keys and for keys stored with null.
 */
package yf.mws.cache;

import java.util.HashMap;

public class CacheManager {
	private static HashMap map = new HashMap();
	
	public static boolean exist(String key) {
    	return map.containsKey(key);
    }
	
	public static Object get(String key) {
		return map.containsKey(key) ? map.get(key) : null;
    }
	
	public static void add(String key, Object obj) {
    	delete(key);
    	map.put(key, obj);
    }
	
	public static void delete(String key) {
    	if (map.containsKey(key)) {
    		map.remove(key);
    	}
    }
}
