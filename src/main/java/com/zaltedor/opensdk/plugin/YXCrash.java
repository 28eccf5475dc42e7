/*
 * Captures uncaught exceptions, turns them into JSON crash reports and posts them to an event
 * endpoint. Reports that fail or are interrupted are kept in preferences as one string, a
 * formatted date followed by "--" and a JSON array, and init retries them. init must run first: it
 * fills the device fields, installs this object as the default uncaught-exception handler while
 * keeping the previous one, creates the preferences helper and starts a thread that re-uploads any
 * stored array. On a crash, handleException builds and stores the report on a new thread and calls
 * upLoadInfo, while uncaughtException waits and then rewrites whatever is left in the shared list
 * before killing the process. cpSaveCrashInfo sends errors supplied by the game through
 * UpLoadAsyTask, whose current report is held in pendingReport so that the onStop callback can
 * store it.
 */
package com.zaltedor.opensdk.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.YXApplication;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.database.YXUploadEventRunable;
import com.zaltedor.opensdk.utils.DeviceInfo;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.TimeUtils;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.files.YXPreferencesHelper;
import com.zaltedor.opensdk.utils.net.YXHttpPostUtil2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXCrash implements Thread.UncaughtExceptionHandler {
    private static final String TAG = YXCrash.class.getSimpleName();
    private static YXCrash instance;
    private YXCrash() {
    }

    public static YXCrash getInstance() {
        if (instance == null) {
            instance = new YXCrash();
        }
        return instance;
    }

    /**
     * Handler that was installed before init ran, kept so that throwables this object does not
     * handle can be passed on to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Preferences key whose value is the pending reports, written as a date, then "--", then a
     * JSON array string.
     */
    private static final String EXTRA_MSG_KEY = "error_msg";
    private static final String ERROR_LOG = "error_log";
    private YXPreferencesHelper mPreferencesHelper;
    /**
     * Report that UpLoadAsyTask is currently sending; the onStop callback stores it if it is still
     * set, and it is cleared once it is accepted or stored.
     */
    private JSONObject pendingReport;
    /**
     * Taken from the SDK when the singleton is built; if it is null, uncaughtException skips the
     * upload and the wait and kills the process straight away.
     */
    private Context mContext = YXSDK.getInstance().getApplication();

    /**
     * Start time of the current launch, loaded from preferences by getDeviceInfo; used for the d8
     * elapsed value and for timing uploads when no crash has happened.
     */
    private long currentTimeMillis;
    private long first_startup_time;
    private String imei;
    private String android_id;
    private String os_version_name;
    private String lang;
    private String version_name;
    private int version_code;
    private String phone_model;
    private String cpu_info;
    private String mem_info;
    private String cp_roleid;
    private String cp_serverId;
    private String net_type;
    /**
     * Built once per instance from Constants.getEvent_Url(); every report, stored or
     * game-supplied, is posted here.
     */
    private String url = Constants.getEvent_Url()+"/api/z/e?v=1";
    /**
     * Zero until uncaughtException runs, and upLoadInfo then times the upload from the stored
     * launch time instead.
     */
    private long crashStart;
    private String sdk_version_sdk;
    private String sdk_version_account;
    private String sdk_version_pay;

    /**
     * 初始化
     */
    public void init() {
        //判断是否开启了异常收集
        if(YXSDK.getInstance().getSDKParams().getInt("openCrash") == 1){
            LogUtil.iT(TAG, "init()");
            // Device fields are read once here and reused by every report that getBaseData builds;
            // if init is skipped they stay null or zero.
            getDeviceInfo();
            // The previous handler is saved before this object replaces it, so that cases this
            // object leaves unhandled still reach it.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mPreferencesHelper = new YXPreferencesHelper(YXSDK.getInstance().getApplication(), ERROR_LOG);
            // A non-empty value means reports from an earlier run were never confirmed by the
            // server.
            final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
            LogUtil.iT(TAG, "msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
                // The retry runs on its own thread because upLoadInfo makes blocking HTTP posts.
                new Thread() {
                    @Override
                    public void run() {
                        // The date is only logged. The split with a limit of 2 keeps any "--"
                        // inside the JSON text, so "D--[{...}]" gives "D" and the array text. A
                        // value without "--" makes index 1 throw ArrayIndexOutOfBoundsException,
                        // which ends this thread.
                        String errorDate = msg.split("--")[0];
                        String errorMsg = msg.split("--", 2)[1];
                        LogUtil.iT(TAG, "errDate:" + errorDate);
                        LogUtil.iT(TAG, "errorMsg:" + errorMsg);

                        try {
                            JSONArray json = new JSONArray(errorMsg);
                            LogUtil.iT(TAG, "json:" + json);
                            if (json != null) {
                                upLoadInfo(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }
            //在onStop时把尚未上传成功的错误信息保存到SP中
            YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onStop() {
                    super.onStop();
                    LogUtil.iT(TAG, "onStop json:" + pendingReport);
                    // A report that UpLoadAsyTask has not finished with is stored here, so that
                    // the next init retries it.
                    if (pendingReport != null) {
                        saveCrashInfoTOSP(YXSDK.getInstance().getApplication(), pendingReport);
                    }

                }
            });
        }

        // This line sits outside the openCrash check, so it logs even when collection is off;
        // currentTimeMillis is zero if getDeviceInfo did not run.
        LogUtil.iT(TAG, "YXCrash-初始化时间：" + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Recorded so that upLoadInfo can log how long the crash upload took.
        crashStart = System.currentTimeMillis();
        LogUtil.iT(TAG, "crashStart:" + crashStart);
        // handleException returns true for any non-null throwable after starting its own upload
        // thread, so the crash is handled here whenever init captured a previous handler.
        if (handleException(ex) && mDefaultHandler != null) {
            LogUtil.iT(TAG, "处理异常");
            // Without a context no main-thread Handler can be created, so the activity is finished
            // and the process ends at once.
            if (mContext == null) {
                if (YXSDK.getInstance().getContext() != null) {
                    YXSDK.getInstance().getContext().finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return;
            }
            // The event upload starts from this thread, which may be the main thread that sleeps below.
            try {
                Handler mHandler = new Handler(mContext.getMainLooper());
                YXUploadEventRunable uploadEventRunable = new YXUploadEventRunable(
                        mHandler, mContext);
                // run is called directly rather than on a new thread; the three-second sleep that
                // follows gives the upload thread started by handleException time to post before
                // the process is killed.
                uploadEventRunable.run();
                //线程睡眠需要结合网络连接的请求时间设置
                Thread.sleep(3000L);
            } catch (Exception e) {
                LogUtil.iT(TAG, "error : " + e);
            }
            // list holds whatever upLoadInfo has not yet removed as accepted; when it is non-empty
            // it overwrites the stored value, so reports already accepted are not sent again, and
            // when it is empty the stored value is left as it is.
            if (list.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    array.put(list.get(i));
                }
                //把当前时间和未上传的崩溃json数组一起保存到SP中，等待下次再传
                String currDate = TimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + array.toString());
            }

            if (YXSDK.getInstance().getContext() != null) {
                YXSDK.getInstance().getContext().finish();
            }
            // The activity is finished and the process killed here, so control never returns to
            // the previous handler.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        } else {
            LogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
            mDefaultHandler.uncaughtException(thread, ex);
        }

    }


    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable ex) {
        // A null throwable is not handled here and is passed to the previous handler.
        if (ex == null) {
            LogUtil.iT(TAG, "Throwable StackTrace is null");
            return false;
        }

        // Building, storing and uploading the report all happen off the crashing thread; the
        // caller waits for them only through the fixed sleep in uncaughtException.
        new Thread() {

            @Override
            public void run() {
                LogUtil.iT(TAG, "new Thread_start--ex：" + ex);
                // saveCrashInfo returns the stored reports plus this crash, so every pending
                // report is written to preferences before the upload starts; if the process dies
                // during the upload, the next init retries them.
                JSONArray json = saveCrashInfo(mContext, ex);
                if (json != null) {
                    //把当前时间和崩溃的json数组一起保存到SP中，等待下次再传
                    String currDate = TimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                    mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + json.toString());
                    try {
                        upLoadInfo(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.iT(TAG, "new Thread_end--ex:" + ex);
            }

        }.start();
        // Returns true as soon as the thread is started, whatever the upload later does.
        return true;
    }

    /**
     * Shared working list of the reports being uploaded; upLoadInfo fills it and removes accepted
     * entries, and uncaughtException reads it to decide what to store again.
     */
    ArrayList<JSONObject> list = new ArrayList<JSONObject>();

    /**
     * 上传异常数据
     *
     * @param json 要上传的json
     * @throws JSONException
     */
    private void upLoadInfo(JSONArray json) throws JSONException {
        LogUtil.iT(TAG, "json:" + json.toString());
        LogUtil.iT(TAG, "json.length:" + json.length());
        // The list is cleared first so that it holds only this array; each element must be a
        // JSONObject, or the cast throws ClassCastException.
        list.clear();
        for (int i = 0; i < json.length(); i++) {
            JSONObject request = (JSONObject) json.get(i);
            list.add(request);
        }
        // Posts the reports one at a time. An accepted report is removed and i is stepped back, so
        // the next report, now at the same index, is not skipped. Example: with three reports and
        // the first accepted, i goes from 0 to -1 and back to 0 for the former second report.
        // Rejected reports stay in the list.
        for (int i = 0; i < list.size(); i++) {
            String result = YXHttpPostUtil2.sendPost(url, list.get(i));
            LogUtil.iT(TAG, "发送请求的结果,result:" + result);
            JSONObject jsonResult;
            try {
                jsonResult = new JSONObject(result);
            } catch (JSONException e) {
                // A response that does not parse becomes an empty object, so its code is "" and
                // the report counts as failed.
                jsonResult = new JSONObject();
            }
            String code = jsonResult.optString("code");
            if ("0".equals(code)) {
                LogUtil.iT(TAG, "上传成功：" + list.get(i));
                if (list.size() > 0) {
                    list.remove(i);
                }
                // When the last report is accepted the stored value is removed, so nothing is
                // retried at the next init; elapsed time is measured from the crash or, if there
                // was none, from the stored launch time.
                if (list.size() == 0) {
                    mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
                    long endTimes = System.currentTimeMillis();
                    long times = 0;
                    if (crashStart == 0) {
                        times = endTimes - currentTimeMillis;
                    } else {
                        times = endTimes - crashStart;
                    }
                    LogUtil.iT(TAG, "上传完毕:" + endTimes);
                    LogUtil.iT(TAG, "上传需要的时间:" + times);
                }
                i--;
            } else {
                LogUtil.iT(TAG, "上传失败：" + result);
            }
        }
    }


    /**
     * 把本次崩溃信息追加到SP中已保存的错误信息后面
     *
     * @param context
     * @param ex
     * @return 包含本次崩溃信息的错误列表
     */
    public JSONArray saveCrashInfo(Context context, Throwable ex) {
        JSONArray jsonArray = null;
        // Starts from the stored array so that the new crash is appended to the unsent reports; a
        // stored array that does not parse is replaced by an empty one, which drops those entries.
        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        LogUtil.iT(TAG, "msg:" + msg);
        try {
            if (!TextUtils.isEmpty(msg)) {
                String errorDate = msg.split("--")[0];
                String errorMsg = msg.split("--", 2)[1];
                LogUtil.iT(TAG, "errDate:" + errorDate);
                LogUtil.iT(TAG, "errorMsg:" + errorMsg);
                try {
                    jsonArray = new JSONArray(errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonArray = new JSONArray();
                }
            } else {
                LogUtil.iT(TAG, "SP中没有错误信息。。。");
                jsonArray = new JSONArray();
            }

            char firstChar = 'c';
            char secondChar = 'k';
            // The tag put under e8 is built from the two characters above.
            String p = new StringBuilder().append(firstChar).append(secondChar).toString();
            JSONObject crashJson = new JSONObject();
            // getBaseData adds the device, app and session fields to the same object and returns
            // it.
            crashJson = getBaseData(crashJson);
            crashJson.put("e8", p); //标签
            // 获取导致崩溃的类和方法
            if (ex.getStackTrace().length != 0) {
                crashJson.put("e2", ex.getStackTrace()[0].getClassName());
                crashJson.put("e3", ex.getStackTrace()[0].getLineNumber());
                crashJson.put("e7", ex.getStackTrace()[0].getMethodName());
            }
            // 导致崩溃的异常
            crashJson.put("e4", ex.getClass().getName());
            // 导致崩溃的异常信息
            crashJson.put("e6", getErrorInfo(ex));
            LogUtil.iT(TAG, "crashJson:" + crashJson.toString());
            jsonArray.put(crashJson);
            if (jsonArray != null && jsonArray.length() > 1) {
                LogUtil.iT(TAG, "jsonArray:" + jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the array is returned without this crash but with the stored reports.
        return jsonArray;
    }

    /**
     * 获取APP崩溃异常信息
     *
     * @param ex
     * @return
     */
    private String getErrorInfo(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // The full stack trace, causes included, is written into a string for the e6 field.
        ex.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        LogUtil.iT(TAG, "getErrorInfo:" + error);
        return error;
    }

    /**
     * 获取设备信息 版本 imei 等
     */
    private void getDeviceInfo() {
        imei = DeviceInfo.getImei();
        android_id = DeviceInfo.getAndroid_id();
        os_version_name = DeviceInfo.getOs_version_name();
        lang = DeviceUtil.getlanCountry(mContext);
        version_name = DeviceInfo.getVersion_name();
        version_code = DeviceInfo.getVersion_code();
        phone_model = DeviceInfo.getPhone_model();
        cpu_info = DeviceInfo.getCpu_info();
        // Both times default to the current time when nothing is stored under their keys, which
        // makes d8 close to zero for an early report.
        first_startup_time = SPUtil.getLong(mContext, "userFirstStartTime", System.currentTimeMillis());
        currentTimeMillis = SPUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());
    }

    /**
     * 上传cp传入的错误信息，失败时保存到SP中
     *
     * @param context
     * @param ex cp传入的错误信息
     */
    public void cpSaveCrashInfo(Context context, JSONObject ex) {
        try {
            // Builds a report from fields the game passes in, mapping exception_class_name,
            // error_class_name, error_line_number, error_method_name and content to e4, e2, e3, e7
            // and e6.
            JSONObject crashJson = new JSONObject();
            char firstChar = 'p';
            String rest = "aoyou";
            String o = new StringBuilder().append(firstChar).append(rest).toString();
            // The tag is built from literal characters and sent under "tags", whereas crash
            // reports send their tag under e8.
            crashJson.put("tags", o); //标签
            String exception_class_name = ex.optString("exception_class_name");
            if (TextUtils.isEmpty(exception_class_name)) {
                // A missing or empty class name defaults to LuaException.
                crashJson.put("e4", "LuaException");
            } else {
                crashJson.put("e4", exception_class_name);
            }
            String error_class_name = ex.optString("error_class_name");
            if (!TextUtils.isEmpty(error_class_name)) {
                crashJson.put("e2", error_class_name);
            }
            Object error_line_number = ex.opt("error_line_number");
            if (error_line_number != null) {
                // opt keeps the value's original type, so a line number given as a string is sent
                // as a string.
                crashJson.put("e3", error_line_number);
            }
            String error_method_name = ex.optString("error_method_name");
            if (!TextUtils.isEmpty(error_method_name)) {
                crashJson.put("e7", error_method_name);
            }
            String content = ex.optString("content");
            if (!TextUtils.isEmpty(content)) {
                crashJson.put("e6", content);
            }
            // Base fields are added last; none of their keys match the ones set above, so nothing
            // here is overwritten.
            crashJson = getBaseData(crashJson);
            LogUtil.iT("crashJson:", crashJson.toString());
            //异步请求，请求的成功与失败在内部处理
            new UpLoadAsyTask(context).execute(crashJson);
        } catch (Exception e) {
            // Any failure, including a null ex, is only printed, so the report is neither sent nor
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared device fields and puts the common report fields into the given object,
     * which it then returns; memory, network and role values are read fresh for each report.
     */
    private JSONObject getBaseData(JSONObject crashJson) {
        mem_info = DeviceUtil.getTotalMemory(mContext) + "," + DeviceUtil.getAvailMemory(mContext)
                + "," + DeviceUtil.getCurrAppUsageMemory(mContext);
        // A value such as "2.8 GB,1.1 GB,120 MB" becomes "2.8G,1.1G,120M".
        mem_info = mem_info.replaceAll("\\s+|B|b", "")
                .toUpperCase();//去掉空白字符、B和b,并转成大写
        net_type = DeviceUtil.getNetworkState(mContext);//网络状态
        // Role and server IDs fall back to "1" until the game has passed extra data.
        cp_roleid = YXUser.getInstance().getExtraData() == null ? "1" : YXUser.getInstance().getExtraData().getRoleID();
        cp_serverId = YXUser.getInstance().getExtraData() == null ? "1" : YXUser.getInstance().getExtraData().getServerID();
        // Each version field falls back to "1.0.0" when GameState has no value for it.
        sdk_version_sdk = GameState.sdkVersionSDK == null ? "1.0.0" : GameState.sdkVersionSDK;
        sdk_version_account = GameState.sdkVersionAccount == null ? "1.0.0" : GameState.sdkVersionAccount;
        sdk_version_pay = GameState.sdkVersionPay == null ? "1.0.0" : GameState.sdkVersionPay;
        LogUtil.iT(TAG, "sdk_version_account:" + sdk_version_account);
        LogUtil.iT(TAG, "sdk_version_pay:" + sdk_version_pay);
        try {
            crashJson.put("v", 1);
            crashJson.put("a4", YXSDK.getInstance().getSDKAppID()); //Sdkappid
            crashJson.put("a5", YXSDK.getInstance().getSubSDKAppId()); //子appid
            crashJson.put("a6", YXSDK.getInstance().getCurrChannel()); //融合渠道
            crashJson.put("a7", YXSDK.getInstance().getSubChannelID());//分包渠道
            crashJson.put("a1", YXApplication.sessionId);//本次启动的key
            crashJson.put("b4", imei);//imei
            crashJson.put("b6", android_id);//Android id
            crashJson.put("a10", version_name);//游戏版本名
            crashJson.put("a11", version_code); //游戏版本号
            crashJson.put("a8", net_type);//网络状态
            crashJson.put("c8", cp_roleid); //cp角色ID
            crashJson.put("c9", cp_serverId);//cp serverid
            crashJson.put("b3", lang);//语言
            crashJson.put("c10", os_version_name);//OS版本
            crashJson.put("b1", phone_model); //手机型号
            crashJson.put("d3", cpu_info); //CPU
            crashJson.put("d11", mem_info);
            crashJson.put("d4", sdk_version_sdk);//版本信息 sdk版本
            crashJson.put("d5", sdk_version_account);//版本信息 帐号版本
            crashJson.put("d6", sdk_version_pay);//版本信息 支付版本
            crashJson.put("d7", first_startup_time);
            // Milliseconds since the stored launch time.
            crashJson.put("d8", System.currentTimeMillis() - currentTimeMillis);
            crashJson.put("a9", System.currentTimeMillis());//报错时间戳
            crashJson.put("d10", GameState.gameLastState);//记录崩溃前游戏的状态
            crashJson.put("e1", GameState.gameLastAction);//记录崩溃前游戏的操作

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return crashJson;
    }

    /**
     * Uploads and, on failure, stores its own report. While it runs, the report is in the outer
     * pendingReport field, which the onStop callback stores; the field is cleared once the report is
     * stored or accepted.
     */
    class UpLoadAsyTask extends AsyncTask<JSONObject, Void, JSONObject> {
        private Context mContext;
        private JSONObject report;

        public UpLoadAsyTask(Context context) {
            mContext = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            // The report is published before sending, so that the onStop callback can store it if
            // the app stops during the request; a later task overwrites the field.
            pendingReport = report = params[0];
            String result = YXHttpPostUtil2.sendPost(url, report);
            LogUtil.iT(TAG, "发送请求的结果,result:" + result);
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed parse or a cancellation returns null, and onPostExecute then stores the
            // report.
            if (jsonResult == null || isCancelled()) {
                return null;
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                saveCrashInfoTOSP(mContext, report);
                return;
            }
            if (result == null) {
                saveCrashInfoTOSP(mContext, report);
                return;
            }
            String code = result.optString("code");
            if ("0".equals(code)) {
                // The field is cleared only while it still refers to this report, so a newer
                // task's report stays in place.
                if (pendingReport == report) {
                    pendingReport = null;
                }
                LogUtil.iT(TAG, "cp上传错误信息成功");
            } else {
                saveCrashInfoTOSP(mContext, report);
            }
        }
    }

    /**
     * 请求失败，保存在SP中
     *
     * @param mContext
     * @param json
     */
    private void saveCrashInfoTOSP(Context mContext, JSONObject json) {
        // A null report means there is nothing to store.
        if (json == null) {
            LogUtil.iT(TAG, "已成功上传，无需再次上传");
            return;
        }
        // If init has not run there is no helper, and the report is dropped.
        if (mPreferencesHelper == null) {
            LogUtil.iT(TAG, "mPreferencesHelper 对象为空，请确定是否已经初始化");
            return;
        }
        String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        LogUtil.iT(TAG, "msg:" + msg);
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(msg)) {
            String errorDate = msg.split("--")[0];
            String errorMsg = msg.split("--", 2)[1];
            LogUtil.iT(TAG, "errDate:" + errorDate);
            LogUtil.iT(TAG, "errorMsg:" + errorMsg);
            try {
                jsonArray = new JSONArray(errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = new JSONArray();
            }
        } else {
            LogUtil.iT(TAG, "SP中没有错误信息。。。");
            jsonArray = new JSONArray();
        }
        // The report is appended to the stored array, so repeated failures pile up; the date
        // prefix is replaced with the current time.
        jsonArray.put(json);
        //把当前时间和错误信息json数组一起保存到SP中，等待下次再传
        String currDate = TimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
        mPreferencesHelper.setString(EXTRA_MSG_KEY, currDate + "--" + jsonArray.toString());
        // Stored now, so a later onStop does not store it again.
        if (pendingReport == json) {
            pendingReport = null;
        }
    }
}
