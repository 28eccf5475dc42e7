/*
 * Routes share requests to share plugins kept in a map keyed by the share-type string, and reuses
 * a cached plugin when one exists. A request whose type is not one of the three recognized strings
 * shows a localized error toast on the main thread. The callback from the latest share call is
 * kept so results can later be reported through onShareSuccess or onShareFail. openWXShare and
 * openFBShare read on/off flags from the SDK parameters.
 */
package com.zaltedor.opensdk.plugin;

import android.app.Activity;
import android.widget.Toast;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.YXShareBean;
import com.zaltedor.opensdk.interfaces.IYXShare;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class  YXShare {
    private final String TAG = getClass().getSimpleName();
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static YXShare instance;
    private HashMap<String, IYXShare> shareMap;
    /**
     * Each share call overwrites this, so onShareSuccess and onShareFail report to whoever called
     * share last.
     */
    private ShareCallback shareCallback;

    private YXShare(){
        shareMap = new HashMap<>();
    }

    public static YXShare getInstance(){
        if(instance == null){
            instance = new YXShare();
        }
        return instance;
    }
    public void init(){
    }

    public void share(YXShareBean params, ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        // If a plugin is already cached for this type, the request goes straight to it.
        if( shareMap.get(params.getShareType()) != null ) {
            shareMap.get(params.getShareType()).share(params,shareCallback);
        }else {
            IYXShare sharePlugin = null;
            // A switch on a string throws NullPointerException if getShareType returns null.
            switch (params.getShareType()){

                case "TYPE_WX_AppMessage" :
                case "TYPE_WX_Timeline":
                case "TYPE_FaceBook" :
                    break;
                // Any other type shows a toast whose text is looked up by resource name through
                // UniR. The toast is posted to the main thread, so share can be called from any
                // thread.
                default:
                    YXSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(YXSDK.getInstance().getContext(),
                                    YXSDK.getInstance().getContext().getResources().getString(UniR.getStringId("yxsdk_share_type_err")),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;

            }

            if (sharePlugin != null) {
                // Both WeChat types are registered against one plugin instance, so a later request
                // of either type reuses it.
                if ("TYPE_WX_AppMessage".equals(params.getShareType()) ||
                        "TYPE_WX_Timeline".equals(params.getShareType())) {
                    shareMap.put("TYPE_WX_AppMessage", sharePlugin);
                    shareMap.put("TYPE_WX_Timeline", sharePlugin);
                } else {
                    shareMap.put(params.getShareType(), sharePlugin);
                }
                sharePlugin.share(params, shareCallback);
            } else {
                LogUtil.iT(TAG,"sharePlugin 对象为空");
            }
        }
    }

    /**
     * Creates the class named by path through its constructor that takes an Activity, passing the
     * SDK context. Any reflection failure, including an exception thrown inside that constructor,
     * is printed and null is returned. Only a missing class also writes an init-failure log line.
     */
    private IYXShare getSharePlugin(String path){
        IYXShare plugin = null;
        try {

            Class clazz =Class.forName(path);
            Constructor constructor = clazz.getDeclaredConstructor(Activity.class);
            plugin = (IYXShare) constructor.newInstance(YXSDK.getInstance().getContext());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.iT(TAG,"YXShare 无法正常初始化");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return plugin;
    }
    public boolean openWXShare(){
        // Only a stored value of exactly 1 enables WeChat sharing. Any other number returns false.
        return YXSDK.getInstance().getSDKParams().getInt("openWXShare") == 1;
    }

    public boolean openFBShare(){
        return YXSDK.getInstance().getSDKParams().getInt("openFBShare") == 1;
    }

    public void onShareSuccess(){
        if(shareCallback != null){
            shareCallback.onSuccess();
        }else{
            LogUtil.iT(TAG,"shareCallback is null");
        }
    }

    /**
     * Failure is reported through onCancel, because the callback has no separate failure method.
     */
    public void onShareFail(){
        if(shareCallback != null){
            shareCallback.onCancel();
        }else{
            LogUtil.iT(TAG,"shareCallback is null");
        }
    }
    public interface ShareCallback{
        void onSuccess();
        void onCancel();
    }

}
