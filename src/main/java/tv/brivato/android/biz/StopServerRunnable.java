/*
 * Runnable that calls OnlinePlayManager.stopServer on the thread it runs on.
 */
package tv.brivato.android.biz;

/**
 * 停止在线播放服务
 */
class StopServerRunnable implements Runnable {

    final OnlinePlayManager enclosingInstance;

    StopServerRunnable(OnlinePlayManager enclosingInstance) {
        this.enclosingInstance = enclosingInstance;
    }

    @Override
    public void run() {
        enclosingInstance.stopServer();
    }

}
