/*
 * Holds a weighing-detail reply. The weighing stays a JSON string and the photos an unconverted
 * array, so readers convert both themselves.
 */
package yf.mws.metadata;

import com.alibaba.fastjson.JSONArray;

public class WeightResult extends OperationResult {
	private String detail; // 磅单,BWeightExt的JSON
	private JSONArray photoRows; // 照片,BFile列表

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public JSONArray getPhotoRows() {
		return photoRows;
	}

	public void setPhotoRows(JSONArray photoRows) {
		this.photoRows = photoRows;
	}
}
