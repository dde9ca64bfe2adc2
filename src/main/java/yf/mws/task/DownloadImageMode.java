/*
 * Bundles one queued image download. The fields are set once in the constructor and have no
 * setters. DownloadImage reads the URL to fetch and the callback to report to, then passes the
 * whole object back when the download completes.
 */
package yf.mws.task;

import android.widget.ImageView;

/**
 * 图片下载任务:图片地址,显示图片的控件和下载完成后的回调
 */
public class DownloadImageMode {
	private String url;
	private ImageView imageView;
	private DownloadImage.ImageCallback callback;

	public DownloadImageMode(String url, ImageView imageView, DownloadImage.ImageCallback callback) {
		this.url = url;
		this.imageView = imageView;
		this.callback = callback;
	}

	public String getUrl() {
		return url;
	}

	public DownloadImage.ImageCallback getCallback() {
		return callback;
	}
}
