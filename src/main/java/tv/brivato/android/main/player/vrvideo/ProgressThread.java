/*
 * Reads the player position once a second and posts it as arg1 = 1 to progressHandler while
 * progressRunning is 1. An interrupt is only printed, and the loop goes on.
 */
package tv.brivato.android.main.player.vrvideo;

import android.os.Message;

class ProgressThread extends Thread {
	final BFWCVRVideoActivity activity;
	ProgressThread(BFWCVRVideoActivity activity) {
		this.activity = activity;
	}
	public void run() {
		while(activity.progressRunning == 1) {
			try {
				if (activity.mediaPlayer != null) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.arg2 = activity.mediaPlayer.getCurrentPosition();
					activity.progressHandler.sendMessage(msg);
				}
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
