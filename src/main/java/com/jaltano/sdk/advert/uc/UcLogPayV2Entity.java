package com.jaltano.sdk.advert.uc;

/**
 * A user's last paid day, as UcLogSDK keeps it.
 */
public class UcLogPayV2Entity {
    public String uid;
    public int year;
    public int month;
    public int day;
}
