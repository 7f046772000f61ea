/*
 * Lists app or game recommendations as rows with a poster, title, brief, size and one action
 * button whose label and tap behavior follow the item's state. addData replaces the rows. getView
 * picks downloading, open, install or download from the oiling and default-select flags and
 * whether the package is installed. A download tap marks the shared ResourceSummary as oiling and
 * queues it through OilManager or the oil database. When an OilItemSuccessEvent is passed to
 * dataChanged, that item's oiling flag is cleared and it is marked default-selected, so its row
 * moves to install or open; setAdapterType only chooses whether click logs go under oil/game or
 * oil/app.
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
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.events.oil.OilItemSuccessEvent;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtil;
import tv.brivato.android.utils.StorageUtils;

import tv.brivato.android.modules.log.DebugLog;
/**
 * apk列表
 */
public class OilAppAdapter extends BaseAdapter {
    public static final String APP_TYPE = "APP";
    public static final String GAME_TYPE = "GAME";
    private static final String TAG = OilAppAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Starts empty and is filled only by addData, so getCount is 0 until then.
     */
    private ArrayList<ResourceSummary> mList = new ArrayList<ResourceSummary>();
    /**
     * Created on the first install tap and reused afterwards.
     */
    private AppBiz appBiz;
    /**
     * Null until setAdapterType is called; any value other than GAME_TYPE, including null, logs
     * under oil/app.
     */
    private String mAdapterType;
    private class ViewHolder{
        TextView title;
        SimpleDraweeView poster;
        TextView app_desc;
        TextView app_size;
        TextView check_icon;
    }

    public OilAppAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the contents rather than appending; the list must be non-null.
     */
    public void addData(List<ResourceSummary> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_app_item_4_app_card_listview, null, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.up_stick_check_title);
            viewHolder.poster =(SimpleDraweeView) convertView.findViewById(R.id.up_stick_check_poster);
            viewHolder.app_desc = (TextView) convertView.findViewById(R.id.up_stick_check_desc);
            viewHolder.app_size = (TextView) convertView.findViewById(R.id.up_stick_res_size);
            viewHolder.check_icon = (TextView) convertView.findViewById(R.id.up_stick_check_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final ResourceSummary resourceSummary = mList.get(position);
        if(resourceSummary != null){
            viewHolder.title.setText(resourceSummary.getTitle() ==  null ? "" : resourceSummary.getTitle());
            viewHolder.poster.setImageURI(Uri.parse(resourceSummary.getCover()));
            viewHolder.app_desc.setText(resourceSummary.getBrief() == null ? "" : resourceSummary.getBrief());
            viewHolder.app_size.setText(StorageUtils.getStorageSize(resourceSummary.getSize()));
            // Reset because a recycled row may keep the disabled state of a previous item.
            viewHolder.check_icon.setEnabled(true);

            // Branch order matters: oiling wins over everything. A default-selected item then
            // shows open if its package is installed and install if not, and a non-default item
            // shows download. E.g. default-select true, not installed and not oiling gives the
            // install button.
            if(resourceSummary.isOiling()) {

                viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_downloading));
                viewHolder.check_icon.setBackgroundResource(R.drawable.bsl_recommend_app_open);
                viewHolder.check_icon.setEnabled(false);
            }else if(AppBiz.isPackageInstalled(mContext, resourceSummary.getPackageName()) && resourceSummary.isDefaultSelect()){

                viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_open));
                viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
                viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (GAME_TYPE.equals(mAdapterType)) {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/game","11");
                        } else {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/app", "11");
                        }
                        // startApp catches its own failures, so the active log below is sent
                        // whether or not the launch worked.
                        startApp(resourceSummary.getPackageName());
                        LogBiz.getInstance(mContext).sendAPPActiveLog(resourceSummary.getId(), resourceSummary.getPackageName());
                    }
                });

            }else if(resourceSummary.isDefaultSelect() && !AppBiz.isPackageInstalled(mContext, resourceSummary.getPackageName())) {


                viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
                viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_install));
                viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The prompt defaults to on and auto delete to off, so the first install
                        // tap shows the dialog; clearing the prompt flag before showing it means
                        // the dialog is offered only once.
                        boolean isRemindAutoDel = Config.getInstance(mContext).getBoolean("remind_auto_delete_apk", true);
                        boolean isAutoDel = Config.getInstance(mContext).getBoolean("auto_delete_apk", false);
                        if (isRemindAutoDel && !isAutoDel) {
                            Config.getInstance(mContext).putBoolean("remind_auto_delete_apk", false);
                            PromptDialog.showTwoBtnDialog(mContext,
                                    R.string.cancel,
                                    R.string.confirm,
                                    R.string.apk_delete, new PromptDialog.OnTwoButtonClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Confirm turns auto delete on before installing;
                                            // cancel installs and leaves the setting as it was.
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
                        // The click log goes out when the tap is handled, without waiting for the
                        // dialog answer.
                        if (GAME_TYPE.equals(mAdapterType)) {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/game","10");
                        } else {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/app", "10");
                        }
                    }
                });
            } else if(!resourceSummary.isDefaultSelect()) {

                viewHolder.check_icon.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
                viewHolder.check_icon.setText(mContext.getString(R.string.bsl_recommend_app_download));
                viewHolder.check_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.check_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (GAME_TYPE.equals(mAdapterType)) {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/game","12");
                        } else {
                            LogBiz.getInstance(mContext).sendClickLog(resourceSummary.getId(), "oil/app", "12");
                        }
                        // Space left after this app, e.g. 300 available and size 400 gives -100,
                        // so only the storage toast is shown and the button stays as it is.
                        long leftSpace = OilResourceFragment.getAvailableStorage(mContext) - resourceSummary.getSize();
                        if (leftSpace < 0) {
                            OilResourceFragment.showStorageToast(mContext);
                        } else {
                            // Marks the shared summary as oiling and disables the button before
                            // queueing, so a later bind shows downloading and a second tap cannot
                            // queue it again.
                            resourceSummary.setOiling(true);
                            ((TextView) v).setText(mContext.getString(R.string.bsl_recommend_app_downloading));
                            v.setBackgroundResource(R.drawable.bsl_recommend_app_open);
                            v.setEnabled(false);
                            OilItem oilItem = createOilItem(resourceSummary);
                            if (oilItem == null)
                                return;
                            // On a 2G/3G connection the item is only saved to the oil database
                            // with status 3 and the current time, after a prompt toast. Other
                            // networks hand it straight to OilManager.
                            boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
                            if (isMobile) {
                                ToastBottom.showAutoDismiss(mContext,
                                        mContext.getString(R.string.add_recommend_list_3g_prompt));
                                oilItem.setStatus(3);
                                oilItem.setCTime(System.currentTimeMillis());
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(mContext);
                                oilDataBiz.saveToOilDb(oilItem);
                            } else {
                                OilItem[] oilItems = {oilItem};
                                OilManager.getInstance(mContext).startOil(oilItems, null);
                            }
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Finds the first item whose id equals the event entry's id, marks it default-selected and not
     * oiling, and redraws. The next bind then shows open or install for it, and an unknown id
     * leaves the list unchanged.
     */
    public void dataChanged(OilItemSuccessEvent event){
        String id = event.getOilEntry().getId();
        for(ResourceSummary res : mList ){
            if(res.getId().equals(id)){
                res.setDefaultSelect(true);
                res.setOiling(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses the summary's id for both id arguments, true for the flag, the JYB network code and the
     * BslOilBiz package version; returns null only for a null summary.
     */
    private OilItem createOilItem(ResourceSummary resourceSummary) {
        if(resourceSummary == null)return null;
        OilItem oilItem = new OilItem(resourceSummary.getId(), resourceSummary.getId(),
                resourceSummary.getTitle(),
                resourceSummary.getSize(), resourceSummary.getRole(),
                resourceSummary.getEditorId(), resourceSummary.getWeekly(),
                true, resourceSummary.getDetailJson(),
                NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
        return oilItem;
    }

    /**
     * A null package name does nothing; any exception while resolving or starting the launch
     * intent is logged and a start-error toast is shown.
     */
    private void startApp(String packageName) {
        if (packageName != null) {
            try {
                Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                mContext.startActivity(LaunchIntent);
            } catch (Exception e) {
                DebugLog.error(TAG, e.toString());
                ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.start_app_error));
            }
        }
    }

    public void setAdapterType(String type) {
        mAdapterType = type;
    }

    /**
     * Looks up the stored App for the id and resolves its local APK path from the id, local file
     * and source. A blank path shows the can't-get-detail toast; otherwise the system installer is
     * opened on that file.
     */
    private void installApp(ResourceSummary resourceSummary) {
        try {
            if (appBiz == null) {
                appBiz = new AppBiz(mContext);
            }
            App app = appBiz.getAppBasicInfo(resourceSummary.getId());
            String path = appBiz.getLocalFilePath(resourceSummary.getId(),app.getLocalFile(),app.getSrc());
            if (StringUtils.isBlank(path)) {
                ToastBottom.showAutoDismiss(mContext, mContext.getResources().getString(R.string.card_can_not_got_detail));
            } else {
                Intent intent = new Intent();
                // NEW_TASK lets the intent start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }catch(Exception e){
            // Any failure in the lookup or the launch ends here, logged and followed by the
            // install-failed toast.
            DebugLog.verbose(TAG, "installApp, exception:" + e.toString());
            ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.install_app_failed));
        }
    }


}
