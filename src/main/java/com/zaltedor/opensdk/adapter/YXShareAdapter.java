/*
 * Implements IYXShare with empty init and share methods, so shareCallback is never invoked unless
 * a subclass overrides share.
 */
package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.bean.YXShareBean;
import com.zaltedor.opensdk.interfaces.IYXShare;
import com.zaltedor.opensdk.plugin.YXShare;

public class YXShareAdapter implements IYXShare {
    @Override
    public void init() {

    }

    @Override
    public void share(YXShareBean yxShareBean, YXShare.ShareCallback shareCallback) {

    }
}
