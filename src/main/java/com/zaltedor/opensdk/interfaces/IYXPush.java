package com.zaltedor.opensdk.interfaces;

/**
 <ul> 推送SDK接入
 <li> addTags(String... tags) : 添加多个标签
 <li> removeTags(String... tags) : 删除多个标签
 <li> addAlias(String alias) :  添加别名
 <li> removeAlias(String alias) : 删除别名
 <li> stopPush() : 关闭推送
 <li> startPush() : 打开推送
 */


public interface IYXPush {
    /**
     * 推送SDK的插件类型
     */
    int PLUGIN_TYPE = 3;

    /**
     * 添加多个标签
     *
     * @param tags
     */
    void addTags(String... tags);

    /**
     * 删除多个标签
     *
     * @param tags
     */
    void removeTags(String... tags);
    /**
     * 添加别名
     *
     * @param alias
     */
    void addAlias(String alias);

    /**
     * 删除别名
     *
     * @param alias
     */
    void removeAlias(String alias);

    /**
     * 关闭推送
     */
    void stopPush();

    /**
     * 打开推送
     */
    void startPush();

    /*添加例行通知*/
    void scheduleNotification(String json);

}
