package com.samsung.android.pluginrecents.setting;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values of the layout type setting, one per recents layout.
 */
@IntDef({LayoutType.STACK
    , LayoutType.LIST
    , LayoutType.GRID
    , LayoutType.CAROUSEL
    , LayoutType.SLIMLIST
    , LayoutType.VSTACK
})
@Retention(RetentionPolicy.SOURCE)
public @interface LayoutType {
    int STACK = 0, LIST = 1, GRID = 2, CAROUSEL = 3, SLIMLIST = 4, VSTACK = 5;
}
