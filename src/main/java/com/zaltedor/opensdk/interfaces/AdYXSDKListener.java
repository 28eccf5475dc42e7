package com.zaltedor.opensdk.interfaces;

/**
 <ul> 广告事件监听器接口
 <li> onLoadSuccess() 广告加载成功
 <li> onLoadFail(String error) 广告加载失败
 <li> onShowAd() 广告显示
 <li> onCloseAd() 广告关闭
 <li> onClick() 广告点击
 <ul>
 */


public interface AdYXSDKListener {
    // 广告加载成功
    void onLoadSuccess();
    // 广告加载失败
    void onLoadFail(String error);
    // 广告页面显示
    void onShowAd();
    // 广告页面关闭
    void onCloseAd();
    // 广告页面点击
    void onClick();
}
