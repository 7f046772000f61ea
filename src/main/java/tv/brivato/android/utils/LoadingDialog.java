/*
 * Builds a centered loading dialog from the loading layout and runs its image animation once the
 * window's focus changes.
 */
package tv.brivato.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import tv.brivato.android.R;

public class LoadingDialog extends Dialog {

	private static LoadingDialog instance = null;
	
	private LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Each call creates a new dialog and replaces the static instance. The dialog is not shown
	 * here, so the caller must call show().
	 */
	public static LoadingDialog showLoading(Context context) {
		instance = new LoadingDialog(context, R.style.Dialog);
		instance.setContentView(R.layout.loading);
		Window window = instance.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.CENTER;
    return instance;
	}
	
	/**
	 * Starts the frame animation on the most recently created dialog at any focus change. The
	 * loading image's background must be an AnimationDrawable.
	 */
	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		if(instance != null) {
			ImageView imageView = (ImageView)instance.findViewById(R.id.loading_imageview);
	    AnimationDrawable d = (AnimationDrawable)imageView.getBackground();
	    d.start();
		}
	}
}
