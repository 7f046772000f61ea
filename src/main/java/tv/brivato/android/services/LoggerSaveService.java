/*
 * Appends one log record per intent to a private file. The record is the intent's data extra, then
 * a signature over that data and the time extra, then CRLF, and it is encrypted before writing.
 * The write side of a static read-write lock is held around the file work, so the upload service,
 * which takes the read side, never moves the file while a record is half written.
 */
package tv.brivato.android.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.brivato.android.modules.jni.Secure;
import tv.brivato.android.modules.log.DebugLog;

public class LoggerSaveService extends IntentService {

	/**
	 * Static, so it only coordinates services running in this process.
	 */
	public static ReadWriteLock fileLock = new ReentrantReadWriteLock();
	
	public LoggerSaveService() {
		super("logger send service");
	}

	public LoggerSaveService(String name) {
		super(name);
	}
	
	@Override 
	public void onCreate() { 
		super.onCreate();
		// Loaded before any intent is handled, because onHandleIntent calls Secure.signature and
		// Secure.simpleEncrypt.
		Secure.loadSecure(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DebugLog.verbose("LoggerSendService", "start send log");
		String info = intent.getStringExtra("data");
		// The long time extra is cast to int and defaults to 0 when absent.
		int time = (int) intent.getLongExtra("time",0);
		String url = info + "&_sign=" + Secure.signature(info, time) + "\r\n";
		DebugLog.verbose("LoggerSendService", "url is " + url);
		byte [] data = Secure.simpleEncrypt(url.getBytes());
		Lock lock = fileLock.writeLock();
		FileOutputStream fout = null;
		DebugLog.verbose("LoggerSendService", "start write lock");
		lock.lock();
		DebugLog.verbose("LoggerSendService", "get write lock");
		try {
			fout = openFileOutput("jyz.b", MODE_PRIVATE | MODE_APPEND);
			fout.write(data);
			fout.close();
		} catch (FileNotFoundException e) {
			// When the file cannot be opened the record is not retried; an empty file is only
			// created for the next intent.
			File dir = getFilesDir();
			if (dir.canWrite()) {
				File f = new File(dir, "jyz.b");
				try {
					f.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			lock.unlock();
		}
	}
}
