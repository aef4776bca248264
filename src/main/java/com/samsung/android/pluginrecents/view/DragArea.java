/*
 * Keeps one drop zone: its label view, its rectangle in the overlay's coordinates, and the drag
 * state it stands for. Setting bounds stores the rectangle and sizes the view to match, so hit
 * tests and the drawn zone agree; placement is left to the caller.
 */
package com.samsung.android.pluginrecents.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DragArea {
    /**
     * Returned by getBounds as the live object, not a copy, so callers read the current rectangle
     * but should not change it without going through setBounds.
     */
    private Rect mBounds = new Rect();
    private TextView mView;
    private FrameLayout.LayoutParams mParam;
    DragAreaView.DragState state;

    public DragArea(TextView view, DragAreaView.DragState state) {
        mView = view;
        // Cast to FrameLayout params, so the view must be a direct child of a FrameLayout.
        mParam = (FrameLayout.LayoutParams) view.getLayoutParams();
        this.state = state;
    }

    /**
     * Only width and height reach the view here; its position is not changed.
     */
    private void updateViewBounds(){
        mView.setWidth(mBounds.width());
        mView.setHeight(mBounds.height());
    }

    public Rect getBounds() {
        return mBounds;
    }

    public FrameLayout.LayoutParams getParam() {
        return mParam;
    }

    public DragAreaView.DragState getState() {
        return state;
    }

    public TextView getView(){
        return mView;
    }

    public boolean isInArea(int x, int y){
        return mBounds.contains(x,y);
    }

    public boolean isVisible(){
        return mView.getVisibility() == View.VISIBLE;
    }

    public void setBounds(int left,int top,int right,int bottom){
        mBounds.set(left, top, right, bottom);
        updateViewBounds();
    }

    public void setBounds(Rect bounds){
        mBounds.set(bounds);
        updateViewBounds();
    }

    public void setVisible(boolean visible){
        // Hidden zones use GONE, so they take no layout space.
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
