package tv.brivato.android.biz;

import tv.brivato.android.modules.oil.online.OnlineStatusListener;

/**
 * 在线播放进度: adds the bytes each stream task writes to the manager's total, which
 * startTask polls to know when playable data has arrived.
 */
class ProgressListener implements OnlineStatusListener {

    final OnlinePlayManager enclosingInstance;

    ProgressListener(OnlinePlayManager enclosingInstance) {
        this.enclosingInstance = enclosingInstance;
    }

    /**
     * The total is only increased here; each chunk of any task adds to the same field on the
     * manager.
     */
    @Override
    public void onStatusChanged(int status) {
        // The status is the byte count of the chunk just written.
        enclosingInstance.totalSize += status;
    }

}
