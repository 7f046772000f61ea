/*
 * Builds the app's dialogs and its confirm popup. showImageDialog and showTextDialog share the
 * static currentDialog: each dismisses it if showing, then creates, shows and stores a new one, so
 * only the latest of these is open. createConfirmDialog and createDialog return dialogs that the
 * caller must still show, while showPopupConfirm shows a full-screen popup at once. Confirm and
 * cancel clicks reach a DialogCallback through the listener classes.
 */
package tv.brivato.android.components.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.brivato.android.R;

public class DialogHelper {

  /**
   * Set by showImageDialog and showTextDialog and read by DialogDismissListener. It stays null
   * until one of those two methods runs.
   */
  static AlertDialog currentDialog;

  public static AlertDialog showImageDialog(Context context) {
    if (currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
    }

    currentDialog = new AlertDialog.Builder(context).create();
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_image, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image);
    // A tap on the image closes currentDialog.
    imageView.setOnClickListener(new DialogDismissListener());
    currentDialog.setView(view);
    currentDialog.show();
    return currentDialog;
  }

  /**
   * text is a string resource id, looked up through the context's resources.
   */
  public static AlertDialog showTextDialog(Context context, int text) {
    if (currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
    }
    currentDialog = new AlertDialog.Builder(context).create();
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_text, null);
    TextView textView = (TextView) view.findViewById(R.id.dialog_text);
    textView.setText(context.getResources().getString(text).toString());
    currentDialog.setView(view);
    currentDialog.show();
    return currentDialog;
  }

  public static Dialog createConfirmDialog(Context context, String title, String content, String ok, String cancel, int viewType, DialogCallback callback) {
    final Dialog dialog = new Dialog(context, R.style.DialogHell);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_confirm, null);
    dialog.setContentView(view);

    // A null or empty ok keeps the layout's own label.
    final TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
    if (!TextUtils.isEmpty(ok)) {
      okButton.setText(ok);
    }
    okButton.setOnClickListener(new DialogButtonListener(callback, viewType, dialog));

    final TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_cancel);
    // The cancel button always shows R.string.dialog_cancel. The cancel argument labels the
    // dialog_gif view instead, and only when it is non-empty.
    cancelButton.setText(R.string.dialog_cancel);
    cancelButton.setOnClickListener(new DialogCancelListener(dialog, callback));

    final TextView gifButton = (TextView) dialog.findViewById(R.id.dialog_gif);
    if (!TextUtils.isEmpty(cancel)) {
      gifButton.setText(cancel);
    }

    final TextView mTextView = (TextView) dialog.findViewById(R.id.dialog_title);
    mTextView.setText(title);

    final TextView messageText = (TextView) dialog.findViewById(R.id.dialog_message);
    // The movement method lets long content scroll inside the message view, and the scrollbar
    // stays visible.
    messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
    messageText.setScrollbarFadingEnabled(false);
    messageText.setText(content);

    // Neither outside touches nor the back key close this dialog, so only its buttons can.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * cancel, ok and content are string resource ids. The popup fills its parent in both dimensions.
   */
  public static void showPopupConfirm(Context context, int cancel, int ok, int content, DialogCallback callback) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View mView = inflater.inflate(R.layout.dialog_popup_confirm, null);

    PopupWindow mPop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    TextView textView = (TextView) mView.findViewById(R.id.dialog_popup_text);

    Button okButton = (Button) mView.findViewById(R.id.popup_dialog_confirm);
    okButton.setText(ok);

    Button cancelButton = (Button) mView.findViewById(R.id.popup_dialog_cancel);
    cancelButton.setText(cancel);

    textView.setText(content);

    // Making the popup and its view focusable lets the view receive the back key, which
    // PopupKeyDismissListener uses to close the popup.
    mPop.setFocusable(true);
    mView.setFocusable(true);
    mView.setFocusableInTouchMode(true);

    mView.setOnKeyListener(new PopupKeyDismissListener(mPop));

    // Both buttons dismiss the popup before calling the callback.
    okButton.setOnClickListener(new PopupConfirmListener(mPop, callback));

    cancelButton.setOnClickListener(new PopupCancelListener(mPop, callback));

    mPop.showAsDropDown(mView);
  }

  /**
   * Types 1 and 2 show view1 and hide view2, type 3 does the reverse, and any other value leaves
   * both views unchanged.
   */
  public static void switchViews(int viewType, View view1, View view2) {
    switch (viewType) {
      case 1:
      case 2:
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        break;

      case 3:
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        break;
    }
  }

  public static Dialog createDialog(Context context) {
    final Dialog dialog = new Dialog(context, R.style.DialogHell);
    // The no-title feature must be requested before setContentView below.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // setCancelable is left at its default, so the back key can still close this dialog.
    dialog.setCanceledOnTouchOutside(false);
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = mInflater.inflate(R.layout.dialog, null);

    Button dismiss = (Button) view.findViewById(R.id.dialog_dismiss);
    dismiss.setOnClickListener(new DialogDismissClickListener(dialog));
    dialog.setContentView(view);
    return dialog;
  }
}
