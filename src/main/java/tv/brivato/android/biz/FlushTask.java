package tv.brivato.android.biz;

/**
 * 清除在线播放缓存
 */
class FlushTask implements Runnable {

    /**
     * The manager whose cache is cleared; it is held for the task's lifetime.
     */
    final OnlinePlayManager enclosingInstance;

    FlushTask(OnlinePlayManager enclosingInstance) {
        this.enclosingInstance = enclosingInstance;
    }

    @Override
    public void run() {
        // Runs on its own thread, created by cleanAsync.
        enclosingInstance.clearCache();
    }

}
