package prj.iyinghun.platform.sdk.manager;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the channel SDK's init settings. */
public class InitConfig {
    public final int orientation;
    public boolean debug;
    public List<String> permissions = new ArrayList<>();

    public InitConfig(int orientation) {
        this.orientation = orientation;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
