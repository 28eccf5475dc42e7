/*
 * Opens the channel SDK's account center on the calling thread. IsCanShowUserCenter reports
 * whether the SDK supports that screen.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowUserCenter implements NamedJavaFunction {

    @Override
    public String getName() {

        return "showUserCenter";
    }

    @Override
    public int invoke(LuaState luaState) {

        YXUser.getInstance().showAccountCenter();
        return 0;
    }
}
