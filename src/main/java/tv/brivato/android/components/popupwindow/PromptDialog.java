/*
 * Static helpers that build prompt UIs: full-screen popup windows with one or two buttons, an
 * update dialog that cannot be cancelled and can switch to a downloading state, and simple alert
 * dialogs. The popup helpers inflate a layout, fill its texts from resource ids, dismiss
 * themselves before calling the given listener, and show over the decor view of the host, so the
 * context passed in must be an Activity. checkUpdateDialog and hotspotDownloadTipsDialog share one
 * static AlertDialog field, and each dismisses the one still showing before creating its own.
 * showUpdateDialog returns its dialog without showing it.
 */
package tv.brivato.android.components.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.brivato.android.R;

public class PromptDialog {
	
	/**
	 * 描述：自定义两个按钮的对话框(覆盖整个客户区域) 
	 * @static
	 * @param  mContext 上下文Context
	 * @param  btn1Str1 按钮left文本信息
	 * @param  btn2Str2 按钮right文本信息
	 * @param  title    text提示信息
	 * @param  listener OnTwoButtonClickListener监听器
	 */
	public static void showTwoBtnDialog(Context mContext,int btn1Str1,int btn2Str2,int title,
			final OnTwoButtonClickListener listener) {
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View root = factory.inflate(R.layout.popupwindow_two_btn, null);

		// FILL_PARENT in both dimensions makes the popup cover the whole window.
		final PopupWindow mPopWindow = new PopupWindow(root,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView tvTitle  = (TextView)root.findViewById(R.id.popupwindow_common_tips);
		Button tvConfirm  = (Button)root.findViewById(R.id.popupwindow_common_ok);
		tvConfirm.setText(btn2Str2);
		Button tvCancel = (Button)root.findViewById(R.id.popupwindow_common_cancel);
		tvCancel.setText(btn1Str1);
		tvTitle.setText(title);
		// Focus on the popup and its root lets the root's key listener receive the back key.
		mPopWindow.setFocusable(true);
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);
		root.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Back only dismisses; neither listener method is called, and returning true keeps
				// the activity from also handling the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mPopWindow.dismiss();
					flag = true;
				}
				return flag;
			}
		});
		// The right button (btn2Str2) is the positive action and the left (btn1Str1) the negative
		// one; each dismisses first, then notifies the listener, which must not be null.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopWindow.dismiss();
				listener.onPositiveClick();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopWindow.dismiss();
				listener.onNegativeClick();
			}
		});
		// Shown over the host activity's window and fills the parent, so the popup covers the screen.
		mPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 描述：自定义单个按钮的对话框(覆盖整个客户区域) 
	 * @static
	 * @param  mContext 上下文Context对象
	 * @param  msg      按钮文本资源id
	 * @param  btnlistview 提示信息资源id
	 * @param  listener 按钮点击监听器
	 * @param  leaveActivity 按返回键关闭时是否结束Activity
	 * @return          弹出的PopupWindow
	 */
	public static PopupWindow showOneBtnDialog(Context mContext,int msg,int btnlistview, 
			final OnOneButtonClickListener listener, final boolean leaveActivity) {
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View root = factory.inflate(R.layout.popupwindow_one_btn_layout, null);

		final PopupWindow mPopWindow = new PopupWindow(root,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView tvTips = (TextView)root.findViewById(R.id.popupwindow_alert_tips);
		Button btnOK = (Button)root.findViewById(R.id.popupwindow_alert_ok);
		btnOK.setText(msg);
		tvTips.setText(btnlistview);
		mPopWindow.setFocusable(true);
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);
		root.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mPopWindow.dismiss();
					flag = true;
					// With leaveActivity true, back also finishes the host activity, so closing
					// the prompt leaves the screen as well.
					if(leaveActivity){
						((Activity)mContext).finish();
					}
				}
				return flag;
			}
		});
		// The OK button only dismisses and notifies, without finishing the activity, whatever
		// leaveActivity is.
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopWindow.dismiss();
				listener.onClick();
			}
		});
		mPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Returned so the caller can dismiss the popup itself.
		return mPopWindow;
	}

	public static Dialog showUpdateDialog(final Context context, String title, String content,
	                    String positiveText,String info, final int dialogType, final OnTwoButtonClickListener listener) {

	    final int negativeText = R.string.cancel;

		 final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View root = factory.inflate(R.layout.dialog_update, null);
		dialog.setContentView(root);

		TextView btnOK = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		// An empty or null positiveText keeps the button text from the layout; info below follows
		// the same rule.
		if(!TextUtils.isEmpty(positiveText)) {
			btnOK.setText(positiveText);
		}
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs first for every dialog type, before the dialog changes state
				// or closes.
				listener.onPositiveClick();
				// type 3: keep the dialog open and switch to the downloading state
				if(dialogType == 3) {
					LinearLayout towBtnslayout =(LinearLayout) dialog
							.findViewById(R.id.dialog_buttons_ok_cancle_layout);
					LinearLayout oneBtnLayout =(LinearLayout) dialog
							.findViewById(R.id.dialog_downloading_layout);
					// With type 3, changeDialogType hides the two-button row and shows the
					// downloading row instead of dismissing.
					changeDialogType(dialogType,towBtnslayout,oneBtnLayout);
				} else {
					dialog.dismiss();
				}
			}
		});
        TextView btnCancle = (TextView)dialog.findViewById(R.id.dialog_button_cancel);
        // The cancel text is always the cancel string resource, unlike the positive text, which
        // the caller may set.
        btnCancle.setText(negativeText);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel dismisses before notifying, whatever the dialog type.
                dialog.dismiss();
                listener.onNegativeClick();
            }
        });

        TextView showinfo = (TextView)dialog.findViewById(R.id.dialog_button_downloading);
        if(!TextUtils.isEmpty(info)) {
            showinfo.setText(info);
        }
        
		TextView textTitle = (TextView) dialog.findViewById(R.id.txt_confirmdialog_title);

		textTitle.setText(title);

		TextView textContent = (TextView) dialog.findViewById(R.id.text_content);
		// A scrolling movement method lets long content scroll inside the text view, and the
		// scrollbar is kept visible rather than fading.
		textContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		textContent.setScrollbarFadingEnabled(false);
		textContent.setText(content);
        
        // Neither back nor an outside tap closes the dialog, so only the buttons or the caller
        // can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The dialog is not shown here; the caller must call show().
        return dialog;
    }

    /**
     * Sets the two rows' visibility by type: 1 or 2 show the buttons and hide the downloading row,
     * 3 does the reverse, and any other value leaves both unchanged.
     */
    public static void changeDialogType(int dialogType, View towButtonsView, View oneButtonView) {
        switch (dialogType) {
            case 1:
            case 2:
                towButtonsView.setVisibility(View.VISIBLE);
                oneButtonView.setVisibility(View.GONE);
                break;
            case 3:
                towButtonsView.setVisibility(View.GONE);
                oneButtonView.setVisibility(View.VISIBLE);
                break;
        }
    }

	public interface OnTwoButtonClickListener {
		void onNegativeClick();
		void onPositiveClick();
	}
	
	public interface OnOneButtonClickListener{
		void onClick();
	}

	private static final String TAG = "PromptDialog";
	
    /**
     * Shared by checkUpdateDialog and hotspotDownloadTipsDialog, so after either call only the
     * newest of their dialogs is left showing.
     */
    private static AlertDialog mDialog;

    
    public static AlertDialog checkUpdateDialog(Context context, int resourceId) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_text, null);
        TextView msgView = (TextView)view.findViewById(R.id.popupwindow_alert_tips);
        // resourceId must name a string resource, since the message is read through
        // getResources().getString.
        msgView.setText(context.getResources().getString(resourceId));
        mDialog.setView(view);
        mDialog.show();
        return mDialog;
    }
    /**
     * 热点下载提示框
     * @param context
     */
	public static AlertDialog hotspotDownloadTipsDialog(Context context) {
		if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_hotspot_download_tips, null);
        ImageView tipCloseImg = (ImageView)view.findViewById(R.id.hotspot_download_tipclose);
        tipCloseImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the static field at click time, so it dismisses whichever dialog the field
				// holds then.
				mDialog.dismiss();
			}
		});
        mDialog.setView(view);
        mDialog.show();
        return mDialog;
	}
}
