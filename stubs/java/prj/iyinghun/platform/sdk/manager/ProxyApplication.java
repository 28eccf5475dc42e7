package prj.iyinghun.platform.sdk.manager;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the channel SDK's application class, which keeps the app's context when it is the
 * app's Application. Here it is not, so context stays null and the platform reads its settings
 * through BnSdkStateManager.initContext.
 */
public class ProxyApplication extends Application {
    public static Context context;
}
