/*
 * Holds a static flag that starts false; any class can read it or overwrite it.
 */
package yf.mws.metadata;

public class Constant {
	// 最近一次检查的网络连接状态
	public static boolean NET_STATUS = false;
}
