/*
 * Reads the logged-in user's fields from the "LoginUser" preferences, the same file ConfigUtil
 * uses, through the application context from MWSApplication, so no Context argument is needed.
 * String getters return null when a key was never stored, and boolean getters return false. logOut
 * clears only the login flag; the stored user fields remain readable afterwards.
 */
package yf.mws.util;

import android.content.Context;

import yf.mws.application.MWSApplication;

public class UserUtil {

    public static String getCompanyId() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getString("LoginUser", "CompanyId", context);
    }

    public static String getFullName() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getString("LoginUser", "FullName", context);
    }

    /**
     * Falls back to a fixed code when none is stored or the stored value is empty, so it never
     * returns null.
     */
    public static String getMachineCode() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        String code = SharedPrefUtil.getString("LoginUser", "MachineCode", context);
        if (code == null || code.length() == 0) {
            code = "rjhq0001";
        }

        return code;
    }

    public static String getUserName() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getString("LoginUser", "UserName", context);
    }


    public static String getUserType() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getString("LoginUser", "UserType", context);
    }


    public static String getUserId() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getString("LoginUser", "UserId", context);
    }


    //当前用户是否是企业管理员
    public static boolean isAdmin() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getBoolean("LoginUser", "IsAdmin", context);
    }

    //当前是否已登录
    public static boolean isLogined() {
        Context context = MWSApplication.getInstance().getApplicationContext();
        return SharedPrefUtil.getBoolean("LoginUser", "LoginState", context);
    }


    /**
     * Writes LoginState false so isLogined returns false; the name, ids and admin flag are left in
     * place.
     */
    public static void logOut() {
        Context context = MWSApplication.getInstance().getApplicationContext();

        SharedPrefUtil.addBoolean("LoginUser", "LoginState", false, context);
    }
}
