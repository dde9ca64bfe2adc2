/*
 * Holds stateless helpers shared across the app. Only getRequestUrl reads saved configuration. The
 * two caption lookups return their input unchanged, null included, when it names no known kind.
 */
package yf.mws.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.UUID;

public class Utils {

	// 服务器地址加上请求路径
	public static String getRequestUrl(String path) {
		return ConfigUtil.getServerUrl() + path;
	}

	// 32位小写MD5
	public static String getMd5Value(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as ff. %02x
				// pads 10 to 0a, so each of the 16 digest bytes gives exactly two characters, 32
				// in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this only turns the declared
			// checked exceptions into an unchecked one.
			throw new RuntimeException(e);
		}
	}

	// 当前是否有可用的网络连接
	public static boolean getCurrentNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	public static String getGuid() {
		return UUID.randomUUID().toString();
	}

	// 代码类别的名称
	public static String getCodeCaption(String codeType) {
		if ("MeasureType".equals(codeType)) {
			return "称量方式";
		} else if ("MeasureUnit".equals(codeType)) {
			return "计量单位";
		}
		return codeType;
	}

	// 客户类别的名称
	public static String getCustomerTypeCaption(String customerType) {
		if ("Customer".equals(customerType)) {
			return "客户";
		} else if ("Delivery".equals(customerType)) {
			return "客户默认地址";
		} else if ("Receiver".equals(customerType)) {
			return "货主";
		}
		return customerType;
	}
}
