/*
 * Callbacks that receive the target ImageView together with either the loaded Bitmap or an error
 * notice.
 */
package yf.mws.imageviewpage.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnHandleCacheListener {
	/**
	 * 下载或读取缓存后设置图片
	 * @param imageView
	 * @param bitmap
	 */
	public void onSetImage(ImageView imageView, Bitmap bitmap);

	public void onError(ImageView imageView);
}
