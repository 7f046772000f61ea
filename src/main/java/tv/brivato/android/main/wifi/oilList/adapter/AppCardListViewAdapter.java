/*
 * Shows recommended app cards from a weekly summary, each with a poster, title, description, size
 * and one action button. getView picks the button's role from two flags and an install check:
 * download in progress, open for installed apps, install for default-selected apps not yet
 * installed, or download. Each click sends a click log. The open button then launches the app, and
 * the install button installs the local APK through installApp. The download button builds an
 * OilItem with createOilItem and hands it to the database or to OilManager, depending on the
 * network. dataSetChanged replaces the whole list and redraws it.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popupwindow.PromptDialog;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtil;
import tv.brivato.android.utils.StorageUtils;

import tv.brivato.android.modules.log.DebugLog;
public class AppCardListViewAdapter extends BaseAdapter{
	public static String TAG = AppCardListViewAdapter.class.getClass().getSimpleName();
	private Context mContext;
	private AppBiz appBiz;
	/**
	 * A list owned by the adapter, filled by the constructor and by dataSetChanged. Changes to the
	 * caller's summary list do not show until dataSetChanged is called.
	 */
	private List<ResourceSummary> mResourceSummaryList = new ArrayList<ResourceSummary>();
	
	public AppCardListViewAdapter(Context mContext, WeeklySummary mList) {
		super();
		// A null summary, a null list or an empty list all leave the adapter empty instead of
		// throwing.
		if(mList != null && mList.getResourceSummaries() != null && mList.getResourceSummaries().size()>0){
			this.mResourceSummaryList.addAll(mList.getResourceSummaries());
		}
		this.mContext = mContext;
		this.appBiz = new AppBiz(mContext);
	}

	@Override
	public int getCount() {
		return mResourceSummaryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mResourceSummaryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// Recycled rows keep their holder in the tag, so each widget's state below is set again
		// for every row.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_app_item_4_app_card_listview, null, false);
			viewHolder.title = (TextView)convertView.findViewById(R.id.up_stick_check_title);
			viewHolder.poster = (SimpleDraweeView)convertView.findViewById(R.id.up_stick_check_poster);
			viewHolder.app_desc = (TextView)convertView.findViewById(R.id.up_stick_check_desc);
			viewHolder.app_size = (TextView)convertView.findViewById(R.id.up_stick_res_size);
			viewHolder.check_icon = (TextView)convertView.findViewById(R.id.up_stick_check_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final ResourceSummary resourceSummary = mResourceSummaryList.get(position);
		if(resourceSummary != null){
			viewHolder.title.setText((resourceSummary.getTitle() == null ? "": resourceSummary.getTitle()));
			viewHolder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));
			viewHolder.app_desc.setText((resourceSummary.getBrief() == null ? "" : resourceSummary.getBrief()));
			viewHolder.app_size.setText(StorageUtils.getStorageSize(resourceSummary.getSize()));
			
			// Re-enabled first, because a recycled button may have been disabled by the
			// downloading branch.
			viewHolder.check_icon.setEnabled(true);
			// The four branches cover every case. If the app is not default-selected, isOiling
			// picks downloading or download. If it is default-selected, the install check picks
			// open or install; e.g. default-selected and installed takes the open branch.
			if(!resourceSummary.isDefaultSelect() && resourceSummary.isOiling()){
				
				viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_downloading));
				viewHolder.check_icon.setBackgroundResource(R.drawable.bsl_recommend_app_open);
				// No listener is set in this branch; disabling the button keeps clicks from
				// reaching any listener left on it by a recycled row.
				viewHolder.check_icon.setEnabled(false);
				
			} else if (AppBiz.isPackageInstalled(mContext, resourceSummary.getPackageName()) && resourceSummary.isDefaultSelect()) {
				//已安装，显示打开
				viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_open));
				viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
				//监听
				viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Code "11" marks the open action in the click log, alongside "10" for
						// install and "12" for download.
						LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend" , "11");
						//打开app
						AppCardListViewAdapter.this.startApp(resourceSummary.getPackageName());
						LogBiz.getInstance(mContext).sendAPPActiveLog(resourceSummary.getId() , resourceSummary.getPackageName());
					}
				});
			} else if(resourceSummary.isDefaultSelect() && !AppBiz.isPackageInstalled(mContext, resourceSummary.getPackageName())){
				
				viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
				viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_install));
				viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// By default the reminder is on and auto-delete is off.
						boolean isRemindAutoDeleteApk = Config.getInstance(mContext).getBoolean("remind_auto_delete_apk", true);
						boolean isAutoDeleteApk = Config.getInstance(mContext).getBoolean("auto_delete_apk", false);
						// The reminder appears at most once, because its flag is cleared before
						// the dialog opens, so later taps install directly. Both dialog buttons go
						// on to install, and only confirm turns on auto-delete.
						if(isRemindAutoDeleteApk && !isAutoDeleteApk){
							Config.getInstance(mContext).putBoolean("remind_auto_delete_apk", false);
							PromptDialog.showTwoBtnDialog(mContext, R.string.cancel, R.string.confirm, R.string.apk_delete, new PromptDialog.OnTwoButtonClickListener() {
									
								@Override
								public void onPositiveClick() {
									Config.getInstance(mContext).putBoolean("auto_delete_apk", true);
									installApp(resourceSummary);
								}
									
								@Override
								public void onNegativeClick() {
									installApp(resourceSummary);
								} 
							});
						} else {
					 		installApp(resourceSummary);
						}
						// Sent on every tap, whether or not the dialog was shown.
						LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend" , "10");
					}
				});
			} else if(!resourceSummary.isDefaultSelect()){
				viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
				viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_download));
				viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/recommend" , "12");
						//添加到提油列表
						if(OilResourceFragment.getAvailableStorage(mContext) - resourceSummary.getSize() < 0){
							OilResourceFragment.showStorageToast(mContext);
						} else {
							// Marking the summary as oiling makes later getView calls draw this
							// row in the downloading branch. The button is also updated in place,
							// since no notifyDataSetChanged follows.
							resourceSummary.setOiling(true);
							((TextView)v).setText(mContext.getString(R.string.bsl_recommend_app_downloading));
							v.setBackgroundResource(R.drawable.bsl_recommend_app_open);
							v.setEnabled(false);
							OilItem oilItem = createOilItem(resourceSummary);
							if(oilItem != null){				
								boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
								// On a 2G or 3G connection, a prompt toast shows and the item is
								// only saved to the database with status 3 and the current time;
								// it is not started.
								if (isMobile) {// 3,2G,直接加入到数据库
									ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.add_recommend_list_3g_prompt));
									oilItem.setStatus(3);
									oilItem.setCTime(System.currentTimeMillis());
									OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
									oilDataBiz.saveToOilDb(oilItem);
								} else {// 交给提油管理开始提油
									OilItem[] items = { oilItem };
									// On other networks the single item goes straight to
									// OilManager, with null as the second argument.
									OilManager.getInstance(mContext).startOil(items, null);
								}
							
							}
						}
					}
				});
			}
		}
		
		return convertView;
	}
	
	/**
	 * The resource id fills both of the first two constructor slots. The other values come from
	 * the summary, plus true, the JYB network code and the package version constant. Returns null
	 * only for a null summary.
	 */
	private OilItem createOilItem(ResourceSummary mResource){
		return mResource == null ? null : new OilItem(mResource.getId(), mResource.getId(),
				mResource.getTitle(), mResource.getSize(), mResource.getRole(),
				mResource.getEditorId(), mResource.getWeekly(), true, mResource.getDetailJson(), NetworkType.JYB.getCode(),
				BslOilBiz.PACKAGE_VERSION);
	}
	

	/**
	 * Clears and refills the owned list, then redraws. Unlike the constructor, it needs a non-null
	 * summary with a non-null list.
	 */
	public void dataSetChanged(WeeklySummary oilSort){
		this.mResourceSummaryList.clear();
		this.mResourceSummaryList.addAll(oilSort.getResourceSummaries());
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		SimpleDraweeView poster;//image
		TextView title;//title
		TextView app_desc;//desc
		TextView check_icon;//action button
		TextView app_size;//size
	}
	
	/**
	 * Install APP.
	 *
	 */
	private void installApp(ResourceSummary abstractCard) {
	    try {
	        // Created again if missing, so the lookups below have an object to call.
	        if(appBiz == null){
	            appBiz = new AppBiz(mContext);
	        }
	        // Any failure from here on is caught below and reported with the install-failed toast,
	        // including a null app record, whose getLocalFile call throws.
	        App app = appBiz.getAppBasicInfo(abstractCard.getId());
	        String appPath = appBiz.getLocalFilePath(abstractCard.getId(), app.getLocalFile(), app.getSrc());
	        // A blank path means there is no local APK, so a toast explains this and no installer
	        // opens.
	        if (StringUtils.isBlank(appPath)) {
	          ToastBottom.showAutoDismiss(mContext, mContext.getResources().getString(R.string.card_can_not_got_detail));
	            return;
	        } else {
	            Intent intent = new Intent();
	            // NEW_TASK is needed when starting an activity from a context that is not an
	            // Activity.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setAction("android.intent.action.VIEW");
	            // The APK MIME type routes the file to the system package installer.
	            intent.setDataAndType(Uri.fromFile(new File(appPath)), "application/vnd.android.package-archive");
	            mContext.startActivity(intent);
	        }
	    } catch (Exception e) {
	        DebugLog.verbose(TAG, "installApp, exception:" + e.toString());
	        ToastBottom.showAutoDismiss(mContext,mContext.getString(R.string.install_app_failed));
	    }
	}
	
	private void startApp(String packageName) {
	    // A null package name does nothing.
	    if (packageName != null) {
	        try {
	            // getLaunchIntentForPackage returns null when the package has no launcher entry.
	            // Starting with that, or any other launch failure, ends in the catch block, which
	            // shows the start-error toast.
	            Intent LaunchIntent = mContext.getPackageManager()
	                    .getLaunchIntentForPackage(packageName);
	            mContext.startActivity(LaunchIntent);
	        } catch (Exception e) {
	            DebugLog.error(TAG, e.toString());
	            ToastBottom.showAutoDismiss(mContext,mContext.getString(R.string.start_app_error));
	        }
	    }
	}

}
