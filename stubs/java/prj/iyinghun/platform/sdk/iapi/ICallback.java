package prj.iyinghun.platform.sdk.iapi;

import org.json.JSONObject;

/** Stand-in for the channel SDK's result callback: a result code and its data. */
public interface ICallback {
    void onFinished(int code, JSONObject data);
}
