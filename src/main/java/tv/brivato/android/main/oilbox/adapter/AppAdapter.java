/*
 * Renders app rows and starts APK installs. bindView shows either an open or an install button
 * depending on isSelected() and attaches click listeners that call back into this adapter.
 * installApk is the shared step those listeners and AppDialogCallback use, passing the item's
 * getSummary() path. The source string is kept for the listeners' click logs.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class AppAdapter extends ItemAdapter {

	String source;
	
	public AppAdapter(Context context, Checkable callback, String source) {
		super(context, callback);
		
		this.source = source;
	}
	
	/**
	 * A null or empty path only shows a toast; otherwise the file is handed to whatever handles
	 * the APK MIME type.
	 */
	void installApk(String path) {
		if(StringUtils.isEmpty(path)) {
			ToastUtil.show(context, context.getResources().getString(R.string.no_avaliable_apk_text));
		}
		else {
			Intent intent = new Intent();
			// NEW_TASK is needed when startActivity is called from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	@Override
	protected View createView(ListItem item) {
		View view = inflater.inflate(R.layout.listview_item_app, null);
		
		AppViewHolder holder = new AppViewHolder();
		// Records the channel type so ItemAdapter.getView can tell whether this row fits a later
		// item when recycled.
		holder.channelType = item.getDescription();
		holder.title = (TextView) view.findViewById(R.id.app_title);
		holder.cover = (SimpleDraweeView) view.findViewById(R.id.imageview);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.actionText = (TextView) view.findViewById(R.id.action_text);
		holder.installButton = (ImageView) view.findViewById(R.id.button_install);
		holder.openButton = (ImageView) view.findViewById(R.id.button_open);
		holder.remark = (TextView) view.findViewById(R.id.badge);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem item) {
		AppViewHolder holder = (AppViewHolder)view.getTag();
		
		// bindView requires an AppItem; the click listeners below keep a reference to it.
		final AppItem app = (AppItem)item;
		holder.title.setText(item.getArea());
		holder.cover.setImageURI(Uri.parse("file://" + item.getLanguage()));
		if(!item.isCompleted()) {
			holder.title.setTextColor(context.getResources().getColor(R.color.normal_child_color));
			holder.remark.setTextColor(context.getResources().getColor(R.color.normal_child_color));
		}
		else {
			holder.title.setTextColor(context.getResources().getColor(R.color.channel_focus_color));
			holder.remark.setTextColor(context.getResources().getColor(R.color.channel_focus_color));
		}
		holder.openButton.setOnClickListener(new AppOpenClickListener(this, app));
		holder.installButton.setOnClickListener(new AppInstallClickListener(this, app));
		// Both listeners stay attached; only visibility decides which button shows, open for
		// selected apps and install otherwise, with the matching label.
		if(app.isSelected()) {
			holder.installButton.setVisibility(View.GONE);
			holder.openButton.setVisibility(View.VISIBLE);
			holder.actionText.setText(context.getResources().getString(R.string.action_text_open));
		}
		else {
			holder.installButton.setVisibility(View.VISIBLE);
			holder.openButton.setVisibility(View.GONE);
			holder.actionText.setText(context.getResources().getString(R.string.action_text_install));
		}
		
		// Starting from an empty string clears a remark left by a recycled row when getDirector()
		// is empty.
		String remark = "";
		if(StringUtils.isNotEmpty(app.getDirector()))
			remark = app.getDirector();
		holder.remark.setText(remark);
				
		// The listener is set before setChecked so the check state goes into this item, not the
		// row's previous one.
		holder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, item));
		holder.checkBox.setChecked(item.isVip());		
	}

}
