/*
 * Holds the parameters of one SDK request and turns them into a JSON body. Each instance starts
 * with the app id and current channel read from the YXSDK singleton and a "v" parameter of "1".
 * Callers then add parameters and set the URL and action before serialising.
 */
package com.zaltedor.opensdk.bean;

import com.zaltedor.opensdk.YXSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestBean {
    protected String apiUrl;
    protected HashMap<String, Object> paramMaps = new HashMap<>();
    protected int sdkAppId;
    protected int sdkChannelId;
    protected int action;






    /**
     * Reads YXSDK at construction time, so a bean built before YXSDK is set up captures whatever
     * it returns then.
     */
    public RequestBean(){
        sdkAppId= YXSDK.getInstance().getSDKAppID();
        sdkChannelId=YXSDK.getInstance().getCurrChannel();
        // A later addParam("v", ...) replaces this value, because the map keeps one value per key.
        paramMaps.put("v","1");
    }

    public void addParam(String key,Object val){
        paramMaps.put(key,val);
    }

    public Object getParam(String key){
        return paramMaps.get(key);
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public int getSDKAppId() {
        return sdkAppId;
    }

    public void setSDKAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getChannelId() {
        return sdkChannelId;
    }

    public void setChannelId(int sdkChannelId) {
        this.sdkChannelId = sdkChannelId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }


    public String toJson(){

        // Only paramMaps is serialised, so apiUrl, the ids and action stay out of the body. For
        // example, after addParam("a", 2) the output is {"v":"1","a":2}, with key order set by the
        // HashMap.
        return new JSONObject(paramMaps).toString();
    }







}
