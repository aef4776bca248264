/*
 * One-shot hooks on the root view's ViewTreeObserver that run a Runnable around the next frame:
 * one after a draw, delayed by 150 ms, and one right before a draw. Each listener unregisters
 * itself, so later frames do not trigger it again.
 */
package com.samsung.android.pluginrecents.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.pluginrecents.logging.ShoegzLogger;

public class ViewCallbackUtil {

    /**
     * Needs the view attached, since getHandler is called inside onDraw; each draw that happens
     * before the posted removal runs posts one more delayed callback.
     */
    public static void addOnDrawListener(View view, final Runnable callBack) {
        View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                ShoegzLogger.debug();
                // A draw listener cannot be removed while the draw pass runs, so defer it
                view.getHandler().post(() -> {
                    ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnDrawListener(this);
                    }

                });
                if (callBack != null) {
                    view.getHandler().postDelayed(callBack, 150);
                }
            }
        });
    }

    public static void addOnPreDrawListener(View view, final Runnable callBack) {
        // If the view is not attached, no listener is registered and callBack never runs.
        if (!view.isAttachedToWindow()) {
            return;
        }
        View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ShoegzLogger.debug();
                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    // Removed synchronously here; returning true lets the frame draw after
                    // callBack has run.
                    viewTreeObserver.removeOnPreDrawListener(this);
                }
                if (callBack != null) {
                    callBack.run();
                }
                return true;

            }
        });
    }
}
