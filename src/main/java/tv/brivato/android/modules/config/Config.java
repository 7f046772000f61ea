/*
 * Stores typed settings in one shared-preferences file named by CONFIG_NAME, reached through a
 * single process-wide instance built from the context first passed to getInstance. Every getter
 * and putter first calls getPreference, which reopens the preferences handle, and only then reads
 * or writes. Each write is committed at once. getOilSize combines a stored choice index, an
 * integer array resource and StorageManager's usable space into a byte limit.
 */
package tv.brivato.android.modules.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import tv.brivato.android.R;
import tv.brivato.android.modules.storage.StorageManager;

/**
 * 该类作用于:
 * 
 * <p>
 * 配置信息类
 * <p>
 * getInstance(Context)必选提供 Context实例, 该实例最终衍生到
 * mContext.getSharedPreferences("global_config",
 * Build.VERSION.SDK_INT >= 11 ? (Context.MODE_MULTI_PROCESS |
 * Context.MODE_PRIVATE) : Context.MODE_PRIVATE) ;
 */
public class Config {

	private static final String CONFIG_NAME = "global_config";
	/**
	 * Reassigned by every getPreference call, so it holds a usable value only after one of the
	 * accessor methods has run.
	 */
	private SharedPreferences mPreference;

	private Context mContext;

	/**
	 * Shared by all callers in the process; it is created once and never replaced.
	 */
	private static Config mProcessConfig = null;

	private Config(Context context) {
		mContext = context;
	}

	/**
	 * 设置preference
	 */
	private void getPreference() {
		// On API 11 and above the private mode is combined with multi-process mode; older versions
		// get private mode alone.
		if (Build.VERSION.SDK_INT >= 11) {// api 11 以上版本使用多进程模式
			mPreference = mContext.getSharedPreferences(CONFIG_NAME,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

		} else {
			mPreference = mContext.getSharedPreferences(CONFIG_NAME,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * 获取单例,谁第一次有instance,谁能拿到单例
	 * 
	 * @param context
	 */
	public static Config getInstance(Context context) {

		// Double check: the outer test skips the lock once the instance exists, and the inner test
		// stops a second construction when two threads pass the outer test together. Any context
		// given after the first is ignored.
		if (mProcessConfig == null) {
			synchronized (Config.class) {
				if (mProcessConfig == null) {
					mProcessConfig = new Config(context);
				}
			}
		}

		return mProcessConfig;
	}

	/**
	 * 将一个字符串和其对应的key保存到preference
	 * 
	 * @param key
	 * @param str
	 */
	public void putString(String key, String str) {
		getPreference();
		// commit writes synchronously before returning, so a read right after sees the new value.
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putString(key, str);
		editor.commit();
	}

	/**
	 * 根据key取出preference中字符串
	 * 
	 * @param key
	 */
	public String getString(String key, String defValue) {
		getPreference();
		return mPreference.getString(key, defValue);
	}

	/**
	 * 保存整型到preference
	 * 
	 * @param key
	 * @param value
	 */
	public void putInteger(String key, int value) {
		getPreference();
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 根据key取出preference中整型值
	 * 
	 * @param key
	 */
	public int getInteger(String key, int defaultValue) {
		getPreference();
		return mPreference.getInt(key, defaultValue);
	}

	/**
	 * 保存boolean到preference
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		getPreference();
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 根据key取出preference中boolean值
	 * 
	 * @param key
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		getPreference();
		return mPreference.getBoolean(key, defaultValue);
	}

	/**
	 * 保存long到preference
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		getPreference();
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLong(String key, long defaultValue) {
		getPreference();
		return mPreference.getLong(key, defaultValue);
	}

	/**
	 * 根据需要返回加油最大限制值
	 * 
	 * 0~2 以MB为单位, 3 以GB为单位, 4 为可用存储空间减去300MB
	 */
	public long getOilSize() {
		long limit = 0l;
		// A missing key yields index 1, so the second array entry applies by default.
		int pos = getInteger(ConfigKey.KEP_ADD_OIL_MAX_SIZE_TYPE, 1);
		int[] items = mContext.getResources().getIntArray(
				R.array.main_config_oil_size);

		StorageManager storageManager;
		boolean isOnlyPhone;

		switch (pos) {
		case 0:
		case 1:
		case 2:
			// The array entry is taken as megabytes: for example a value of 500 gives 500 * 1024 *
			// 1024 = 524288000 bytes.
			limit = items[pos] * 1024 * 1024;
			break;
		case 3:
			// Computed in long, so a value of 2 or more does not overflow.
			limit = items[pos] * 1024L * 1024 * 1024;
			break;
		case 4:
			storageManager = StorageManager.getInstance();
			isOnlyPhone = getBoolean(ConfigKey.ONLY_PHONE_STORAGE, false);
			// Reserves 300 MB (314572800 bytes): with 2147483648 bytes usable the limit is
			// 1832910848. The check below turns a negative result, for less than 300 MB free, into
			// 0.
			limit = storageManager.getCombinedUsableSpace(
					StorageManager.VolumeOpt.WRITE, isOnlyPhone) - (1024 * 1024 * 300);
			if (limit < 0) {
				limit = 0l;
			}
			break;
		// Any other stored index leaves the limit at 0.
		default:
			break;
		}

		return limit;
	}
}
