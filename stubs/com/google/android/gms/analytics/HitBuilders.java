// Stand-in for the analytics SDK's HitBuilders, not the real SDK: an event's fields as a map.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new TreeMap<>();

        public EventBuilder(String category, String action) {
            // Plain key names here; the real builder uses its own parameter keys.
            hit.put("category", category);
            hit.put("action", action);
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new TreeMap<>(hit);
        }
    }
}
