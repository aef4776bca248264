// Stand-in for SystemUI's interface IRecentsNonSystemUserCallbacks, which the host provides at run time.
package com.android.systemui.recents;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The calls the system user's SystemUI makes on a non-system user's Recents (Android 8). */
public interface IRecentsNonSystemUserCallbacks extends IInterface {
    void preloadRecents() throws RemoteException;

    void showRecents(boolean triggeredFromAltTab) throws RemoteException;

    void hideRecents(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) throws RemoteException;

    void toggleRecents() throws RemoteException;

    void onConfigurationChanged() throws RemoteException;

    void onDraggingInRecents(float distanceFromTop) throws RemoteException;

    void onDraggingInRecentsEnded(float velocity) throws RemoteException;

    abstract class Stub extends Binder implements IRecentsNonSystemUserCallbacks {
        private static final String DESCRIPTOR = "com.android.systemui.recents.IRecentsNonSystemUserCallbacks";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind binder, or null when it lives in another process. */
        public static IRecentsNonSystemUserCallbacks asInterface(IBinder binder) {
            return binder == null ? null : (IRecentsNonSystemUserCallbacks) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
