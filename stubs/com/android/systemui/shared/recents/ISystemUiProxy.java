// Stand-in for SystemUI's shared library interface ISystemUiProxy, which the host provides at run time.
package com.android.systemui.shared.recents;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the system UI proxy calls as a binder interface whose Stub registers itself locally.
 */
public interface ISystemUiProxy extends IInterface {
    void startScreenPinning(int taskId) throws RemoteException;

    Bundle monitorGestureInput(String name, int displayId) throws RemoteException;

    void startAssistant(Bundle bundle) throws RemoteException;

    void onAssistantProgress(float progress) throws RemoteException;

    void onAssistantGestureCompletion(float velocity) throws RemoteException;

    void notifyAccessibilityButtonClicked(int displayId) throws RemoteException;

    void notifyAccessibilityButtonLongClicked() throws RemoteException;

    void injectKey(int keyCode) throws RemoteException;

    void broadcastHardKeyIntent(int keyCode) throws RemoteException;

    void startHintVI(int position) throws RemoteException;

    void moveHintVI(int position, int distance, long duration) throws RemoteException;

    void resetHintVI() throws RemoteException;

    void addGestureInterceptWindow(int width, int height, int gravity) throws RemoteException;

    /**
     * Unlike generated AIDL code, this stub has no onTransact, so calls arriving over binder never
     * reach these methods.
     */
    abstract class Stub extends Binder implements ISystemUiProxy {
        private static final String DESCRIPTOR = "com.android.systemui.shared.recents.ISystemUiProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local implementation behind binder, or null when it lives in another process. */
        public static ISystemUiProxy asInterface(IBinder binder) {
            return binder == null ? null : (ISystemUiProxy) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
