// Stand-in for React Native's bridge, whose native maps cannot load off an Android device.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /**
     * Only this reject overload exists here; React Native's Promise declares several.
     */
    void reject(String code, String message, Throwable throwable);
}
