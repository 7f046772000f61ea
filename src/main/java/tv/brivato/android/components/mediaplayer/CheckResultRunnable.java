/*
 * Connects MqttManager with the parent's server host, port, device id and topic, then reports the
 * outcome to the parent's uiHandler as message what 1 on success or 0 on failure; the connect runs
 * on whichever thread runs this.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.Message;

import tv.brivato.android.mqtt.MqttManager;

class CheckResultRunnable implements Runnable {
	final PlayerOverlay parent;

	CheckResultRunnable(final PlayerOverlay parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		Message message = Message.obtain();
		boolean isSuccess = MqttManager.connect(parent.uiHandler, 
				parent.serverHost, 
				parent.serverPort, 
				parent.deviceId, 
				parent.topicName);
		if (isSuccess) {
			message.what = 1;
		}else {
			message.what = 0;
		}
		parent.uiHandler.sendMessage(message);
	}

}
