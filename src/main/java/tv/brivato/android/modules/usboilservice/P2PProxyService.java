/*
 * Declares the JNI entry points of a native P2P proxy: initialisation from a path, release,
 * per-URL download task control and queries, and file size, deletion and completion checks by
 * path. No library is loaded in this class, so the native library must already be loaded before
 * any call, or the JVM throws UnsatisfiedLinkError. Every method except isFileCompleted declares
 * UsbOilException.
 */
package tv.brivato.android.modules.usboilservice;

public class P2PProxyService {
    public native static int init(String path) throws UsbOilException;
    public native static void release() throws UsbOilException;
    public native static int startDownloadTask(String url) throws UsbOilException;
    public native static int destroyDownloadTask(String url) throws UsbOilException;
    public native static int getDownloadSize(String url) throws UsbOilException;
    public native static int getDownloadSpeed(String url) throws UsbOilException;
    public native static int stopDownloadTask(String url) throws UsbOilException;
    public native static int getFileSize(String path) throws UsbOilException;
    public native static int delete(String path) throws UsbOilException;
    public native static int isFileCompleted(String path, int requestSize);
}
