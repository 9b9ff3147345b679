// Stand-in for React Native's bridge, whose native maps cannot load off an Android device.
package com.facebook.react.bridge;

/**
 * No getDouble, getMap, getArray or isNull here, unlike React Native's ReadableMap.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    ReadableType getType(String name);
}
