// Stand-in for React Native's bridge, whose native maps cannot load off an Android device.
package com.facebook.react.bridge;

/** The kinds of value that a map holds. */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    /**
     * React Native's ReadableType also has Map and Array.
     */
    String
}
