/*
 * Callbacks for a download's lifecycle: start, progress updates, the finished file, or failure.
 */
package yf.mws.imageviewpage.cache;

import java.io.File;

public interface OnDownloadListener {
	/**
	 * 开始下载时执行
	 */
	public void onStart();

	public void onProgress(int progress);

	public void onFinish(File result);

	public void onError();

}
