// Stand-in for SystemUI's shared library interface IOverviewProxy, which the host provides at run time.
package com.android.systemui.shared.recents;

import android.graphics.Region;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Declares the overview calls as a binder interface whose Stub registers itself locally under its
 * descriptor.
 */
public interface IOverviewProxy extends IInterface {
    void onBind(ISystemUiProxy sysUiProxy) throws RemoteException;

    void onInitialize(Bundle params) throws RemoteException;

    void onMotionEvent(MotionEvent event) throws RemoteException;

    void onPreMotionEvent(int downHitTarget) throws RemoteException;

    void onQuickStep(MotionEvent event) throws RemoteException;

    void onQuickScrubStart() throws RemoteException;

    void onQuickScrubEnd() throws RemoteException;

    void onQuickScrubProgress(float progress) throws RemoteException;

    void onOverviewShown(boolean triggeredFromAltTab) throws RemoteException;

    void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) throws RemoteException;

    void onOverviewToggle() throws RemoteException;

    void onBackAction(boolean completed, int downX, int downY, boolean isButton, boolean gestureSwipeLeft) throws RemoteException;

    void onActiveNavBarRegionChanges(Region activeRegion) throws RemoteException;

    void onSystemUiStateChanged(int stateFlags) throws RemoteException;

    void onAssistantAvailable(boolean available) throws RemoteException;

    void onAssistantVisibilityChanged(float visibility) throws RemoteException;

    void onTip(int actionType, int viewType) throws RemoteException;

    void notifyPayInfo(boolean hasPayInfo, int paymentStatus) throws RemoteException;

    abstract class Stub extends Binder implements IOverviewProxy {
        private static final String DESCRIPTOR = "com.android.systemui.shared.recents.IOverviewProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind binder, or null when it lives in another process. */
        public static IOverviewProxy asInterface(IBinder binder) {
            // Generated AIDL code would wrap a remote binder in a proxy here rather than give
            // null.
            return binder == null ? null : (IOverviewProxy) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
