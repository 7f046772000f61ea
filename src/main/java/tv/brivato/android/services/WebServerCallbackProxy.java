/*
 * Turns each IWebServerCallback call into a blocking Binder transaction on the remote object.
 * Every method gets two parcels, writes the interface token and any arguments, and calls transact.
 * It then rethrows any exception the other side reported and recycles both parcels in a finally
 * block.
 */
package tv.brivato.android.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IWebServerCallback, used by the web server to reach a callback in another
 * process. It sends WebServerCallbackStub's transaction codes with the parcel layout its
 * onTransact reads.
 */
class WebServerCallbackProxy implements IWebServerCallback {

	/**
	 * Written as the first item of every request so that the receiving side can tell which
	 * interface the call is for.
	 */
	private static final String DESCRIPTOR = "tv.brivato.android.services.IWebServerCallback";

	private final IBinder remote;

	WebServerCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void serverStarted(String ipAddr, int port) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The argument order, ipAddr and then port, must match the order in which the
			// receiving side reads them.
			data.writeString(ipAddr);
			data.writeInt(port);
			remote.transact(WebServerCallbackStub.TRANSACTION_serverStarted, data, reply, 0);
			// Rethrows an exception that the remote side wrote into the reply. Without this call,
			// a failure over there would pass unnoticed here.
			reply.readException();
		} finally {
			// Runs even when transact throws, so a failed call does not leak either parcel.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void startFailed() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(WebServerCallbackStub.TRANSACTION_startFailed, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void serverStoped() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(WebServerCallbackStub.TRANSACTION_serverStoped, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void isClientAlive() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(WebServerCallbackStub.TRANSACTION_isClientAlive, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
