/*
 * Builds a centered dialog with two images loaded by Universal Image Loader, a price, a tappable
 * product block and a confirm button. showPopup inflates the layout and wires everything except
 * the confirm button. That button's callback is attached afterwards through setConfirmListener,
 * using the static confirm view.
 */
package tv.brivato.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.brivato.android.R;

public class PopupImageDialog extends Dialog {
	private static PopupImageDialog instance = null;
	/**
	 * Shared by all instances; each showPopup call repoints it at the confirm view in that call's
	 * layout.
	 */
	private static TextView confirm;
		
	public PopupImageDialog(Context context, int theme) {
		super(context, theme);
	}		
	
	public static PopupImageDialog showPopup(Context context, String croppedPicUrl, String newPicUrl, String web, float price) {
		
		// Images are cached in memory and on disk, follow EXIF orientation, and are decoded as
		// RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image_ios_7)
			    .showImageOnLoading((Drawable) null)
			    .showImageForEmptyUri((Drawable) null)
			    .cacheInMemory(true)
			    .cacheOnDisk(true)
			    .considerExifParams(true)
			    .bitmapConfig(Bitmap.Config.RGB_565)
			    .build();
		instance = new PopupImageDialog(context, R.style.Dialog);
		instance.setContentView(R.layout.show_image_dialog);
		LinearLayout block = (LinearLayout)instance.findViewById(R.id.T0_of_puop_up_image);
		ImageView croppedPictureView = (ImageView)instance.findViewById(R.id.croppedPicture);
		ImageView newPictureView = (ImageView)instance.findViewById(R.id.newPicture);
		confirm = (TextView)instance.findViewById(R.id.T1_of_popup_up_image);
		TextView priceView = (TextView)instance.findViewById(R.id.T2_of_popup_up_image);
		
		ImageLoader.getInstance().displayImage(croppedPicUrl, croppedPictureView, options);
		ImageLoader.getInstance().displayImage(newPicUrl, newPictureView, options);
		// Shows the price in Float's default text form after a fixed symbol, so 9.9f gives "9.9".
		priceView.setText("\u00a5" + price);
		// Taps on the block go to a ProductClickListener built from web and context.
		block.setOnClickListener(new ProductClickListener(web, context));
		Window window = instance.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Returned without being shown; the caller calls show().
		return instance;
	}
	
	/**
	 * Must be called after showPopup, because it binds to the confirm view that showPopup found
	 * most recently.
	 */
	public void setConfirmListener(ClickCallback callback) {
		confirm.setOnClickListener(new DialogClickListener(this, callback));
	}
}
