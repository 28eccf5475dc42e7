package com.gism.sdk.event;

/** Stand-in for UC Gism's pay event. */
public class PayGismEvent extends GismEvent {

    PayGismEvent() {
        super("pay");
    }

    public static class Builder extends GismEvent.Builder {

        public Builder() {
            super("pay");
        }

        public Builder isPaySuccess(boolean success) {
            put("success", success);
            return this;
        }

        public Builder payAmount(float amount) {
            put("amount", amount);
            return this;
        }

        public Builder contentName(String name) {
            put("name", name);
            return this;
        }

        public Builder contentID(long id) {
            put("id", id);
            return this;
        }
    }
}
