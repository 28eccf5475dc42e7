/*
 * Base for the SDK's non-cancelable dialogs. onCreate runs init, which inflates the subclass
 * layout from getLayoutId into rootView, sets it as content and prepares a ProgressDialog with the
 * loading text. It calls initView last, so subclasses can look up views on rootView.
 * netWrokErrToast checks the network and shows an error toast in one call.
 */
package com.zaltedor.opensdk.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.UniR;

public abstract class YXMyBaseDialog extends Dialog {
    protected ProgressDialog progressDialog;
    protected Context mContext;
    private String errorMsg;
    protected View rootView;
    public YXMyBaseDialog(Context context) {
        super(context, UniR.getStyleId(context, "yx_account_loginDialogStyle"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Neither the back key nor a touch outside closes the dialog, so subclasses must dismiss
        // it from their own buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        WindowManager m = getWindow().getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(UniR.getStringId(mContext, "yx_account_loading")));
        initView();
    }

    /**
     * Returns true after showing the toast when the network is unavailable, false otherwise.
     */
    protected boolean netWrokErrToast(){
        if (!DeviceUtil.isNetWorkAvailable(mContext)){
            showNetWrokErrToast();
            return true;
        }
        return false;
    }

    protected void showNetWrokErrToast() {
        // The error string is looked up once and reused by later calls.
        if (errorMsg == null) {
            errorMsg = mContext.getString(UniR.getStringId(mContext,"yx_account_network_anomaly"));
        }
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void initView();


    protected abstract int getLayoutId();
}
