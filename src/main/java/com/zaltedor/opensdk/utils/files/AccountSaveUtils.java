/*
 * Key-value access to the encoded account file owned by AccountFileUtils, using the same key names
 * as ASPUtil so a value can be copied between the two stores. Each call first checks the
 * WRITE_EXTERNAL_STORAGE permission. Without it, setters do nothing, getters return the default
 * and remove returns false. Every read decodes and parses the whole file, and every write rewrites
 * it.
 */
package com.zaltedor.opensdk.utils.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AccountSaveUtils {

    public static final String c2 = "OAuXnbfV";

    /**
     * Writes only when permission is granted and YXSDFileUtil reports the card present; otherwise
     * the value is dropped without any error.
     */
    public static void setString(Context context, String key, String val) {

        boolean isSDExist = YXSDFileUtil.isSdCardExist();

        int permission = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission == PackageManager.PERMISSION_GRANTED && isSDExist){
            AccountFileUtils.getInstance().writeFileByFileNameToSD(context, key, val);
        }
    }

    /**
     * 获取String字符串
     */
    public static String getString(Context context, String key, String defaultVal) {
        // Starts as the default so every failure path below falls back to it.
        String value = defaultVal;
        int permission = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            String json = AccountFileUtils.getInstance().readFileByDir();
            if (TextUtils.isEmpty(json)) {
                return defaultVal;
            } else {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    // getString throws JSONException for a missing key, and the catch leaves value
                    // at the default.
                    value = object.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 根据Key移除数据
     */
    public static boolean remove(Context context, String key) {
        // Rewrites the file without the key and returns true even when the key was absent. False
        // means no permission, an empty file or unparsable content.
        int permission = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            String json = AccountFileUtils.getInstance().readFileByDir();
            if (TextUtils.isEmpty(json)) {
                return false;
            } else {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    object.remove(key);
                    AccountFileUtils.getInstance().writeByFileNameToSD(context,
                            object.toString());
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;

    }

    /**
     * These wrappers use ASPUtil's key constants, which lets AccountFileUtils copy values key by
     * key between the two stores.
     */
    public static String getUsername(Context context) {
        return AccountSaveUtils.getString(context, ASPUtil.Account_User_Name_Key, "");
    }

    public static void setUsername(Context context, String username) {
        setString(context, ASPUtil.Account_User_Name_Key, username);
    }

    /***
     * 获取邮箱
     */
    public static String getEmail(Context context) {
        return AccountSaveUtils.getString(context, ASPUtil.Account_User_Email_Key, "");
    }

    public static void setEmail(Context context, String email) {
        setString(context, ASPUtil.Account_User_Email_Key, email);
    }

    public static String getToken(Context context) {
        return AccountSaveUtils.getString(context, ASPUtil.Account_User_Token_Key, "");
    }

    public static void setToken(Context context, String token) {
        setString(context, ASPUtil.Account_User_Token_Key, token);
    }

    /**
     * 获取最后一次登录的密码
     */
    public static String getPassword(Context context) {
        return AccountSaveUtils.getString(context, ASPUtil.Account_User_Password_Key, "");
    }

    // 保存最后一次登录的密码
    public static void setPassword(Context context, String password) {
        setString(context, ASPUtil.Account_User_Password_Key, password);
    }

    /**
     * 获取用户实名认证惩罚方式
     */
    public static String getUserAuthControl(Context context) {
        // Defaults to "0", the same as the ASPUtil version.
        return AccountSaveUtils.getString(context, ASPUtil.Account_user_auth_control, "0");
    }

    // 保存用户实名认证惩罚方式
    public static void setUserAuthControl(Context context, String authControl) {
        setString(context, ASPUtil.Account_user_auth_control, authControl);
    }

    /**
     * 获取用户实名认证状态
     */
    public static String getUserAuthStatus(Context context) {
        return AccountSaveUtils.getString(context, ASPUtil.Account_user_auth_status,
                "0");
    }

    // 保存用户实名认证状态
    public static void setUserAuthStatus(Context context, String authStatus) {
        setString(context, ASPUtil.Account_user_auth_status, authStatus);
    }
}
