// Stand-in for React Native's bridge, whose native maps cannot load off an Android device.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Makes plain Java-backed maps and arrays whose toString shows their content. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    private static final class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
    }

    private static final class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
        @Override
        public boolean hasKey(String name) {
            return containsKey(name);
        }

        @Override
        public String getString(String name) {
            return (String) get(name);
        }

        @Override
        public boolean getBoolean(String name) {
            return (Boolean) get(name);
        }

        @Override
        public int getInt(String name) {
            return ((Number) get(name)).intValue();
        }

        @Override
        public ReadableType getType(String name) {
            Object value = get(name);
            if (value instanceof String) {
                return ReadableType.String;
            }
            if (value instanceof Boolean) {
                return ReadableType.Boolean;
            }
            // Any other non-null value counts as Number here, unlike React Native, whose getType
            // also reports Map and Array.
            return value == null ? ReadableType.Null : ReadableType.Number;
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            put(key, value);
        }
    }
}
