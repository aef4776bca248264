/*
 * Defines a one-method binder interface whose callback carries a List, together with a Stub/Proxy
 * pair and a no-op Default. A caller holding an IBinder calls Stub.asInterface and gets either the
 * local object or a Proxy. The Proxy writes the descriptor token and the list into a parcel and
 * sends transaction 1 one-way. On the receiving side, Stub.onTransact checks the token, reads the
 * list back and calls the implementation. A process-wide default implementation, which can be set
 * only once, receives calls that the transport reports as not handled.
 */
package com.samsung.android.multiwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IResizeModeChangedFromBlackListEventListener extends IInterface
{
    void onResizeModeChangedFromBlackList(final List p0) throws RemoteException;

    abstract class Stub extends Binder implements IResizeModeChangedFromBlackListEventListener
    {
        private static final String DESCRIPTOR = "com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener";
        /**
         * Code 1 is the only transaction the Proxy sends and the only one onTransact dispatches to
         * the callback, so both sides must agree on it.
         */
        static final int TRANSACTION_onResizeModeChangedFromBlackList = 1;

        public Stub() {
            this.attachInterface((IInterface)this, "com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener");
        }

        /**
         * Returns null for a null binder. If the object lives in this process and implements the
         * interface, it is returned directly; otherwise a new Proxy is built to marshal each call.
         */
        public static IResizeModeChangedFromBlackListEventListener asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener");
            if (queryLocalInterface != null && queryLocalInterface instanceof IResizeModeChangedFromBlackListEventListener) {
                return (IResizeModeChangedFromBlackListEventListener)queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static IResizeModeChangedFromBlackListEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. Any later call, or a null argument,
         * leaves the field unchanged and returns false.
         */
        public static boolean setDefaultImpl(final IResizeModeChangedFromBlackListEventListener sDefaultImpl) {
            boolean b2 = true;
            if (Proxy.sDefaultImpl == null && sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
            }
            else {
                b2 = false;
            }
            return b2;
        }

        public IBinder asBinder() {
            return (IBinder)this;
        }

        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            if (n != 1) {
                // Codes other than 1 go to Binder, except this one, which is answered by writing
                // the descriptor string into the reply.
                if (n != 1598968902) {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                parcel2.writeString("com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener");
                return true;
            }
            else {
                // enforceInterface rejects a parcel whose leading token is not this descriptor
                // before any payload is read.
                parcel.enforceInterface("com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener");
                // The list is read with this stub's class loader. Nothing is written to the reply,
                // which matches the one-way send in Proxy.
                this.onResizeModeChangedFromBlackList((List)parcel.readArrayList(this.getClass().getClassLoader()));
                return true;
            }
        }

        private static class Proxy implements IResizeModeChangedFromBlackListEventListener
        {
            /**
             * Shared by every Proxy instance; it is assigned only through Stub.setDefaultImpl.
             */
            public static IResizeModeChangedFromBlackListEventListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener";
            }

            @Override
            public void onResizeModeChangedFromBlackList(final List list) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.multiwindow.IResizeModeChangedFromBlackListEventListener");
                    obtain.writeList(list);
                    // Flag 1 makes the call one-way with no reply parcel. If transact returns
                    // false and a default exists, the same list is handed to it locally instead.
                    if (!this.mRemote.transact(1, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResizeModeChangedFromBlackList(list);
                    }
                }
                finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Ignores the callback and reports no binder, for places that need an implementation but not
     * the events.
     */
    class Default implements IResizeModeChangedFromBlackListEventListener
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResizeModeChangedFromBlackList(final List list) {
        }
    }
}
