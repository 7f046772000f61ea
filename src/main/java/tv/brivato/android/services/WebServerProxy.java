/*
 * Marshals each IWebServer call into a Binder transaction on the remote object, using the same
 * steps for every method. The steps are: write the interface token, then the arguments, make a
 * two-way transact, and rethrow any exception returned in the reply. Only isRunning reads a value
 * back, and both parcels are recycled in finally on every path.
 */
package tv.brivato.android.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import tv.brivato.android.entities.oil.aidl.ServerState;

/**
 * Client side of IWebServer, returned by WebServerStub.asInterface for a server in another
 * process. It sends WebServerStub's transaction codes with the parcel layout its onTransact reads.
 */
class WebServerProxy implements IWebServer {

    /**
     * Goes first in every request parcel so the receiving side can check which interface the call
     * is for.
     */
    private static final String DESCRIPTOR = "tv.brivato.android.services.IWebServer";

    private final IBinder remote;

    WebServerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void startServer() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A flags value of 0 makes this a two-way call, so the thread blocks until the server
            // has replied.
            remote.transact(WebServerStub.TRANSACTION_startServer, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopServer() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(WebServerStub.TRANSACTION_stopServer, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setServerCallback(IWebServerCallback serverCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A null callback is sent as a null binder. Otherwise the callback's binder is passed,
            // giving the server a handle it can call back across processes.
            data.writeStrongBinder(serverCallback != null ? serverCallback.asBinder() : null);
            remote.transact(WebServerStub.TRANSACTION_setServerCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setSharedResourceList(String pathList) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The whole path list travels as one string, and any parsing of it happens on the
            // receiving side.
            data.writeString(pathList);
            remote.transact(WebServerStub.TRANSACTION_setSharedResourceList, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public ServerState isRunning() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Declared outside try so that it can be returned after the finally block has recycled the
        // reply it was read from.
        ServerState result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(WebServerStub.TRANSACTION_isRunning, data, reply, 0);
            reply.readException();
            // An int flag comes before the parcelable. A nonzero flag means a ServerState follows
            // and is built by its CREATOR from the rest of the reply. A reply holding just 0
            // yields null.
            result = reply.readInt() != 0 ? ServerState.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
