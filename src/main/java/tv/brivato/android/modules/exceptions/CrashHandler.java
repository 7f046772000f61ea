package tv.brivato.android.modules.exceptions;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;

/**
 * Logs the uncaught exception and appends its toString to the crash log; it does not rethrow.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private final String TAG = CrashHandler.class.getSimpleName();
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging only appears when the debug flag is on; the crash log append below runs either
		// way.
		DebugLog.error(TAG, "CrashHandler",ex);
		DebugLog.error(TAG, "CrashHandler",ex);
		// Only ex.toString() is stored, so the stack trace is not kept.
		AppUtils.appendCrashLog(ex.toString());
	}	
}
