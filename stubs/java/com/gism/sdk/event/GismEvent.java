package com.gism.sdk.event;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for a UC Gism event: a name and its values. */
public class GismEvent {
    final String name;
    final Map<String, Object> values = new LinkedHashMap<>();

    GismEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }

    public static class Builder {
        final GismEvent event;

        public Builder(String name) {
            event = new GismEvent(name);
        }

        Builder put(String key, Object value) {
            event.values.put(key, value);
            return this;
        }

        public Builder isRegisterSuccess(boolean success) {
            return put("success", success);
        }

        public Builder registerType(String type) {
            return put("type", type);
        }

        public Builder level(int level) {
            return put("level", level);
        }

        public GismEvent build() {
            return event;
        }
    }
}
