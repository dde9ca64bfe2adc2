/*
 * Reads and writes two settings kept in the "LoginUser" preferences: the server base URL and a
 * JSON weight string. getServerUrl falls back to a fixed address when nothing or an empty string
 * is stored. Both setters ignore null or empty input, so neither value can be cleared through
 * them.
 */
package yf.mws.util;

import android.content.Context;

import yf.mws.application.MWSApplication;

public class ConfigUtil {



    public static String getJsonWeight(Context context) {
        return SharedPrefUtil.getString("LoginUser", "JsonWeight", context);
    }


    /**
     * Uses the application context from MWSApplication, so it can be called without a Context.
     */
    public static String getServerUrl() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        String url = SharedPrefUtil.getString("LoginUser", "UserServerUrl", context);
        if (url == null || url.length() == 0) {
            url = "http://203.0.113.10";
        }

        return url;
    }

    public static void setServerUrl(Context context, String serverUrl) {
        if (serverUrl != null && serverUrl.length() > 0) {
            SharedPrefUtil.addString("LoginUser", "UserServerUrl", serverUrl, context);
        }
    }

    public static void setJsonWeight(Context context, String weight) {
        if (weight != null && weight.length() > 0) {
            SharedPrefUtil.addString("LoginUser", "JsonWeight", weight, context);
        }
    }


}
