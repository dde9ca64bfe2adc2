/*
 * Holds one page of query rows as an unconverted fastjson JSONArray, plus an integer count that
 * defaults to zero.
 */
package yf.mws.metadata;

import com.alibaba.fastjson.JSONArray;

public class QueryResult {
	private JSONArray rows;
	private int count;

	public JSONArray getRows() {
		return rows;
	}

	public void setRows(JSONArray rows) {
		this.rows = rows;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
