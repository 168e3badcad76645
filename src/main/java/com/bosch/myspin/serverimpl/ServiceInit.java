package com.bosch.myspin.serverimpl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.List;

/**
 * Service initialization interface, interface to pass necessary information after binding to the mySPIN service.
 */
public interface ServiceInit extends IInterface {
    /**
     * This IBinder identifies this interface.
     */
    String SERVICE = "com.bosch.myspin.serverimpl.IMySpinServiceInit";

    /**
     * Set the whitelisted apps to the mySPIN Service.
     *
     * @param packageInfos {@link List} of {@link PackageInfo}.
     * @throws RemoteException if the process hosting the remote object has crashed.
     */
    void addWhitelistedApps(List<PackageInfo> packageInfos) throws RemoteException;

    /**
     * Passes the screen configuration and the provider string to the mySPIN Service.
     *
     * @param screenConfig the screen configuration, may be null
     * @param providerString a Provider String providing the Vendor and App Version of the lauching Application
     * @throws RemoteException if the process hosting the remote object has crashed.
     */
    void configureConnectedScreen(ConnectedScreenConfiguration screenConfig, String providerString) throws RemoteException;


    /**
     * Set options to the mySPIN Service.
     *
     * @param extras the extras bundle containing the desired settings
     * @throws RemoteException if the process hosting the remote object has crashed.
     */
    void startMySpinService(Bundle extras) throws RemoteException;

    /**
     * Initialize the service interface.
     *
     * @throws RemoteException if the process hosting the remote object has crashed.
     */
    void stopMySpinService() throws RemoteException;

    /**
     * this class is a Binder on the server side allowing the client to communicate with server
     */
    abstract class ServiceInitStub extends Binder implements ServiceInit {
        /**
         * The Stub, implements the interface on the server side
         */
        public ServiceInitStub() {
            // Registering the descriptor lets queryLocalInterface return this object for callers
            // in the same process, which avoids the proxy.
            this.attachInterface(this, ServiceInit.SERVICE);
        }

        /**
         * Cast an IBinder object into an ServiceInit interface, generating a proxy if needed.
         * @param obj the binder
         * @return the local interface or a proxy, null if the binder is null
         */
        public static ServiceInit asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder answers with the stub itself and calls stay direct.
            // Otherwise a proxy marshals each call into a Parcel.
            IInterface iin = obj.queryLocalInterface(ServiceInit.SERVICE);
            if (((iin != null) && (iin instanceof ServiceInit))) {
                return ((ServiceInit) iin);
            }
            return new ServiceInitProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Method calls from the Proxy hosted on client side are delivered here
         * and delegated to the implementation of this interface.
         * @param code an unique identifier of the method to execute
         * @param data the data sent to the Object
         * @param reply the result to be read by the client
         * @param flags sync/async
         * @return true if Method could be executed
         * @throws RemoteException if the process hosting the remote object has crashed.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case must read its arguments in exactly the order the matching proxy method
            // writes them.
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(SERVICE);
                    return true;
                }
                case TRANSACTION_addWhitelistedApps: {
                    data.enforceInterface(SERVICE);
                    List<PackageInfo> _arg0;
                    // This mirrors writeTypedList in the proxy.
                    _arg0 = data.createTypedArrayList(PackageInfo.CREATOR);
                    this.addWhitelistedApps(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configureConnectedScreen: {
                    data.enforceInterface(SERVICE);
                    ConnectedScreenConfiguration _arg0;
                    // The leading int is a presence flag: 0 means null, 1 means a parcelled
                    // configuration follows.
                    if ((0 != data.readInt())) {
                        _arg0 = ConnectedScreenConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The provider string follows the configuration, matching the write order in
                    // the proxy's connect.
                    this.configureConnectedScreen(_arg0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startMySpinService: {
                    data.enforceInterface(SERVICE);
                    Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // startMySpinService and stopMySpinService are one-way calls, so no reply or exception is written.
                    this.startMySpinService(_arg0);
                    return true;
                }
                case TRANSACTION_stopMySpinService: {
                    data.enforceInterface(SERVICE);
                    this.stopMySpinService();
                    return true;
                }
            }
            // Unknown codes fall back to Binder, which returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Method ID for {@link ServiceInit#addWhitelistedApps(List)}
         */
        static final int TRANSACTION_addWhitelistedApps = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Method ID for {@link ServiceInit#configureConnectedScreen(ConnectedScreenConfiguration, String)}
         */
        static final int TRANSACTION_configureConnectedScreen = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Method ID for {@link ServiceInit#stopMySpinService()}
         */
        static final int TRANSACTION_stopMySpinService = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Method ID for {@link ServiceInit#startMySpinService(Bundle)}
         */
        static final int TRANSACTION_startMySpinService = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Class on client side acting as a proxy to the Real object which may be remote or within the same process
         */
        public static final class ServiceInitProxy implements ServiceInit {

            /**
             * the remote object to which this proxy is delegating the calls
             */
            public IBinder mRemote;

            /**
             * Constructor
             * @param binder offered by the service
             */
            public ServiceInitProxy(IBinder binder) {
                mRemote = binder;
            }

            /**
             * Returns the binder object
             * @return binder
             */
            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            /**
             * calling this method in turn calls the actual method for the remote object
             * @param packageInfos {@link List} of {@link PackageInfo}
             */
            @Override
            public final void addWhitelistedApps(List<PackageInfo> packageInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SERVICE);
                    // The typed list must be read back with
                    // createTypedArrayList(PackageInfo.CREATOR).
                    _data.writeTypedList(packageInfos);
                    mRemote.transact(ServiceInitStub.TRANSACTION_addWhitelistedApps, _data, _reply, 0);
                    // This rethrows on the caller's side any exception the remote reported through
                    // the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * calling this method in turn calls the actual method for the remote object
             * @param screenConfig screen configuration, may be null
             * @param providerString provider String providing the Vendor and App Version of the lauching Application
             */
            @Override
            public final void configureConnectedScreen(ConnectedScreenConfiguration screenConfig, String providerString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SERVICE);
                    // The flag int lets the stub rebuild a null configuration.
                    if ((screenConfig != null)) {
                        _data.writeInt(1);
                        screenConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(providerString);
                    mRemote.transact(ServiceInitStub.TRANSACTION_configureConnectedScreen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Call remote method to set the Service options
             * @param bundle containing the application server settings
             * @throws RemoteException if the process hosting the remote object has crashed.
             */
            @Override
            public final void startMySpinService(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SERVICE);
                    // The presence flag is always 1, so the bundle must be non-null here.
                    _data.writeInt(1);
                    bundle.writeToParcel(_data, 0);
                    // FLAG_ONEWAY returns without waiting, so no reply Parcel is needed and remote
                    // failures are not reported back.
                    mRemote.transact(ServiceInitStub.TRANSACTION_startMySpinService, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * calling this method in turn calls the actual method for the remote object
             */
            @Override
            public final void stopMySpinService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SERVICE);
                    // This call is one-way like startMySpinService, so there is no reply and no exception
                    // read.
                    mRemote.transact(ServiceInitStub.TRANSACTION_stopMySpinService, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
