/*
 * Timer task that OilTask schedules every two seconds. While the owner is oiling, each tick sends
 * the running entries and the recomputed total progress to the owner's handler.
 */
package tv.brivato.android.modules.oil;

import android.os.RemoteException;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
    final OilTask owner ;

    ProgressTimerTask(OilTask task){
        super();
        this.owner = task ;
    }

    @Override
    public void run() {
        if (owner.totalProgress != null) {
            // Returns quietly once oiling is false, which covers ticks between the start of a
            // release and the timer cancel.
            if (!owner.oiling) {
                return;
            }
            try {
                owner.oilHandler.onEntriesProgress(owner.getRunningEntries());
                // updateTotalProgress also broadcasts the progress intent, so each tick both calls
                // the handler and sends a broadcast.
                owner.oilHandler.updateProgress(owner.updateTotalProgress());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
