/*
 * Declares the events a web server reports back over Binder; WebServerCallbackStub dispatches them
 * on the receiving side.
 */
package tv.brivato.android.services;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWebServerCallback extends IInterface {
	
	void serverStarted(String ipAddr, int port) throws RemoteException;
	
	void startFailed() throws RemoteException;
	
	void serverStoped() throws RemoteException;
	
	void isClientAlive() throws RemoteException;

}
