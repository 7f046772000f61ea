/*
 * Shows a full-screen prompt while a queueing session runs on background threads, then either
 * starts oiling through the IApQueueMes listener or just hides the prompt. The constructor shows
 * the prompt at once. start() then runs login, then queue entry, then polls the queue number every
 * ten seconds on a Timer. Background steps never touch views; they post QUEUE_WAIT, START_OIL or
 * DISMISS_PROMPT to the nested handler, which updates the text or dismisses. The cancel button and
 * the Back key set the shared volatile cancel flag, which stops polling and blocks the start
 * callback.
 */
package tv.brivato.android.components.oil;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tv.brivato.android.R;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.biz.oil.BslQueueBiz;
import tv.brivato.android.biz.oil.BslQueueBiz$QueueNumber;
import tv.brivato.android.utils.ThreadPool;
import tv.brivato.android.utils.WeakReferenceHandler;

import tv.brivato.android.modules.log.DebugLog;
public class ApQueueManager {

	private static final String TAG = "ApQueueManager";
	private static final int QUEUE_WAIT = 1;
	private static final int START_OIL = 2;
	private static final int DISMISS_PROMPT = 3;
	/**
	 * Delay in milliseconds between queue-number polls.
	 */
	private static final int QUEUE_WAIT_TIME = 10000;
	/**
	 * Cap in minutes on the shown wait; at five minutes per position, positions of 4 or more all
	 * show 20.
	 */
	private static final int MAX_QUEUE_TIME = 20;
	private PopupWindow mPrompt;
	private TextView mShowMes;
	private Context mContext;
	private BslQueueBiz mBslQueueBiz;
	private IApQueueMes mApListener;
	/**
	 * Written by the click and key listeners and read on pool and Timer threads, hence volatile.
	 */
	private volatile boolean mIsCancelled;
	private Handler mHandler;
	private BslOilBiz mBslOilBiz;

	public ApQueueManager(IApQueueMes listener, Context context) {
		mContext = context;
		registerQueueListener(listener);
		mHandler = new Handler(this);
		// The prompt appears as soon as the manager is built, before start() is called.
		showPopupWindow();
		mIsCancelled = false;
		mBslQueueBiz = new BslQueueBiz(context);
		mBslOilBiz = new BslOilBiz(context);
	}

	// 注册消息
	private void registerQueueListener(IApQueueMes listener) {
		mApListener = listener;
	}
	
	// 注销消息监听
	public void unRegisterQueueListener() {
		mApListener = null;
	}

	/**
	 * Login and the queue calls return their results synchronously, so the chain runs on a pool
	 * thread and reaches the UI only through handler messages.
	 */
	public void start() {
		DebugLog.verbose(TAG, "start queue");
		// 在线程池中执行登录
		ThreadPool.getMultipleThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				apLogin();
			}
		});
	}

	/**
	 * ap登录
	 */
	private void apLogin() {
		DebugLog.verbose(TAG, "ap login getnonce");
		boolean result = mBslQueueBiz.doLogin();
		if (result) {// 成功
			startQueue();
		} else {
			// A failed login after a cancel only hides the prompt; otherwise oiling starts without
			// queueing.
			if (mIsCancelled) {
				mHandler.sendEmptyMessage(DISMISS_PROMPT);
			} else {
				mHandler.sendEmptyMessage(START_OIL);
			}
		}
	}

	private void startQueue() {
		DebugLog.verbose(TAG, "start queue");
		boolean result = mBslQueueBiz.startQueue();
		// If queue entry fails, oiling starts directly without waiting.
		if (result) {
			getQueueNumber();
		} else {
			mHandler.sendEmptyMessage(START_OIL);
		}
	}

	private void getQueueNumber() {
		// Runs first on the pool thread and later on each Timer's thread.
		BslQueueBiz$QueueNumber queueNumber = mBslQueueBiz.getQueueNumber();
		process(queueNumber);
	}

	private void process(BslQueueBiz$QueueNumber queueNumber) {
		int result = queueNumber.result;
		int number = queueNumber.number;
		DebugLog.verbose(TAG, "get queue number, result = " + result + "  number="
				+ number);
		// Result 1 or a cancel ends the loop; result 2 re-enters the queue; anything else is a
		// position.
		if (result == 1 || mIsCancelled) {
			DebugLog.verbose(TAG, "sessionid is not correct,or is logout");
			mHandler.sendEmptyMessage(DISMISS_PROMPT);
		} else if (result == 2) {// 重新开始排队
			startQueue();
		} else {// 请求成功,进入循环
			// 无需等待，直接开始加油
			if (number == 0) {
				mHandler.sendEmptyMessage(START_OIL);
			}else {
				// The position travels in arg1; the handler turns it into minutes.
				Message msg = new Message();
				msg.arg1 = number;
				msg.what = QUEUE_WAIT;
				mHandler.sendMessage(msg);
				// Each poll creates its own Timer for one retry. The chain continues only while
				// results keep returning a nonzero position.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						getQueueNumber();	
					}
				}, QUEUE_WAIT_TIME);
			}	
		}
	}
	
	/**
	 * Static nested class, so it holds no implicit manager reference; the manager goes to the
	 * superclass and comes back as handleMessage's first argument.
	 */
	private static class Handler extends WeakReferenceHandler<ApQueueManager> {

		public Handler(ApQueueManager reference) {
			super(reference);
		}

		@Override
		protected void handleMessage(ApQueueManager reference, Message msg) {
			switch (msg.what) {
			case DISMISS_PROMPT:
				reference.dismissPopupWindow();
				break;
			case START_OIL:
				reference.dismissPopupWindow();
				// Oiling is not started after a cancel or after the listener is removed.
				if (!reference.mIsCancelled && (reference.mApListener != null)) {
					reference.mApListener.ApstartOil();
				}
				break;
			case QUEUE_WAIT:
				// Example: position 3 shows 15 minutes; position 6 gives 30, which is capped to
				// 20.
				int queueTime = msg.arg1 * 5;
				DebugLog.verbose(TAG, "ap queue time = " + queueTime + "minute");
				if (queueTime > MAX_QUEUE_TIME) {
					queueTime = MAX_QUEUE_TIME;
				}
				reference.mShowMes.setText(String.format(reference.mContext
						.getResources().getString(R.string.ap_queue_prompt),
						queueTime));
				break;
			}
		}
	}

	private void dismissPopupWindow() {
		DebugLog.verbose(TAG, "隐藏弹出框");
		// The guard makes repeated dismiss messages, as after a cancel, do nothing once the prompt
		// is hidden.
		if (mPrompt != null && mPrompt.isShowing()) {
			// 隐藏透明层
			mPrompt.dismiss();
		}
	}

	private void showPopupWindow() {
		View layoutView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_one_btn_layout, null);
		// Not focusable when built; focus is enabled next so the layout can receive the Back key.
		mPrompt = new PopupWindow(layoutView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mShowMes = (TextView) layoutView.findViewById(R.id.popupwindow_alert_tips);
		mShowMes.setText(R.string.ap_queue_wait);
		mPrompt.setFocusable(true);
		layoutView.setFocusable(true);
		layoutView.setFocusableInTouchMode(true);
		layoutView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The flag is set first, so in-flight background results see the cancel and
					// only dismiss.
					mIsCancelled = true;
					mPrompt.dismiss();
					mBslOilBiz.doLogout();
					return true;
				}
				return false;
			}
		});
		Button cancleBtn = (Button) layoutView
				.findViewById(R.id.popupwindow_alert_ok);
		cancleBtn.setText(R.string.cancel_ap_queue);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsCancelled = true;
				mPrompt.dismiss();
				mBslOilBiz.doLogout();
			}
		});
		mPrompt.showAtLocation(layoutView, Gravity.CENTER, 0, 0);
	}
}
