/*
 * Declares the Binder-callable control surface of a web server that WebServerStub dispatches:
 * lifecycle control, a callback for its events, a shared resource string and a ServerState query.
 */
package tv.brivato.android.services;

import android.os.IInterface;
import android.os.RemoteException;

import tv.brivato.android.entities.oil.aidl.ServerState;

public interface IWebServer extends IInterface {

    public void startServer() throws RemoteException;

    public void stopServer() throws RemoteException;

    public void setServerCallback(IWebServerCallback serverCallback)
            throws RemoteException;

    public void setSharedResourceList(String pathList) throws RemoteException;

    public ServerState isRunning() throws RemoteException;

}
