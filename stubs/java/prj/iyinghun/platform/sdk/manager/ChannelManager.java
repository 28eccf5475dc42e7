package prj.iyinghun.platform.sdk.manager;

import android.content.Context;

import prj.iyinghun.platform.sdk.YH_Platform;

/**
 * Stand-in for the channel SDK's channel settings: GDT is built in when its config ships, the old
 * channel id is the manifest's YH_CHANNEL_ID, and GDT purchase reporting is off.
 */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();
    private Context context;

    public static ChannelManager getInstance() {
        return instance;
    }

    public boolean isGdtSdk(Context context) {
        this.context = context;
        try {
            context.getAssets().open("yhsdk/config/gdt_sdk_config.json").close();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public String getOldChannelID() {
        return YH_Platform.meta(context, "YH_CHANNEL_ID");
    }

    public int getIsOpenGdtBuy() {
        return 0;
    }
}
