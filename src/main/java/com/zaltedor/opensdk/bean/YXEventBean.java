package com.zaltedor.opensdk.bean;

/**
 * One row of the event table: the session, its index, when the event happened and its JSON text.
 */
public class YXEventBean {
	public String sid;
	public int sid_index;
	public long occur_time;
	public String event_data;
}
