/*
 * Runnable that calls OnlinePlayManager.startServer on the thread it runs on.
 */
package tv.brivato.android.biz;

/**
 * 启动在线播放服务
 */
class StartServerRunnable implements Runnable {

    final OnlinePlayManager enclosingInstance;

    StartServerRunnable(OnlinePlayManager enclosingInstance) {
        this.enclosingInstance = enclosingInstance;
    }

    @Override
    public void run() {
        enclosingInstance.startServer();
    }

}
