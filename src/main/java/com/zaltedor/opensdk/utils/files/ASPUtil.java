/*
 * Wraps one private SharedPreferences file with typed get and set helpers and fixed key names for
 * account data such as username, email, token, last password and terms version. Every setter opens
 * the file, takes a new editor, stores the value and calls commit, so the write reaches storage
 * before the method returns. The uid/token list is kept as a JSON array string and written both to
 * this preferences file and to the file store behind AccountSaveUtils. The auth-status pair goes
 * through SPUtil instead of this class's file, so those two values live in a different store from
 * the other account keys.
 */
package com.zaltedor.opensdk.utils.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASPUtil
{

    private static final String PREFERENCES_NAME = "sp_ckaccount";
    /**
     * Every setter replaces this with a fresh editor, so it only ever holds the editor of the most
     * recent write and carries no pending changes between calls.
     */
    private static SharedPreferences.Editor mEditor;

    public static final String BASE_KEY = "c";//数据存储通用key前缀
    public static final String Account_Password_Key = "ckaccount_password_list";//密码key，存取用户所有密码
    public static final String Account_User_Email_Key = "ckaccount_user_email";//邮箱
    public static final String Account_User_Token_Key = "ckaccount_user_token";//token
    public static final String Account_User_Password_Key = "ckaccount_user_password";//密码key，存取用户上次登陆密码
    public static final String Account_User_Name_Key = "ckaccount_user_name";//账号名
    public static final String Account_User_List_Key = "ckaccount_user_list";
    public static final String Account_User_USER_ID = "USER_ID";
    public static final String Account_User_WX_lOGIN_ID = "USER_ID_WX";
    public static final String CAccount_User_WX_AUTH_TIME = "WX_AUTH_TIME";
    public static final String Account_IS_SWITCH = "is_switch";
    public static final String Account_user_auth_control = "user_auth_control";
    public static final String Account_user_auth_status = "user_auth_status";
    //服务条款版本号
    public static final String TERMS_VERSION = "terms_version";
    //uid与token对应列表
    public static final String UID_Token= "uid_token";


    /**
     * 保存uid与token，Sp与SD卡都写入Sp中计算出的列表
     */
    @SuppressLint("NewApi")
    public static void setUidAndToken(Context c, String uid,String token)throws JSONException {
        // Current list from this preferences file; an empty string here makes setUid_Token start a
        // new array.
        String json = ASPUtil.getString(c, UID_Token, "");

        String json_uid_token = AccountSaveUtils.getString(c, UID_Token, "");

        JSONArray jsonArray =setUid_Token(uid,token,json);

        setUid_Token(uid,token,json_uid_token);

        ASPUtil.setString(c, UID_Token, jsonArray.toString());
        AccountSaveUtils.setString(c, UID_Token, jsonArray.toString());
    }

    /**
     * Returns a JSON array of {"uid","token"} objects updated for one uid. Empty input gives a
     * one-element array. If the input contains the uid, the matching entry's token is replaced.
     * Otherwise a new entry is appended. Example: [{"uid":"1","token":"a"}] with uid "2" and token
     * "b" yields two entries, with "2" last. Malformed non-empty input makes the JSONArray
     * constructor throw JSONException to the caller.
     */
    private  static JSONArray setUid_Token(String uid, String token,String  uid_token) throws JSONException {
        JSONArray jsonArray;
        JSONObject json;
        if (TextUtils.isEmpty(uid_token)) {
            jsonArray = new JSONArray();

            json = new JSONObject();
            json.put("uid", uid);
            json.put("token", token);
            jsonArray.put(json);


        }else {
            //判断是否有uid
            if (uid_token.contains("\"uid\":\"" + uid + "\"")){
                jsonArray = new JSONArray(uid_token);
                LogUtil.iT("jsonArray","jsonArray1:"+jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    String uid1 = json.getString("uid");
                    if (uid.equals(uid1)) {//uid存在
                        // When the token is unchanged nothing is moved, so the entry keeps its
                        // position.
                        if (!token.equals(json.getString("token"))) {
                            // Swaps the matched entry with the last one: the last element is
                            // copied into slot i, then the updated entry is written to the last
                            // slot. Example with [A,B,C] and A's uid: the result is [C,B,A'], so
                            // the most recently changed uid ends up last.
                            jsonArray.put(i, jsonArray.getJSONObject(jsonArray.length() - 1));
                            json.put("uid",uid);
                            json.put("token",token);
                            jsonArray.put(jsonArray.length() - 1, json);
                        }
                    }
                }

            }else {
                // The uid is absent, so the new pair goes after all existing entries.
                jsonArray = new JSONArray(uid_token);

                json = new JSONObject();
                json.put("uid", uid);
                json.put("token", token);
                jsonArray.put(json);
            }

        }
        return jsonArray;
    }


    /**
     * A null val is stored as an empty string. The key then exists, so getString returns "" for it
     * rather than the caller's default.
     */
    public static void setString(Context context, String key, String val)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        mEditor = sp.edit();

        if (val == null)
        {   // 如果内容为null，则只是Key保留，并无内容
            mEditor.putString(key, "");
        } else
        {
            mEditor.putString(key, val);
        }


        // commit writes synchronously and returns a success flag, which this method does not pass
        // back.
        mEditor.commit();
    }

    
    /**
     * 获取String字符串
     * @param context
     * @param key
     * @param defaultVal
     * @return
     */
    public static String getString(Context context, String key, String defaultVal)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        // defaultVal comes back only when the key was never stored or has been removed; a stored
        // empty string is returned as it is.
        return sp.getString(key, defaultVal);
    }

    
    /**
     * 保存Integer
     * @param context
     * @param key
     * @param val
     */
    public static void setInt(Context context, String key, int val)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        mEditor = sp.edit();
        
        mEditor.putInt(key, val);
        mEditor.commit();
    }
    
    /**
     * 获取Integer
     * @param context
     * @param key
     * @param defaultVal
     * @return
     */
    public static int getInt(Context context, String key, int defaultVal)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        return sp.getInt(key, defaultVal);
    }
    
    ///////////////////////////////////////
    ////////////////其他函数//////////////////
    ///////////////////////////////////////
    /**
     * 根据Key移除数据
     * @param context
     * @param key
     */
    public static boolean remove(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        // Removes the key only from this preferences file; the copy kept through AccountSaveUtils
        // is not touched.
        return sp.edit().remove(key).commit();
    }

    /***
     * @return String 获取用户名
     */
    public static String getUsername(Context context)
    {
        // The getters in this group default to "", so callers cannot tell an unset value from an
        // empty one.
        return ASPUtil.getString(context, Account_User_Name_Key, "");
    }

    public static void setUsername(Context context, String username)
    {
        setString(context, Account_User_Name_Key, username);
    }

    /***
     * @return String 获取邮箱
     */
    public static String getEmail(Context context)
    {   return ASPUtil.getString(context, Account_User_Email_Key, "");
    }
    public static void setEmail(Context context, String email)
    {
        setString(context, Account_User_Email_Key, email);
    }

    public static String getToken(Context context)
    {
        return ASPUtil.getString(context, Account_User_Token_Key, "");
    }

    public static void setToken(Context context, String token)
    {
        setString(context, Account_User_Token_Key, token);
    }

    /**
     * 获取最后一次登录的密码
     * @param context
     * @return
     */
    public static String getPassword(Context context)
    {
        return ASPUtil.getString(context, Account_User_Password_Key, "");
    }

    //保存最后一次登录的密码
    public static void setPassword(Context context, String password)
    {
        setString(context, Account_User_Password_Key, password);
    }

    /**
     * 获取用户实名认证惩罚方式
     * @param context
     * @return
     */
    public static String getUserAuthControl(Context context)
    {
        // Returns "0" until a control value has been saved.
        return ASPUtil.getString(context, Account_user_auth_control, "0");
    }

    //保存用户实名认证惩罚方式
    public static void setUserAuthControl(Context context, String authControl)
    {
        setString(context, Account_user_auth_control, authControl);
    }

    /**
     * 获取用户实名认证状态
     * @param context
     * @return
     */
    public static String getUserAuthStatus(Context context)
    {
        // Reads from SPUtil's store, not from PREFERENCES_NAME, so a value saved under the same
        // key with this class's setString is not seen here.
        return SPUtil.getString(context, Account_user_auth_status, "0");
    }

    //保存用户实名认证状态
    public static void setUserAuthStatus(Context context, String authStatus)
    {
        SPUtil.setString(context, Account_user_auth_status, authStatus);
    }
    //保存服务条款版本号
    public static void setTermsVersion(Context context, int val)
    {
        setInt(context, TERMS_VERSION, val);
    }

    public static int getTermsVersion(Context context)
    {
        // Returns 0 until a terms version has been saved.
        return ASPUtil.getInt(context, TERMS_VERSION,0);
    }
    /**
     * 保存布尔类型的key
     * @param context
     * @param key
     * @param b
     */
    public static void setBoolean(Context context, String key, Boolean b)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        mEditor = sp.edit();

        // b is a Boolean, so a null argument throws NullPointerException when it is unboxed for
        // putBoolean.
        mEditor.putBoolean(key, b);
        mEditor.commit();
    }

    /**
     * 获取布尔类型的key
     * @param context
     * @param key
     * @param defaultVal
     * @return
     */
    public static boolean getBoolean(Context context, String key, Boolean defaultVal)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE);
        // The same unboxing rule applies to a null defaultVal.
        return sp.getBoolean(key, defaultVal);
    }
}
