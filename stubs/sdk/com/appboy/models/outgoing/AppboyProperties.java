// Stand-in for the Braze (Appboy) SDK's AppboyProperties: the properties of a custom event.
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, String value) { return put(key, value); }

    public AppboyProperties addProperty(String key, boolean value) { return put(key, value); }

    public AppboyProperties addProperty(String key, int value) { return put(key, value); }

    public AppboyProperties addProperty(String key, long value) { return put(key, value); }

    public AppboyProperties addProperty(String key, double value) { return put(key, value); }

    /**
     * Stores any key and value unchecked, unlike Braze, which drops invalid keys.
     */
    private AppboyProperties put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    @Override
    public String toString() { return properties.toString(); }
}
