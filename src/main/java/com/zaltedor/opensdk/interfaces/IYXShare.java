package com.zaltedor.opensdk.interfaces;

import com.zaltedor.opensdk.bean.YXShareBean;
import com.zaltedor.opensdk.plugin.YXShare;

/**
 <ul> 分享SDK接入
 <li> share(YXShareBean data,ShareCallback callback) : 分享
 <ul>
 */


public interface IYXShare {
    /**
     * 分享SDK的插件类型
     */
    int PLUGIN_TYPE = 4;

    /**
     * SDK初始化
     */
    void init();

    /**
     * 分享
     *
     * @param data
     */
    void share(YXShareBean data, YXShare.ShareCallback callback);

}
