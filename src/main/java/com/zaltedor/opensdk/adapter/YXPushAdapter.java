/*
 * Implements IYXPush with empty scheduling, start/stop, tag and alias methods, so every push call
 * is ignored unless a subclass overrides that operation.
 */
package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.interfaces.IYXPush;

public class YXPushAdapter implements IYXPush {

    @Override
    public void scheduleNotification(String jsonMsgs) {

    }

    @Override
    public void startPush() {

    }

    @Override
    public void stopPush() {

    }

    @Override
    public void addTags(String... tags) {

    }

    @Override
    public void removeTags(String... tag) {

    }

    @Override
    public void addAlias(String newAlias) {

    }

    @Override
    public void removeAlias(String oldAlias) {

    }
}
