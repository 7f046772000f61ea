/*
 * Static JNI bindings for a native HTTP proxy: start, stop, a readiness check and a port query.
 */
package tv.brivato.android.modules.usboilservice;

public class HttpProxyService {
    public static native boolean start() throws UsbOilException;

    public static native void stop() throws UsbOilException;

    public static native boolean isReady();

    public static native  int getPort() throws UsbOilException;
}
