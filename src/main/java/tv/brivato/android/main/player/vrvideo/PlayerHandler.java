/*
 * Runs work from background threads on the main thread, where onCreate creates it: arg1 1 updates
 * progress from the position in arg2, and arg1 2 hides the loading view.
 */
package tv.brivato.android.main.player.vrvideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerHandler extends Handler {
	final BFWCVRVideoActivity activity;
	PlayerHandler(BFWCVRVideoActivity activity) {
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch(msg.arg1) {
    	case 1: //show progress
		activity.updateProgress(msg.arg2);
		break;
    	case 2: //hide loading view
    		activity.loadingLayout.setVisibility(View.GONE);
    	    break;
        default:
        	break;
    	}
    };

}
