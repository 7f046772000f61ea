/*
 * Callback for a server that has started on an address and port, stopped, or failed to start.
 */
package tv.brivato.android.modules.hotspot;

public interface ServerStateListener {
     void serverStarted(String ip, int port);
     void serverStoped();
     void startFailed();
}
