/*
 * Gives a do-nothing implementation of IYXEvents. Every lifecycle, login, registration, payment,
 * role, tutorial and store event method has an empty body, so each call is accepted and ignored,
 * and a subclass overrides only the events it tracks.
 */
package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.IYXEvents;

public class YXAppEventsAdapter implements IYXEvents {

	@Override
	public void init() {
		
	}

	@Override
	public void exit() {
		
		
	}

	@Override
	public void login(String id) {
		
		
	}

	@Override
	public void register(String id) {
		
		
	}

	@Override
	public void payStart(PayParams payParams) {
		
		
	}

	@Override
	public void paySucess(PayParams data) {
		
		
	}

	@Override
	public void payFail(PayParams data) {
		
		
	}

	@Override
	public void setEvent(String eventName) {
		
		
	}
	@Override
	public void setEvent(UserExtraData userExtraData) {
		
		
	}

	@Override
	public void createRole(UserExtraData userExtraData) {
		
		
	}

	@Override
	public void tutorialCompleted(UserExtraData userExtraData) {
		
		
	}

	@Override
	public void toOLStore() {
		
		
	}

	
	
	
}
