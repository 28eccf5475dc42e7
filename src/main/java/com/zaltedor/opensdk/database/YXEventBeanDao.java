/*
 * Defines the storage operations for queued SDK events: reading, counting, adding and deleting
 * them in batches or by age.
 */
package com.zaltedor.opensdk.database;

import com.zaltedor.opensdk.bean.YXEventBean;

import org.json.JSONArray;

public interface YXEventBeanDao {
    JSONArray findAllEvents();
    JSONArray findEventsByCount(int count);
    int findEventCountByTime();
    void delAllSDKEvent();
    void delEventByCount(int count);
    int delOldEvent();
    void addSDKEvent(YXEventBean bean);
    
}
