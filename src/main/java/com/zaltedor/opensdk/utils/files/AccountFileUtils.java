/*
 * Keeps a JSON object of account values in one file under the external storage root, encoded with
 * YXCryptoTools and Base64, and copies values between that file and ASPUtil's preferences. A
 * single instance holds the File handle. A write reads and decodes the whole file, changes one
 * key, then encodes the object and overwrites the whole file. When the stored text can't be
 * parsed, the file is deleted, refilled from the preferences and the write is tried again.
 * writeSpDataToSdCard and writeSDDataToSP move username, password, user list and email in either
 * direction.
 */
package com.zaltedor.opensdk.utils.files;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltedor.opensdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFileUtils {

    private static final String TAG = AccountFileUtils.class.getSimpleName();
    /**
     * Resolved, and created if needed, when the instance is built; null when creation threw.
     */
    private File file = checkOrCreateFile();
    private static AccountFileUtils instance = null;
    public static String c1 = "fS5rftxC";

    /**
     * Field initialisation has already run checkOrCreateFile, so this only retries once when that
     * attempt returned null.
     */
    private AccountFileUtils() {
        if (file == null) {
            file = checkOrCreateFile();
        }
    }

    /**
     * Creates the single instance on first call; every AccountSaveUtils read and write goes
     * through it.
     */
    public static AccountFileUtils getInstance() {
        if (instance == null) {
            instance = new AccountFileUtils();
        }
        return instance;
    }

    /**
     * Adds or replaces one key in the stored object. It checks that storage is mounted and the
     * file exists, then reads and decodes the current text, parses it, puts the key and passes the
     * whole object to writeByFileNameToSD.
     */
    public synchronized void writeFileByFileNameToSD(Context context, String key, String val) {

        // 如果SD卡不存在或无法使用，则无法存储
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }

        if (file == null || !file.exists()) {
            file = checkOrCreateFile();
            // If the file still can't be created, the value is dropped without any error.
            if (file == null || !file.exists()) {
                return;
            }
        }

        String json = readFileByDir();
        try {
            LogUtil.iT(TAG,"file.:" + file.getAbsolutePath());
            JSONObject object;
            // An empty or missing file starts a fresh object, so the first write creates the
            // file's content.
            if (TextUtils.isEmpty(json)) {
                object = new JSONObject();
            } else {
                object  = new JSONObject(json);

            }
            object.put(key, val);
            writeByFileNameToSD(context, object.toString());

        } catch (JSONException e) {
            LogUtil.iT(TAG,"json解析失败");

            // Corrupt content is discarded. After the delete, writeSpDataToSdCard calls
            // AccountSaveUtils setters, which re-enter this method, find the file missing and
            // recreate it. They refill it from the preferences, and then the original key is
            // written again.
            boolean deleted = deleteFileByDir(file.getAbsolutePath());
            if (deleted) {
                writeSpDataToSdCard(context);
                writeFileByFileNameToSD(context, key, val);
            }
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有权限
     * @return
     */
    private boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        boolean hasPermission = perm == PackageManager.PERMISSION_GRANTED;
        LogUtil.iT(TAG,"have android.permission.WRITE_EXTERNAL_STORAGE = " + hasPermission) ;
        return hasPermission;
    }

    /**
     * Replaces the file's entire content with the encoded json instead of merging, so callers must
     * pass the full object.
     */
    public synchronized void writeByFileNameToSD(Context context, String json) {

        if (!hasExternalStoragePermission(context)) {
            return;
        }
        if (file == null || !file.exists()) {
            return;
        }
        OutputStream stream = null;
        try {
            // Encoding runs before the stream opens, so an encoding failure leaves the old content
            // untouched.
            String result = encrypt(json);
            stream = new FileOutputStream(file.getAbsoluteFile());
            stream.write(result.getBytes());

        } catch (JSONException e) {
            LogUtil.iT(TAG,"json解析失败");
            boolean deleted = deleteFileByDir(file.getAbsolutePath());
            if (deleted) {
                writeSpDataToSdCard(context);
            }

            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            CloseStreamUtils.close(stream);
        }

    }

    /**
     * 从Sp中写数据到文件
     */
    public synchronized void writeSpDataToSdCard(Context context) {

        if (!TextUtils.isEmpty(ASPUtil.getUsername(context))) {
            AccountSaveUtils.setUsername(context, ASPUtil.getUsername(context));
        }

        if (!TextUtils.isEmpty(ASPUtil.getPassword(context))) {
            AccountSaveUtils.setPassword(context, ASPUtil.getPassword(context));
        }

        if (!TextUtils.isEmpty(ASPUtil.getString(context, ASPUtil.Account_User_List_Key, ""))) {
            AccountSaveUtils.setString(context, ASPUtil.Account_User_List_Key, ASPUtil.getString(context, ASPUtil.Account_User_List_Key, ""));
        }

        if (!TextUtils.isEmpty(ASPUtil.getEmail(context))) {
            AccountSaveUtils.setEmail(context, ASPUtil.getEmail(context));
        }
    }

    /**
     * 从SD卡写数据到Sp中
     */
    public synchronized void writeSDDataToSP(Context context) {

        if (TextUtils.isEmpty(ASPUtil.getUsername(context))) {
            if (!TextUtils.isEmpty(AccountSaveUtils.getUsername(context))) {
                ASPUtil.setUsername(context, AccountSaveUtils.getUsername(context));
            }
        }

        if (TextUtils.isEmpty(ASPUtil.getPassword(context))) {
            if (!TextUtils.isEmpty(AccountSaveUtils.getPassword(context))) {
                ASPUtil.setPassword(context, AccountSaveUtils.getPassword(context));
            }
        }

        if (TextUtils.isEmpty(ASPUtil.getString(context, ASPUtil.Account_User_List_Key, ""))) {
            if (!TextUtils.isEmpty(AccountSaveUtils.getString(context, ASPUtil.Account_User_List_Key, ""))) {
                ASPUtil.setString(context, ASPUtil.Account_User_List_Key, AccountSaveUtils.getString(context, ASPUtil.Account_User_List_Key, ""));
            }
        }

        if (TextUtils.isEmpty(ASPUtil.getEmail(context))) {
            if (!TextUtils.isEmpty(AccountSaveUtils.getEmail(context))) {
                ASPUtil.setEmail(context, AccountSaveUtils.getEmail(context));
            }
        }
    }

    // 检查是否存在该文件，不存在则创建
    private File checkOrCreateFile() {
        try {
            String filePath = "yxsdk";// 特定目录名称
            String fileName = "yxAccount.yx";// 文件名称
            String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + filePath
                    + File.separator;// 拼接特定目录名称进路径中
            File path = new File(pathName);
            File file = new File(path, fileName);
            LogUtil.iT(TAG,"file:" + file.getAbsolutePath());

            if (!path.exists()) {
                LogUtil.iT(TAG,"创建文件夹");
                path.mkdir();
            }

            if (!file.exists()) {
                LogUtil.iT(TAG,"yxAccount.yx创建文件");
                file.createNewFile();

            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断文件是否存在
     */
    public Boolean checkFileExist(String fileAbsolutePath) {
        File file = new File(fileAbsolutePath);
        return file.exists();
    }

    /**
     * Reads the raw file in 1024-byte chunks and then decodes it. A null or missing file gives "".
     * If decoding throws, the still-encoded text is returned, and callers then fail to parse it as
     * JSON.
     */
    public synchronized String readFileByDir() {
        String result = "";
        if (file == null) {
            LogUtil.iT(TAG,"文件未创建，没有申请到write权限");
            return "";
        }
        if (file.exists()) {
            LogUtil.iT(TAG,"文件已创建，file:" + file.getAbsolutePath());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                StringBuffer sb = new StringBuffer();
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    // Each chunk becomes a String in the platform default charset. The content is
                    // Base64 text, so chunk boundaries can't split a multi-byte character.
                    sb.append(new String(buffer, 0, len));
                }
                result = sb.toString();
            } catch (FileNotFoundException e1) {
            } catch (IOException e) {
            } finally {
                CloseStreamUtils.close(fis);
            }
        }
        LogUtil.iT(TAG,"result:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                result = decrypt(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 读取到的内容
        return result;
    }

    /**
     * Reverses encrypt: Base64 text to bytes, then the YXCryptoTools decode, then UTF-8 text.
     */
    private String decrypt(String content) throws Exception, UnsupportedEncodingException {
        byte[] bytes = Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
        bytes = YXCryptoTools.ees3DecodeECB(bytes);

        return new String(bytes, "UTF-8");
    }

    /**
     * The UTF-8 bytes of the JSON go through YXCryptoTools. The result is Base64 with DEFAULT
     * flags, which breaks long output into lines that decode accepts.
     */
    private String encrypt(String json) throws Exception, UnsupportedEncodingException {
        byte[] encrypted = YXCryptoTools.des3EncodeECB(json.getBytes("UTF-8"));
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }

    /**
     * Reads any file as plain text, joining lines with no separator and without decoding; a
     * missing file or a read error gives "".
     */
    public String readFileByDir(String fileAbsolutePath) {
        String result = "";
        File file = new File(fileAbsolutePath);

        String path = file.getAbsolutePath();
        file = new File(path);
        if (file.exists()) {
            FileInputStream fileIS = null;
            BufferedReader buf = null;
            try {
                fileIS = new FileInputStream(path);

                StringBuffer sb = new StringBuffer();
                buf = new BufferedReader(new InputStreamReader(fileIS));
                String readString = new String();
                while ((readString = buf.readLine()) != null) {
                    sb.append(readString);
                }
                result = sb.toString();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {

            } finally {
                CloseStreamUtils.close(fileIS);
                CloseStreamUtils.close(buf);
            }
        }
        return result;
    }

    /**
     * 根据路径删除指定的目录或文件，存在时返回true
     */
    public Boolean deleteFileByDir(String fileAbsolutePath) {
        Boolean result = false;
        File file = new File(fileAbsolutePath);
        String path = file.getAbsolutePath();
        file = new File(path);
        if (file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }

}
