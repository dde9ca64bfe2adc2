/*
 * Maps image URLs to files in a fixed directory on external storage. Each file is named by its URL
 * with asterisks removed and then URL-encoded. openCache creates the directory and returns an
 * instance only when it is a writable directory with more than 100 MB free. Lookups only test
 * whether the named file exists, and clearing deletes the directory's direct entries.
 */
package yf.mws.imageviewpage.cache;

import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiskCache {
	public static final String DISK_CACHE_DIR = "mws/cache";
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100; // 缓存大小为100M
	private final File mCacheDir;
	
	private DiskCache(File cacheDir) {
		mCacheDir = cacheDir;
	}
	/**
	 * 打开缓存目录，目录不可写或剩余空间不足时返回null
	 * 
	 * @return
	 */
	public static DiskCache openCache() {
		File cacheDir = getDiskCacheDir(DISK_CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Returns null instead of throwing, so callers must check for it. A failed mkdirs also
		// ends here, because the directory check then fails.
		if (!cacheDir.isDirectory() || !cacheDir.canWrite()
				|| Utils.getUsableSpace(cacheDir) <= DISK_CACHE_SIZE) {
			return null;
		}
		return new DiskCache(cacheDir);
	}
	
	/**
	 * 根据uniqueName获取外部存储下的目录
	 * 
	 * @param uniqueName
	 * @return
	 */
	public static File getDiskCacheDir(String uniqueName) {
		final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return new File(cachePath + File.separator + uniqueName);
	}
	
	private static void clearCache(File cacheDir) {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			// Only direct children are removed; File.delete fails on non-empty subdirectories, and
			// its result is ignored.
			files[i].delete();
		}
	}
	
	/**
	 * 获取缓存文件路径
	 * @param url
	 * @return
	 */
	public static String getFilePath(String url) {
		String filePath = null;
		try {
			filePath = URLEncoder.encode(url.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return filePath;
	}
	
	/**
	 * 创建文件路径
	 * @param uniqueName 请求文件路径，URL编码后作为文件名
	 * @return
	 */
	public String createFilePath(File file, String uniqueName) {
		return file.getAbsolutePath() + File.separator + getFilePath(uniqueName);
	}
	
	/**
	 * 创建文件路径， 缓存目录下路径的完整路径
	 * @param uniqueName 请求文件路径，URL编码后作为文件名
	 * @return
	 */
	public String createFilePath(String uniqueName) {
		return createFilePath(mCacheDir, uniqueName);
	}
	/**
	 * 获取文件，不存在时返回null
	 * 
	 * @param uniqueName
	 * @return
	 */
	public String get(String uniqueName) {
		String result = createFilePath(mCacheDir, uniqueName);
		if (!new File(result).exists()) {
			result = null;
		}
		return result;
	}
	
	/**
	 * 检查该文件是否存在
	 * 
	 * @param uniqueName
	 * @return
	 */
	public boolean containsKey(String uniqueName) {
		String fileName = createFilePath(mCacheDir, uniqueName);
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * 清理缓存
	 * 清空外部缓存目录 
	 */
	public void clearCache() {
		clearCache(mCacheDir);
	}
	
	/**
	 * 根据类型清理缓存
	 * @param type 外部存储下的目录名
	 */
	public void clearCache(String type) {
		// type is resolved against the external storage root, not mCacheDir, so
		// clearCache("mws/cache") targets the same directory as clearCache().
		File cacheDir = DiskCache.getDiskCacheDir(type);
		clearCache(cacheDir);
	}
	
	
	
}
