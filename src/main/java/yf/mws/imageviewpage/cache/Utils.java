/*
 * Wraps File.getUsableSpace, which gives zero when the path names no partition.
 */
package yf.mws.imageviewpage.cache;

import java.io.File;

public class Utils {
	/**
	 * 获取目录所在分区的可用空间(字节)
	 */
	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}
}
