package com.samsung.android.kinetictypography;

/**
 * Shared by several animations of one step: passes the end on to the wrapped listener only once
 * the given number of animations have ended.
 */
public class CountDownListener extends DefaultListener {

    private final DefaultTemplateListener listener;
    private int count;

    public CountDownListener(DefaultTemplateListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void onAnimationEnd() {
        if (--count == 0) {
            listener.onAnimationEnd();
        }
    }
}
