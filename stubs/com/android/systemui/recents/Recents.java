// Stand-in for SystemUI's Recents component, which the host provides at run time.
package com.android.systemui.recents;

import android.graphics.Region;
import android.view.MotionEvent;

import java.util.List;

/**
 * SystemUI's Recents component, as SystemUiHost plays it: the plug-in reads SystemUI's state
 * through its fields (SysUiRecentsQOSRef) and hands its bypass injector the touches that belong to
 * the navigation bar and the quick panel.
 */
public class Recents {
    private final RecentsImpl mImpl;

    public Recents(List<String> calls) {
        mImpl = new RecentsImpl(new BypassInjector(calls));
    }

    static class RecentsImpl {
        final OverviewProxyService mOverviewProxyService = new OverviewProxyService();

        RecentsImpl(BypassInjector injector) {
            mOverviewProxyService.mNavBarStore.mBypassInjector = injector;
        }
    }

    static class OverviewProxyService {
        int mSysUiStateFlags;
        Region mActiveNavBarRegion = new Region();
        final NavBarStore mNavBarStore = new NavBarStore();
    }

    static class NavBarStore {
        BypassInjector mBypassInjector;
    }

    public static class BypassInjector {
        private final List<String> mCalls;

        BypassInjector(List<String> calls) {
            mCalls = calls;
        }

        public void byPassRawEvent(MotionEvent event) {
            mCalls.add("byPassRawEvent(" + MotionEvent.actionToString(event.getActionMasked()) + ")");
        }
    }
}
