/*
 * Runs a callback once around the next draw of a view's window. Each helper hooks the root view's
 * ViewTreeObserver and unregisters its listener after the first call.
 */
package com.samsung.android.pluginrecents.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.pluginrecents.logging.SLogger;

public class ViewUtils {

    public static void addOnDrawListener(View view, Runnable runnable) {
        final View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override public void onDraw() {
                SLogger.debug();
                // Removal is posted rather than done inline, because an OnDrawListener cannot be
                // removed from inside its own onDraw.
                view.getHandler().post(() -> {
                    ViewTreeObserver observer = rootView.getViewTreeObserver();
                    // The observer is fetched again and checked, because calling methods on an
                    // observer that is no longer alive throws.
                    if (observer.isAlive()) {
                        observer.removeOnDrawListener(this);
                    }
                });

                if (runnable != null) {
                    // The callback runs 150 ms after the draw, on the view's handler.
                    view.getHandler().postDelayed(runnable, 150);
                }
            }
        });
    }

    public static void addOnPreDrawListener(View view, Runnable runnable) {
        // A detached view gets no listener, so runnable is not run at all in that case.
        if (!view.isAttachedToWindow()) {
            return;
        }

        final View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SLogger.debug();
                ViewTreeObserver observer = rootView.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }

                if (runnable != null) {
                    runnable.run();
                }

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }
}
