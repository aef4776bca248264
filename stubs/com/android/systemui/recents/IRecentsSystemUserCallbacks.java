// Stand-in for SystemUI's interface IRecentsSystemUserCallbacks, which the host provides at run time.
package com.android.systemui.recents;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRecentsSystemUserCallbacks extends IInterface {
    void registerNonSystemUserCallbacks(IBinder nonSystemUserCallbacks, int userId) throws RemoteException;

    void startScreenPinning(int taskId) throws RemoteException;

    abstract class Stub extends Binder implements IRecentsSystemUserCallbacks {
        private static final String DESCRIPTOR = "com.android.systemui.recents.IRecentsSystemUserCallbacks";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind binder, or null when it lives in another process. */
        public static IRecentsSystemUserCallbacks asInterface(IBinder binder) {
            return binder == null ? null : (IRecentsSystemUserCallbacks) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
