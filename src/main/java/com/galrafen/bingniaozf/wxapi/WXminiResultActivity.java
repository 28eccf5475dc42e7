/*
 * Activity that logs its creation and closes itself at once.
 */
package com.galrafen.bingniaozf.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

public class WXminiResultActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WXminiResultActivity","WXminiResultActivity onCreate");
        // Finishing inside onCreate closes the activity before any interface is shown.
        finish();
    }
}
