// Stand-in for React Native's bridge, whose native maps cannot load off an Android device.
package com.facebook.react.uimanager;

/**
 * An empty interface, unlike React Native's generic abstract ViewManager class.
 */
public interface ViewManager {
}
