/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on one ScreenStateListener
 * and drops them when none is set. Any other action is only logged.
 */
package tv.brivato.android.components.mediaplayer.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import tv.brivato.android.modules.log.DebugLog;
public class ScreenBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = "ScreenBroadcastReceiver";
	private ScreenStateListener mScreenStateListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DebugLog.debug(TAG,"ScreenBroadcastReceiver,onReceive,action="+action);
		 // The listener may still be null, so each branch checks it before calling.
		 if (Intent.ACTION_SCREEN_ON.equals(action)){//开屏
			 if(mScreenStateListener != null){
				 mScreenStateListener.onScreenOn();
			 }
		 }
		 else if (Intent.ACTION_SCREEN_OFF.equals(action)){//锁屏
			 if(mScreenStateListener != null){
				 mScreenStateListener.onScreenOff();
			 }
		 }
		 else if (Intent.ACTION_USER_PRESENT.equals(action)){//解锁
			 if(mScreenStateListener != null){
				 mScreenStateListener.onUserPresent();
			 } 
		 }
		
	}
	
	/**
	 * Replaces any earlier listener; passing null turns all three callbacks off.
	 */
	public void setScreenStateListener(ScreenStateListener l){
		mScreenStateListener = l;
	}

}
