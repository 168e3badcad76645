/*
 * Server side of the INavigation binder interface. It unmarshals three calls: navigation state
 * query, destination by Location and label, and destination by Bundle. Each call is forwarded to
 * the controller of the NavigationBinder subclass. A no-exception header then precedes the int
 * result. Nullable parcelables arrive behind an int presence flag, and unknown codes fall back to
 * Binder.
 */
package com.bosch.myspin.serversdk.navigation;

import com.bosch.myspin.serverimpl.service.navigation.NavigationController;

public abstract class NavigationStub extends android.os.Binder implements android.os.IInterface {
    public NavigationStub() {
        // Binds the descriptor so in-process lookups get this object directly; it must equal the
        // string enforced in every transaction.
        this.attachInterface(this, "com.bosch.myspin.serversdk.navigation.INavigation");
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) throws
            android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.bosch.myspin.serversdk.navigation.INavigation");
                return true;
            }
            case TRANSACTION_getNavigationState: {
                data.enforceInterface("com.bosch.myspin.serversdk.navigation.INavigation");
                // The cast assumes every concrete subclass is NavigationBinder; any other
                // subclass would throw ClassCastException here.
                final int _result = ((NavigationController.NavigationBinder) this).controller.getNavigationState();
                // The header must come before the result, because the proxy reads the exception
                // slot first and only then the int.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setNavigationDestination: {
                data.enforceInterface("com.bosch.myspin.serversdk.navigation.INavigation");
                final android.location.Location _arg0;
                // A nullable Location is sent as an int flag followed by its body: flag 0 gives
                // null, and flag 1 means the Location fields come next.
                if ((0 != data.readInt())) {
                    _arg0 = android.location.Location.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                final java.lang.String _arg1;
                // The string is read after the Location, so the proxy must write it in that order.
                _arg1 = data.readString();
                final boolean _result = ((NavigationController.NavigationBinder) this).controller.setNavigationDestination(_arg0, _arg1);
                reply.writeNoException();
                // The boolean travels as an int: true becomes 1, false becomes 0.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_setNavigationDestinationWithExtras: {
                data.enforceInterface("com.bosch.myspin.serversdk.navigation.INavigation");
                final android.os.Bundle _arg0;
                // The same presence-flag convention applies to the Bundle: 0 yields null.
                if ((0 != data.readInt())) {
                    _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                final boolean _result = ((NavigationController.NavigationBinder) this).controller.setNavigationDestinationWithExtras(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /*
     * Transaction codes
     */
    static final int TRANSACTION_getNavigationState = (FIRST_CALL_TRANSACTION);
    /**
     * Codes run FIRST_CALL_TRANSACTION, +1, +2 and must match the proxy's numbering.
     */
    static final int TRANSACTION_setNavigationDestination = (FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setNavigationDestinationWithExtras = (FIRST_CALL_TRANSACTION + 2);
}
