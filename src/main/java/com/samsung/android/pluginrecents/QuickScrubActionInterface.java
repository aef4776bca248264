package com.samsung.android.pluginrecents;

/**
 * The quick scrub gesture of the P navigation bar: start, progress from 0 to 1, end.
 */
public interface QuickScrubActionInterface {
    void startQuickScrub();
    void progressQuickScrub(float progress);
    void endQuickScrub();
}
