/*
 * Process-wide accessor for the "global_config" shared preferences, with typed reads and writes
 * and a derived size limit. Every accessor reopens the preferences through initPrefs first, and
 * each write uses commit, so the value is on disk when the put returns. getAddOilMaxSize turns a
 * stored type index into a byte count, using a resource array of multiples or the free storage
 * space.
 */
package tv.brivato.android.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import tv.brivato.android.R;
import tv.brivato.android.modules.storage.StorageManager;

public class GlobalConfig {

	private static GlobalConfig instance;
	private SharedPreferences prefs;
	private Context context;
	
	private GlobalConfig(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the Context from the first call, and later calls get the same instance whatever
	 * context they pass.
	 */
	public static GlobalConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (GlobalConfig.class) {
				if (instance == null) {
					instance = new GlobalConfig(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * On API 11 and up, MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another
	 * process changed it. Calling this before every access picks up those changes.
	 */
	private void initPrefs() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			prefs = context.getSharedPreferences("global_config", Context.MODE_MULTI_PROCESS);
		} else {
			prefs = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
		}
	}
	
	public long getAddOilMaxSize() {
		// The type defaults to 1 when unset. A value outside 0 to 4 matches no case and yields a
		// size of 0.
		int type = getInt("add_oil_max_size_type", 1);
		int[] multiples = context.getResources().getIntArray(R.array.add_oil_size_multiple);
		long size = 0;
		switch (type) {
			case 0:
			case 1:
			case 2:
				// Types 0 to 2 count megabytes. For example, a multiple of 50 gives 50 * 1048576 =
				// 52428800 bytes.
				size = multiples[type] * 1024 * 1024;
				break;
			case 3:
				// This product is computed in long, so multiples above 1 fit as well.
				// For example, 2 * 1024^3 is already past the int range.
				size = multiples[type] * 1024L * 1024 * 1024;
				break;
			case 4:
				// usable space minus a 300 MB reserve
		        size = StorageManager.getInstance().getCombinedUsableSpace(StorageManager.VolumeOpt.WRITE, getBoolean("phone_storage", false)) - 300 * 1024 * 1024L;
		        // Clamped so that little free space gives a limit of 0 rather than a negative
		        // size.
		        if (size < 0) {
		        	size = 0;
		        }
		        break;
		}
		return size;
	}
	
	public void putInt(String key, int value) {
		initPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		initPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		initPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		initPrefs();
		return prefs.getInt(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		initPrefs();
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		initPrefs();
		return prefs.getBoolean(key, defaultValue);
	}

}
