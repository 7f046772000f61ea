/*
 * Dispatches incoming Binder transactions to the IWebServer methods that a subclass implements.
 * Callers obtain it through asInterface, getting the stub itself in-process or a WebServerProxy
 * around a remote binder. A registered callback binder is wrapped by
 * WebServerCallbackStub.asInterface before it reaches setServerCallback, so the server can call
 * back through IWebServerCallback either locally or across processes.
 */
package tv.brivato.android.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import tv.brivato.android.entities.oil.aidl.ServerState;

public abstract class WebServerStub extends Binder implements IWebServer {

    private static final String DESCRIPTOR = "tv.brivato.android.services.IWebServer";

    /**
     * Codes 1 to 5 follow the declaration order in IWebServer, starting at FIRST_CALL_TRANSACTION.
     * Inserting a code shifts the later ones and breaks senders built on the old numbering.
     */
    static final int TRANSACTION_startServer = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_stopServer = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_setServerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_setSharedResourceList = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 4;

    public WebServerStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IWebServer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (null != local && local instanceof IWebServer) {
                return (IWebServer) local;
            } else {
                return new WebServerProxy(binder);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
        case TRANSACTION_startServer:
            data.enforceInterface(DESCRIPTOR);
            startServer();
            reply.writeNoException();
            break;
        case TRANSACTION_stopServer:
            data.enforceInterface(DESCRIPTOR);
            stopServer();
            reply.writeNoException();
            break;
        case TRANSACTION_setServerCallback:
            data.enforceInterface(DESCRIPTOR);
            setServerCallback(WebServerCallbackStub.asInterface(data
                    .readStrongBinder()));
            reply.writeNoException();
            break;
        case TRANSACTION_setSharedResourceList:
            data.enforceInterface(DESCRIPTOR);
            setSharedResourceList(data.readString());
            reply.writeNoException();
            break;
        case TRANSACTION_isRunning:
            data.enforceInterface(DESCRIPTOR);
            ServerState state = isRunning();
            reply.writeNoException();
            // The ServerState result uses a presence flag: 1 followed by its fields when non-null,
            // or 0 alone when null. The reader must check the flag before reading the object.
            if (null != state) {
                reply.writeInt(1);
                state.writeToParcel(reply,
                        Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            break;
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            break;
        default:
            // Unknown codes go to Binder.onTransact, which handles framework transactions and
            // returns false otherwise.
            result = super.onTransact(code, data, reply, flags);
        }

        return result;
    }

}
