package com.jaltano.sdk.advert.entity;

/**
 * One ad event's data: the login, the registration or the purchase.
 */
public class AdvertEntity {
    public Login login;
    public Register register;
    public Buy buy;

    public static class Login {
        public String uid;
    }

    public static class Register {
        public String type;
        public boolean isSuccess;
    }

    public static class Buy {
        public String productName;
        public String productID;
        public String buyPlatform;
        public boolean isSuccess;
        /** fen */
        public int amount;
        public String bn_order_id;
        /** true when the order check, not the pay result, reports it */
        public boolean isSdkReport;
    }
}
