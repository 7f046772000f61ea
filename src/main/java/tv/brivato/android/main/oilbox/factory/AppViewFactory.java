/*
 * Builds, binds and handles taps on cards for installable apps. fillViewHolder shows the title,
 * poster and description, greys the text once a card is no longer new, and shows either the
 * install or the open button depending on whether the app is installed. Taps do nothing in edit
 * mode. Otherwise InstallClick may first show a one-time prompt about deleting the package file,
 * then starts the system installer through doInstall, and StartClick launches the app when it has
 * a launch intent. Both taps run UpdateTask to mark a new card as read and send click logs tagged
 * with pageChannel.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.popupwindow.PromptDialog;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oilbox.carddata.AppCardData;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.CardModeListener;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

public class AppViewFactory extends BaseViewFactory {

    /**
     * Channel of the page hosting the list, passed unchanged into every click log sent from this
     * factory.
     */
    private String pageChannel;

    public AppViewFactory(Context context,CardModeListener modeListener,String pageChannel) {
        super(context,modeListener);
        this.pageChannel = pageChannel;
    }

    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_app_item, null);
        AppViewHolder viewHolder = new AppViewHolder();
        // The card id is stored so that the base getView can compare its channel type with the
        // next card's before reusing this view.
        viewHolder.id = cardData.getId();
        viewHolder.title = (TextView) convertView.findViewById(R.id.card_body_title);
        viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.card_body_poster);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        //安装状态文字
        viewHolder.freeInstall = (TextView) convertView.findViewById(R.id.card_body_text);
        //安装按钮
        viewHolder.install = (ImageView) convertView.findViewById(R.id.card_app_install);
        //打开按钮
        viewHolder.open = (ImageView) convertView.findViewById(R.id.card_app_open);
        viewHolder.desc = (TextView) convertView.findViewById(R.id.card_body_tag);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        AppViewHolder viewHolder = (AppViewHolder) convertView.getTag();
        // The cast assumes this factory only ever receives AppCardData; CommonViewFactory chooses
        // it when the channel type is APP.
        final AppCardData appCardData = (AppCardData)cardData;
        viewHolder.title.setText(cardData.getTitle());
        viewHolder.poster.setImageURI(Uri.parse("file://"+cardData.getPosterUrl()));
        // Cards no longer marked new get grey title and description text, and new ones get the
        // darker colour. Both branches set the colour explicitly, so a recycled view never keeps
        // the previous card's colour.
        if (!cardData.isNewOil()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_text_989898));
            viewHolder.desc.setTextColor(context.getResources().getColor(R.color.color_text_989898));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_3b3b3b));
            viewHolder.desc.setTextColor(context.getResources().getColor(R.color.color_3b3b3b));
        }
        //安装
        viewHolder.open.setOnClickListener(new StartClick(appCardData));
        viewHolder.install.setOnClickListener(new InstallClick(appCardData));
        // Exactly one of the install and open buttons is visible, and the status text matches it.
        if (appCardData.isInstalled()) {
            viewHolder.install.setVisibility(View.GONE);
            viewHolder.open.setVisibility(View.VISIBLE);
            viewHolder.freeInstall.setText(context.getResources().getString(R.string.hasInstalled));
        } else {
            viewHolder.install.setVisibility(View.VISIBLE);
            viewHolder.open.setVisibility(View.GONE);
            viewHolder.freeInstall.setText(context.getResources().getString(R.string.immediate_install));
        }
        //描述
        String descText = "";
        if (StringUtils.isNotBlank(appCardData.getDesc())) {
            descText = appCardData.getDesc();
        }
        viewHolder.desc.setText(descText);

        // The new listener is attached before setChecked. setChecked then fires it and only writes
        // the card's own value back to that card. In the reverse order, the previous card's
        // listener would receive the new card's state.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());
    }

    /**
     * Starts the system package installer for a local archive path. A blank path shows a toast
     * instead.
     */
    private void doInstall(String apkPath) {
        if (StringUtils.isBlank(apkPath)) {
            ToastBottom.showAutoDismiss(context,
                    context.getResources().getString(R.string.card_can_not_got_detail));
        } else {
            Intent intent = new Intent();
            // NEW_TASK is added because the context is not known to be an Activity, and starting
            // an activity from any other context needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The package-archive MIME type on a file URI sends the intent to the installer rather
            // than to a generic file viewer.
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Handles taps on the install button for one card, which is captured when the listener is
     * created.
     */
    class InstallClick implements View.OnClickListener {

        AppCardData appCardData;

        InstallClick(AppCardData appCardData) {
            this.appCardData = appCardData;
        }

        @Override
        public void onClick(View v) {
            // Taps in edit mode are ignored here, and no task, dialog or log is started.
            if(!modeListener.isEditMode()){
                // 更新首页角标(新资讯变为已读)
                new UpdateTask(appCardData).execute();
                //第一次安装，弹出确认框
                boolean isRemindAutoDeleteApk = Config.getInstance(context).getBoolean(
                        "remind_auto_delete_apk", true);
                boolean isAutoDeleteApk = Config.getInstance(context).getBoolean(
                        "auto_delete_apk", false);
                if (isRemindAutoDeleteApk && !isAutoDeleteApk) {
                    Config.getInstance(context).putBoolean("remind_auto_delete_apk", false);
                    PromptDialog.showTwoBtnDialog(context,
                            R.string.cancel,
                            R.string.confirm, R.string.apk_delete,
                            new TwoButtonClickListener(context,appCardData));
                } else {
                    doInstall(appCardData.getPackagePath());
                }
                // The click log with action code "10" is sent even when the dialog is shown and
                // installation has not started yet.
                LogBiz.getInstance(context).sendClickLog(appCardData.getId(),
                        pageChannel, "10");
            }

        }
    }


    /**
     * Handles the two buttons of the auto-delete prompt. Both start the install, and only the
     * positive one also turns on auto_delete_apk first.
     */
    class TwoButtonClickListener implements PromptDialog.OnTwoButtonClickListener {
        Context context;
        AppCardData appCardData;
        public TwoButtonClickListener(Context context, AppCardData appCardData) {
            this.context = context;
            this.appCardData = appCardData;
        }

        @Override
        public void onPositiveClick() {
            Config.getInstance(context).putBoolean("auto_delete_apk", true);
            doInstall(appCardData.getPackagePath());
        }

        @Override
        public void onNegativeClick() {
            doInstall(appCardData.getPackagePath());
        }
    }

    /**
     * 打开安装好的应用
     */
    class StartClick implements View.OnClickListener {
        AppCardData appCardData;

        StartClick(AppCardData appCardData) {
            this.appCardData = appCardData;
        }

        @Override
        public void onClick(View v) {
            if(!modeListener.isEditMode()){
                String pkg = appCardData.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage(pkg);
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity. The tap then does nothing: the card stays unread and no log is sent.
                if (intent != null) {
                    // 更新首页角标(新资讯变为已读)
                    new UpdateTask(appCardData).execute();
                    context.startActivity(intent);
                    // 激活日志
                    LogBiz logBiz = LogBiz.getInstance(context);
                    // An activation log with the package name is sent, then a click log with
                    // action code "11" for the same card.
                    logBiz.sendAPPActiveLog(appCardData.getId(),pkg);
                    // 点击日志（点击打开）
                    logBiz.sendClickLog(appCardData.getId(),
                            pageChannel, "11");
                }
            }

        }

    }


    /**
     * 更新角标标记-已看未看
     */
    class UpdateTask extends AsyncTask<Void, Void, Void> {

        AppCardData appCardData;

        UpdateTask(AppCardData appCardData) {
            this.appCardData = appCardData;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String id = appCardData.getId();
            // Nothing is done for a card with a blank id. Cards that are already read are skipped
            // below, so repeated taps change nothing.
            if (!StringUtils.isBlank(id) && context != null) {
                // 自动更新角标
                AppBiz appBiz = new AppBiz(context);
                if(appCardData.isNewOil()){
                    // The stored new flag is set to 0, and the same change is posted on the
                    // EventBus so other screens can update their badges.
                    appBiz.updateNewOil(id, 0);
                    EventBus.getDefault().post(new UpdateNewOil(id, 0));
                    // 点击点开的累积
                    ChannelType channelType = ChannelType.getType(id);
                    // An id with no known channel type is counted under type 0.
                    int type = 0;
                    if (channelType != null) {
                        type = channelType.getType();
                    }
                    new LookBiz(context).createOrUpdateLook(id, type, 1);// 自动更新计数
                }
            }
            return null;
        }

    }


    /**
     * Holds the views that fillViewHolder sets on each bind. The id field comes from the base
     * ViewHolder.
     */
    static class AppViewHolder extends ViewHolder {
        CheckBox checkBox;
        TextView title;
        SimpleDraweeView poster;
        TextView freeInstall;
        ImageView install;
        ImageView open;
        TextView desc;
    }
}
