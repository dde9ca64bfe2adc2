/*
 * lstTask is a pending list shared by callers and the worker. addTask appends to it under its
 * lock. doTask moves everything queued into a private copy and hands that copy to a new thread,
 * which downloads the images one after another. Each doTask call starts its own thread, so
 * separate batches can download at the same time. When no disk cache is available, images are
 * decoded straight from the network stream and never stored.
 */
package yf.mws.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import yf.mws.imageviewpage.cache.DiskCache;

/**
 * Image download queue. addTask queues a download, or hands back at once an image that is
 * already in the disk cache; doTask downloads the queued images off the main thread and hands
 * each Bitmap (null when the download failed) back on the main thread.
 */
public class DownloadImage {

	public interface ImageCallback {
		// 下载完成
		public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag);

		// 从缓存读取
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<DownloadImageMode> lstTask = new ArrayList<DownloadImageMode>();
	// 没有可用的外部存储时为null,图片不缓存
	private final DiskCache diskCache = DiskCache.openCache();

	public void addTask(String url, ImageView imageView, ImageCallback callback) {
		// A cache hit decodes the file on the calling thread and calls back before addTask
		// returns, so nothing is queued for it.
		String path = diskCache == null ? null : diskCache.get(url);
		if (path != null) {
			// decodeFile gives null for a file it cannot decode, so a cache hit can still hand
			// back a null bitmap.
			callback.imageLoaded(BitmapFactory.decodeFile(path), url);
			return;
		}
		synchronized (lstTask) {
			lstTask.add(new DownloadImageMode(url, imageView, callback));
		}
	}

	public void doTask() {
		final List<DownloadImageMode> tasks;
		synchronized (lstTask) {
			if (lstTask.isEmpty()) {
				return;
			}
			// Copying and clearing under the lock lets addTask keep queuing during this batch. It
			// also keeps any task from being taken by two doTask calls.
			tasks = new ArrayList<DownloadImageMode>(lstTask);
			lstTask.clear();
		}
		new Thread() {
			@Override
			public void run() {
				for (final DownloadImageMode task : tasks) {
					final Bitmap bitmap = download(task.getUrl());
					// Each result is posted as soon as its download ends. Handler runs posts in
					// order, so callbacks arrive in queue order and do not wait for the whole
					// batch.
					handler.post(new Runnable() {
						@Override
						public void run() {
							task.getCallback().imageLoaded(bitmap, task);
						}
					});
				}
			}
		}.start();
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				if (diskCache == null) {
					return BitmapFactory.decodeStream(in);
				}
				// 先写临时文件,完整下载后再改名,缓存中不会留下半个文件
				String path = diskCache.createFilePath(url);
				// The data goes to path plus ".tmp" and is renamed only after the last byte is
				// written, so an interrupted download never sits under the cache name.
				File temp = new File(path + ".tmp");
				OutputStream out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				temp.renameTo(new File(path));
				return BitmapFactory.decodeFile(path);
			} finally {
				// Closes the network stream whether the copy finishes or throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
