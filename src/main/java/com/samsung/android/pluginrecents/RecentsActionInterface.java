package com.samsung.android.pluginrecents;

/**
 * The recents actions that the overview proxy forwards from SystemUI.
 */
public interface RecentsActionInterface {
    void showRecents(boolean triggeredFromAltTab);
    void hideRecents(boolean triggeredFromAltTab, boolean triggeredFromHomeKey);
    void preloadRecents();
    void toggleRecents();
}
