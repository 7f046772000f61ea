/*
 * Turns incoming Binder transactions from the web server into calls on the IWebServerCallback
 * methods that a subclass implements. WebServerStub wraps a registered callback binder with
 * asInterface, which returns the stub itself in-process or a WebServerCallbackProxy otherwise.
 * onTransact checks the token, reads any arguments and calls the matching method, replying with
 * only the no-exception header.
 */
package tv.brivato.android.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WebServerCallbackStub extends Binder implements IWebServerCallback {

	private static final String DESCRIPTOR = "tv.brivato.android.services.IWebServerCallback";
	
	/**
	 * Codes start at FIRST_CALL_TRANSACTION, which is 1, so serverStarted is 1 and isClientAlive
	 * is 4. The sender must use the same numbers.
	 */
	static final int TRANSACTION_serverStarted = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_startFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_serverStoped = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_isClientAlive = IBinder.FIRST_CALL_TRANSACTION + 3;	
	
	public WebServerCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IWebServerCallback asInterface(IBinder binder) {
		if ( binder == null ) {
			return null;
		} else {
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if ( null != local && local instanceof IWebServerCallback ) {
				return (IWebServerCallback)local;
			} else {
				return new WebServerCallbackProxy(binder);
			}
		}
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch ( code ) {
		case TRANSACTION_serverStarted:
			data.enforceInterface(DESCRIPTOR);
			// The address string is read before the port int because that is their order on the
			// wire, and Java evaluates the arguments left to right.
			serverStarted(data.readString(), data.readInt());
			reply.writeNoException();
			break;
		case TRANSACTION_startFailed:
			data.enforceInterface(DESCRIPTOR);
			startFailed();
			reply.writeNoException();
			break;
		case TRANSACTION_serverStoped:
			data.enforceInterface(DESCRIPTOR);
			serverStoped();
			reply.writeNoException();
			break;
		case TRANSACTION_isClientAlive:
			data.enforceInterface(DESCRIPTOR);
			isClientAlive();
			reply.writeNoException();
			break;
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			break;
		default:
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}	
}
