/*
 * Small string checks: emptiness, password character rules and blank map values.
 */
package com.jaltano.sdk.utils;

import com.jaltano.sdk.statistics.BnLog;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

	public static final String PASSWORD_REAL = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";

	public static boolean isEmpty(String str) {
		return (str == null || str.equals(""));
	}
	
	/**
	 * Accepts 6 to 14 characters inclusive, each drawn from PASSWORD_REAL (digits, ASCII letters
	 * and underscore); password must be non-null.
	 */
	public static boolean isRealPassword(String password) {
		if (password.length() < 6 || password.length() > 14) {
			return false;
		}
        for (int i = 0; i < password.length(); i ++) {  
            char c = password.charAt(i);  
            if (PASSWORD_REAL.indexOf(c) == -1) {  
            	return false;
            }  
        }
		return true;
	}

	public static boolean isHashMapValuesEmpty(HashMap<String, Object> maps){

		if (maps == null || maps.size() <= 0){
			return true;
		}

		for (Map.Entry<String,Object> item:maps.entrySet()){
			// A null value, or one whose String.valueOf text is empty, counts as blank; the first
			// such key is logged and ends the scan.
			if (item.getValue() == null || StringUtils.isEmpty(String.valueOf(item.getValue()))){
				BnLog.easyLog("pay","has empty data "+item.getKey());
				return true;
			}
		}

		return false;
	}
}
