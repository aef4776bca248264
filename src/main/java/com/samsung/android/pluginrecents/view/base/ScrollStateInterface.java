/*
 * Lets a scrolling view report whether it rests at its start or its end.
 */
package com.samsung.android.pluginrecents.view.base;

public interface ScrollStateInterface {
    boolean isAtEndScroll();

    boolean isAtStartScroll();
}
