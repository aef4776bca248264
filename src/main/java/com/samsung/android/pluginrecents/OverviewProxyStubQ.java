/*
 * Connects system UI's overview callbacks to recents actions and to a touch-interaction controller
 * for the newer gesture path. onBind stores the proxy and calls init right away if the user is
 * unlocked; otherwise it registers for an unlock callback and defers init until onUserUnlocked.
 * init builds the controller and seeds it with the current system UI state flags and navigation
 * bar region. Until then, and when OSVersion.Q_ATLEAST is false, the state-forwarding callbacks do
 * nothing. dispose releases the controller and the unlock listener.
 */
package com.samsung.android.pluginrecents;

import android.content.Context;
import android.graphics.Region;

import com.android.systemui.shared.recents.ISystemUiProxy;
import com.android.systemui.shared.system.InputConsumerController;
import com.android.systemui.shared.system.QuickStepContract;
import com.samsung.android.pluginrecents.annotation.OSCompatibility;
import com.samsung.android.pluginrecents.annotation.OSVersion;
import com.samsung.android.pluginrecents.annotation.SEC;
import com.samsung.android.pluginrecents.gesture.TouchInteractionController;
import com.samsung.android.pluginrecents.gesture.UserUnlockedState;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.misc.reflection.SysUiRecentsQOSRef;

@OSCompatibility.OS_Q
class OverviewProxyStubQ extends BaseOverviewProxyStub implements UserUnlockedState.Callback {

    private Context mContext;
    private RecentsActionInterface mRecentsAction;
    private ISystemUiProxy mSystemUiProxy;
    private OverviewProxyGestureInterface mTouchInteractionController;
    SysUiRecentsQOSRef mSysUiRecentsQOS;
    UserUnlockedState mUserUnlockedState;
    /**
     * The same object as mTouchInteractionController, kept under its disposable type so dispose
     * can release it.
     */
    PluginDisposable mDisposable;
    private InputConsumerController mInputConsumer;

    public OverviewProxyStubQ(Context context, ExRecentsImpl recentsAction, SysUiRecentsQOSRef sysUiRecentsQOS) {
        mContext = context;
        mRecentsAction = recentsAction;
        mSysUiRecentsQOS = sysUiRecentsQOS;
    }

    @Override
    public ISystemUiProxy getSystemUiProxy() {
        return mSystemUiProxy;
    }

    @Override
    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public void onBind(ISystemUiProxy iSystemUiProxy) {
        SLogger.debug();
        mSystemUiProxy = ISystemUiProxy.Stub.asInterface(iSystemUiProxy.asBinder());

        if (!ExRecents.get().getExProxy().isUserUnlocked(android.os.Process.myUserHandle())) {
            SLogger.debug("user is not unlocked.");
            // Keeps the listener so dispose can unregister it if the user never unlocks.
            mUserUnlockedState = new UserUnlockedState();
            mUserUnlockedState.enable(mContext, this);
            return;
        }

        init();
    }

    /**
     * Called from onBind or onUserUnlocked and needs mSystemUiProxy to be set by onBind first.
     */
    private void init() {
        mTouchInteractionController = new TouchInteractionController(mContext, mSystemUiProxy);
        mDisposable = (PluginDisposable) mTouchInteractionController;

        // Current state is read and pushed to the new controller because updates sent before it
        // existed were dropped by the null checks below.
        int stateFlags = mSysUiRecentsQOS.getSysUiStateFlags();
        Region activeNavBarRegion = mSysUiRecentsQOS.getActiveNavBarRegion();
        SLogger.debugWithCallers(1, "SysUiRecentsQOS : flag=%s, activeNavBarRegion=%s", QuickStepContract.getSystemUiStateString(stateFlags), activeNavBarRegion);

        onSystemUiStateChanged(stateFlags);

        // A null region is skipped, so the controller keeps its default until the next region
        // change.
        if (activeNavBarRegion != null) {
            onActiveNavBarRegionChanges(activeNavBarRegion);
        }
    }

    @Override
    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public void onOverviewShown(boolean triggeredFromAltTab) {
        SLogger.debug("triggeredFromAltTab=%b", triggeredFromAltTab);
        mRecentsAction.showRecents(triggeredFromAltTab);
    }

    @Override
    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) {
        SLogger.debug("triggeredFromAltTab=%b, triggeredFromHomeKey=%b", triggeredFromAltTab, triggeredFromHomeKey);
        mRecentsAction.hideRecents(triggeredFromAltTab, triggeredFromHomeKey);
    }

    @Override
    @OSCompatibility.OS_P
    @OSCompatibility.OS_Q
    public void onOverviewToggle() {
        SLogger.debug();
        mRecentsAction.preloadRecents();
        mRecentsAction.toggleRecents();
    }

    @Override
    @OSCompatibility.OS_Q
    public void onActiveNavBarRegionChanges(Region region) {
        if (!OSVersion.Q_ATLEAST) {
            return;
        }
        // Null until init runs, so changes that arrive while the user is locked are dropped here
        // and covered by the seeding in init.
        if (mTouchInteractionController != null) {
            mTouchInteractionController.onActiveNavBarRegionChanges(region);
        }
    }

    @Override
    @OSCompatibility.OS_Q
    public void onSystemUiStateChanged(int stateFlags) {
        if (!OSVersion.Q_ATLEAST) {
            return;
        }

        if (mTouchInteractionController != null) {
            mTouchInteractionController.onSystemUiStateChanged(stateFlags);
        }
    }

    @Override
    @OSCompatibility.OS_Q
    public void onAssistantAvailable(boolean available) {
        if (!OSVersion.Q_ATLEAST) {
            return;
        }

        if (mTouchInteractionController != null) {
            mTouchInteractionController.onAssistantAvailable(available);
        }
    }

    @Override
    @OSCompatibility.OS_Q
    public void onAssistantVisibilityChanged(float visibility) {
        if (!OSVersion.Q_ATLEAST) {
            return;
        }

        if (mTouchInteractionController != null) {
            mTouchInteractionController.onAssistantVisibilityChanged(visibility);
        }
    }

    @Override
    @OSCompatibility.OS_Q
    @SEC
    public void notifyPayInfo(boolean on, int cardType) {
        if (!OSVersion.Q_ATLEAST) {
            return;
        }

        if (mTouchInteractionController != null) {
            mTouchInteractionController.notifyPayInfo(on, cardType);
        }
    }

    @Override
    public void onUserUnlocked() {
        SLogger.debug();
        init();
    }

    @Override
    public void dispose() {
        SLogger.debugWithCallers(3);

        // Cleared after disposing so a second dispose call does not release the controller again.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        if (mUserUnlockedState != null) {
            mUserUnlockedState.dispose();
        }

        mRecentsAction = null;
    }
}
