package tv.brivato.android.modules.exceptions;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;

/**
 * Logs the uncaught exception and appends its toString to the crash log, then hands it on to the
 * handler that was the default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private final String TAG = CrashHandler.class.getSimpleName();
	
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging only appears when the debug flag is on; the crash log append below runs either
		// way.
		DebugLog.error(TAG, "CrashHandler",ex);
		DebugLog.error(TAG, "CrashHandler",ex);
		// Only ex.toString() is stored, so the stack trace is not kept.
		AppUtils.appendCrashLog(ex.toString());
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}	
}
