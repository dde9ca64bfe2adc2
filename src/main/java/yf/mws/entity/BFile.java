/*
 * Holds the address of a full-size photo and of its thumbnail. Being Serializable lets a list of
 * these travel as an Intent extra, which is how the photo viewer receives them.
 */
package yf.mws.entity;

import java.io.Serializable;

public class BFile implements Serializable {
	private String fileUrl; // 原图地址
	private String thumbnailUrl; // 缩略图地址

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
