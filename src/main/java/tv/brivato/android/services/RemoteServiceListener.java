package tv.brivato.android.services;

import android.content.ComponentName;

public interface RemoteServiceListener {
	
	void onServiceConnected(ComponentName className, BackgroundService binder);
	
	void onServiceDisconnected(ComponentName className);
}
