/*
 * Exposes a gesture's touch positions per axis (down, last, move, delta and over-scroll move) and
 * lets the caller reset the over-scroll pivot.
 */
package com.samsung.android.pluginrecents.view;

public interface TouchHandlerInterface {
    int getDeltaX();
    int getDeltaY();
    int getDownX();
    int getDownY();
    int getLastX();
    int getLastY();
    int getMoveX();
    int getMoveY();
    int getOverScrollMoveX();
    int getOverScrollMoveY();
    void setOverScrollMovePivot();
}
