/*
 * Callbacks for a bound remote service: its IOilService binder on connect, its name on disconnect.
 */
package tv.brivato.android.services;

import android.content.ComponentName;

public interface RemoteServiceListener {
	
	void onServiceConnected(ComponentName className, IOilService binder);
	
	void onServiceDisconnected(ComponentName className);
}
