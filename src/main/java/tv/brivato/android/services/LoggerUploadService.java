/*
 * Uploads the saved log records and clears them once the server accepts them. Under the read side
 * of LoggerSaveService's lock, pending jyz.b is moved into jyz.sending.b; the lock is then
 * released, and the whole sending file is read, decrypted and posted as a gzipped multipart body.
 * On success the plaintext is appended to jyz.back.b, the sending file is deleted and the alarm
 * cancelled. On failure the sending file stays and is merged with newer records on the next run.
 */
package tv.brivato.android.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.modules.jni.Secure;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.report.LogAlarmReceiver;
import tv.brivato.android.utils.DeviceUtil;
import tv.brivato.android.utils.FileUtil;
import tv.brivato.android.utils.ZipUtils;

public class LoggerUploadService extends IntentService {

	public LoggerUploadService() {
		super("log upload service");
	}

	public LoggerUploadService(String name) {
		super(name);
	}
	
	@Override 
	public void onCreate() { 
		super.onCreate();
		Secure.loadSecure(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// When true, a failed upload leaves the alarm alone; when false, the default, the alarm is
		// restarted.
		boolean isAlarmRunning = intent.getBooleanExtra("isAlarmRunning", false);
		Lock lock = LoggerSaveService.fileLock.readLock();
		DebugLog.verbose("LoggerUploadService", "start read lock");
		lock.lock();
		DebugLog.verbose("LoggerUploadService", "get read lock");
		FileInputStream in = null;
		File file = null;
		try {
			file = prepareSendingFile();
			// The lock is needed only while jyz.b is renamed or copied; the read and network
			// upload run without it, so new records can be appended meanwhile.
			lock.unlock();
			DebugLog.verbose("LoggerUploadService","unlock read lock");
			if (file != null) {
				in = new FileInputStream(file);
				uploadStream(in, isAlarmRunning);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			DebugLog.error("LoggerUploadService", "upload error", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * If an earlier failed batch is still in jyz.sending.b, jyz.b is appended to it and deleted,
	 * and that file is returned even when jyz.b is missing. Otherwise jyz.b is renamed, and null
	 * comes back when there is no jyz.b, so the caller skips the upload.
	 */
	private File prepareSendingFile() {
		File dir = getFilesDir();
		File file = new File(dir, "jyz.sending.b");
		if (file.exists()) {
			copyFile("jyz.b", "jyz.sending.b");
		} else {
			file = renameFile("jyz.b", "jyz.sending.b");
		}
		return file;
	}

	private void uploadStream(FileInputStream fis, boolean isAlarmRunning) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(8 * 1024);
		byte[] temp = new byte[8 * 1024];
		int readedBytes = 0;
		// The whole file is buffered in memory because it is decrypted as one block.
		while ((readedBytes = fis.read(temp)) != -1) {
			bos.write(temp, 0, readedBytes);
		}
		byte[] batch = Secure.simpleDecrypt(bos.toByteArray());
		String batchString = new String(batch);
		DebugLog.verbose("LoggerUploadService", batchString);
		if (uploadBatch(batchString)) {
			FileOutputStream fout = openFileOutput("jyz.back.b", MODE_PRIVATE | MODE_APPEND);
			fout.write(batchString.getBytes());
			fout.close();
			
			final File dir = getFilesDir();
			final File sendedFile = new File(dir, "jyz.sending.b");
			// Deleted only after the backup copy is written; an IOException before this point
			// keeps the batch for the next attempt.
			FileUtil.deleteFile(sendedFile, true);
			LogAlarmReceiver.cancelAlarm(this);
		} else {
			if (!isAlarmRunning) {
				LogAlarmReceiver.restartAlarm(this);
			}
		}
	}

	private void copyFile(String src, String dest) {
		final File dir = getFilesDir();
		FileOutputStream fout = null;
		ByteArrayOutputStream bos = null;
		FileInputStream fis = null;
		try {
			// MODE_APPEND keeps the earlier unsent batch and adds the new records after it; the
			// source is deleted only after that write succeeds.
			fout = openFileOutput(dest, MODE_APPEND);
			bos = new ByteArrayOutputStream(8 * 1024);
			// Throws FileNotFoundException when src is missing; the empty catch swallows it,
			// leaving dest unchanged.
			fis = openFileInput(src);
			byte[] temp = new byte[8 * 1024];
			int readedBytes = 0;
			while ((readedBytes = fis.read(temp)) != -1) {
				bos.write(temp, 0, readedBytes);
			}
			fout.write(bos.toByteArray());
			final File srcFile = new File(dir, src);
			FileUtil.deleteFile(srcFile, true);
		} catch (FileNotFoundException e) {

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
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean uploadBatch(String logs) throws IOException {
		boolean postSuccess = false;
		DebugLog.verbose("LoggerUploadService", "upload file====\r\n" + logs);
		String boundary = "--******\r\n";
		String newLine = "\r\n";
		String header = "Content-Disposition: form-date; name=\"batch\"; filename=\"batch\"\r\n"
				+ "Content-Type: application/octet-stream\r\n"
				+ "X-NVWA-UUID: " + DeviceUtil.getDeviceId(this) + "\r\n";
		// The body is one multipart part: a boundary line, these headers with the device id, a
		// blank line, the gzip-compressed logs, CRLF and the closing boundary.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(8 * 1024);
		bos.write(boundary.getBytes());
		bos.write(header.getBytes());
		bos.write(newLine.getBytes());
		bos.write(ZipUtils.gzipCompress(logs.getBytes()));
		bos.write(newLine.getBytes());
		bos.write("--******--\r\n".getBytes());
		DebugLog.verbose("LoggerUploadService", "upload file====\r\n" + bos.toString());
		byte[] data = bos.toByteArray();
		// Success is whatever LogBiz reports for the post; an IOException thrown here propagates
		// to onHandleIntent, which logs it.
		if (LogBiz.getInstance(this).uploadLogData(data)) {
			postSuccess = true;
			DebugLog.verbose("LoggerUploadService", "postSuccess");
		}
		return postSuccess;
	}

	/**
	 * Returns null when src does not exist, otherwise the destination File.
	 */
	private File renameFile(String src, String dest) {
		final File dir = getFilesDir();
		File src_file = new File(dir, src);
		File dest_file = null;
		if (src_file.exists()) {
			dest_file = new File(dir, dest);
			src_file.renameTo(dest_file);
		}
		return dest_file;
	}
}
