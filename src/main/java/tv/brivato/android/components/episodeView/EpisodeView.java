/*
 * Builds popups that list a show's episodes in a grid and let the user act on every pending
 * episode with one button. Two overloads of showDownloadEpisodeView open a full-width sheet at the
 * bottom; the one that takes a MoviePlayActivity also calls startAdAndMovie on every way of
 * closing. showFullScreenDownloadEpisodeView opens a fixed-width panel on the right. All three
 * share the static pop field, and each select-all handler goes through the same steps. It adds up
 * the sizes of episodes whose isDownload and isOiling are both false, then checks free space.
 * Depending on the network and the context, it either saves one record per episode through
 * OilDataBiz or passes them all to OilManager.startOil. Each handled episode is marked isOiling,
 * so a later select-all skips it.
 */
package tv.brivato.android.components.episodeView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.episodeView.adapter.EpisodeAdapter;
import tv.brivato.android.components.episodeView.adapter.FullScreenDownloadEpisodeAdapter;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.network.NetworkUtil;

/**
 * 全集视图
 */
public class EpisodeView {
    /**
     * Each show call overwrites this field. The listeners read it when they fire, not when they
     * are created, so they act on whichever popup was built last.
     */
    private static PopupWindow pop;


    /**
     * Every way of closing this variant (back key, close button, select-all) dismisses the popup
     * and then calls acitivity.startAdAndMovie.
     */
    public static void showDownloadEpisodeView(final Context context, final OilItem oilItem, final List<OilEpisodes> list ,int typeId,final MoviePlayActivity acitivity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.movie_download_episode_view, null);
        // Full screen width with wrapped height. Focus is turned on just below so the popup
        // receives key events.
        pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

        pop.setFocusable(true);
        layout.setFocusable(true);
        // The layout must be focusable in touch mode for its OnKeyListener to get the back key.
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pop.dismiss();
                    acitivity.startAdAndMovie();
                    // Consumes the back key so the activity does not also handle it.
                    return true;
                }
                return false;
            }
        });

        ImageView imageView = (ImageView) layout.findViewById(R.id.close_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                acitivity.startAdAndMovie();

            }
        });
        Button allSelectBtn = (Button) layout.findViewById(R.id.all_select_button);
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet and resumes the activity before doing any work, so the
                // prompts and toasts below show over the player and not behind the sheet.
                pop.dismiss();
                acitivity.startAdAndMovie();
                // Clears the shared field once this popup is finished.
                pop = null;
                List<OilItem> clickAllList = new ArrayList<OilItem>();
                // Only pending episodes count. For example, episodes of size 100, 200 and 300
                // where the second has isOiling set give size 400. A total of 0 means nothing is
                // left to add, and the prompt toast is shown.
                long size=0;
                // 判断该选集是否已经添加
                for (OilEpisodes oilEpisodes : list){
                    if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                        size+=oilEpisodes.getSize();
                    }
                }
                if (size==0){
                    ToastBottom.showAutoDismiss(context, context.getResources().getString(R.string.episode_download_prompt));
                }else if (OilResourceFragment.getAvailableSize(context)-size<0){// 判断剩余空间是否足够
                    OilResourceFragment.warmingNoStorage(context);
                } else {
                    // The network type is checked first, so on a mobile connection the first
                    // branch runs even when isFromBFBox is true.
                    boolean isMobile  = NetworkUtil.is2G3GEnabled(context);
                    boolean isFromBFBox = false;
                    // isFromBFBox is read only when the context is a PlayActivity; in any other
                    // context it stays false.
                    if (context instanceof PlayActivity) {
                        isFromBFBox = ((PlayActivity)context).isFromBFBox;
                    }
                // On mobile networks the episodes are only saved through OilDataBiz with status 3
                // and the current time; nothing is passed to OilManager in this branch.
                if (isMobile){
                    ToastBottom.showAutoDismiss(context, context.getString(R.string.add_recommend_list_3g_prompt));
                    for (OilEpisodes oilEpisodes : list){
                        if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                            //下载开始持久到数据库
                            OilItem oilItem1 = new OilItem(oilItem);
                            oilItem1.setEpisode(oilEpisodes.getIdx());
                            oilItem1.setTotalSize(oilEpisodes.getSize());
                            // The id joins the resource id and the episode index, so resource "R1"
                            // episode 4 becomes "R1-4" and each episode gets its own record.
                            oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                            oilItem1.setStatus(3);
                            oilItem1.setcTime(System.currentTimeMillis());
                            if (isFromBFBox) {
                                oilItem1.setIsP2PFile(true);
                                oilItem1.setDecrypt(false); // 不用解密
                            }
                            OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                            oilDataBiz.saveToOilDb(oilItem1);
                            // Setting isOiling right after saving keeps this episode out of the
                            // size total and the loops on the next select-all.
                            oilEpisodes.setIsOiling(true);
                        }
                    }
                }else if (isFromBFBox){
                    ToastBottom.showAutoDismiss(context,context.getResources().getString(R.string.download_later));
                    for (OilEpisodes oilEpisodes : list){
                        if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                            OilItem oilItem1 = new OilItem(oilItem);
                            oilItem1.setEpisode(oilEpisodes.getIdx());
                            oilItem1.setTotalSize(oilEpisodes.getSize());
                            oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                            oilItem1.setStatus(3);
                            oilItem1.setcTime(System.currentTimeMillis());
                            oilItem1.setIsP2PFile(true);
                            oilItem1.setDecrypt(false);
                            OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                            oilDataBiz.saveToOilDb(oilItem1);
                            oilEpisodes.setIsOiling(true);
                        }
                    }
                }else {
                    // In the remaining case the records get no status or time here. They are
                    // collected and handed to OilManager together.
                    for (OilEpisodes oilEpisodes : list){
                        if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                            OilItem oilItem1 = new OilItem(oilItem);
                            oilItem1.setEpisode(oilEpisodes.getIdx());
                            oilItem1.setTotalSize(oilEpisodes.getSize());
                            oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                            oilEpisodes.setIsOiling(true);
                            clickAllList.add(oilItem1);
                        }
                    }

                    // The array is never empty here: a total above zero means the loop found at
                    // least one pending episode.
                    OilItem[] str_res = new OilItem[clickAllList.size()];
                    clickAllList.toArray(str_res);
                    OilManager.getInstance(context).startOil(str_res, null);}

            }
          }
        });

        GridView gridView = (GridView) layout.findViewById(R.id.episodeGridView);
        // The adapter receives the popup built above, before any select-all can clear the field.
        EpisodeAdapter adapter = new EpisodeAdapter(context, list,oilItem,pop,typeId);
        // The variety type gets a single column; other types keep the column count set in the
        // layout.
        if (typeId==MovieType.VARIETY.getCode()){
            gridView.setNumColumns(1);
        }

        gridView.setAdapter(adapter);
        pop.setAnimationStyle(R.style.app_toast_anim);
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Same select-all flow as the overload above, with a different layout; its close paths only
     * dismiss and notify no activity.
     */
    public static void showDownloadEpisodeView(final Context context, final OilItem oilItem, final List<OilEpisodes> list ,int typeId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.bsl_download_episode_view, null);
        pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

        pop.setFocusable(true);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Back key handling matches the other bottom variant, minus the activity callback.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });

        ImageView imageView = (ImageView) layout.findViewById(R.id.close_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
        Button allSelectBtn = (Button) layout.findViewById(R.id.all_select_button);
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the checks, so any toast or storage warning below
                // appears on the screen underneath.
                pop.dismiss();
                pop=null;
                List<OilItem> clickAllList = new ArrayList<OilItem>();
                // Summed exactly as in the other overload: episodes already downloaded or marked
                // isOiling add nothing.
                long size=0;
                // 判断该选集是否已经添加
                for (OilEpisodes oilEpisodes : list){
                    if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                        size+=oilEpisodes.getSize();
                    }
                }

                if (size==0){
                    ToastBottom.showAutoDismiss(context, context.getResources().getString(R.string.episode_download_prompt));
                }else if (OilResourceFragment.getAvailableSize(context)-size<0){// 判断剩余空间是否足够
                    OilResourceFragment.warmingNoStorage(context);
                } else {
                    // Mobile network wins over isFromBFBox here too, so a PlayActivity on a mobile
                    // connection takes the first branch.
                    boolean isMobile  = NetworkUtil.is2G3GEnabled(context);
                    boolean isFromBFBox = false;
                    if (context instanceof PlayActivity) {
                        isFromBFBox = ((PlayActivity)context).isFromBFBox;
                    }
                    if (isMobile){
                        ToastBottom.showAutoDismiss(context, context.getString(R.string.add_recommend_list_3g_prompt));
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                //下载开始持久到数据库
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                // Status 3 and the creation time are set only in the two branches
                                // that save straight through OilDataBiz.
                                oilItem1.setStatus(3);
                                oilItem1.setcTime(System.currentTimeMillis());
                                if (isFromBFBox) {
                                    oilItem1.setIsP2PFile(true);
                                    oilItem1.setDecrypt(false); // 不用解密
                                }
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                                oilDataBiz.saveToOilDb(oilItem1);
                                // Marking the episode right after the save keeps a second tap from
                                // saving it again.
                                oilEpisodes.setIsOiling(true);
                            }
                        }
                    }else if (isFromBFBox){
                        ToastBottom.showAutoDismiss(context, context.getResources().getString(R.string.download_later));
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                oilItem1.setStatus(3);
                                oilItem1.setcTime(System.currentTimeMillis());
                                oilItem1.setIsP2PFile(true);
                                oilItem1.setDecrypt(false);
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                                oilDataBiz.saveToOilDb(oilItem1);
                                oilEpisodes.setIsOiling(true);
                            }
                        }
                    }else {
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                // Here the copies are only collected; isOiling is set before
                                // startOil runs, so the flags change even if that call does not
                                // take the items.
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                oilEpisodes.setIsOiling(true);
                                clickAllList.add(oilItem1);
                            }
                        }

                        // toArray fills the presized array in list order, so episodes reach
                        // startOil in the order they appear in list.
                        OilItem[] str_res = new OilItem[clickAllList.size()];
                        clickAllList.toArray(str_res);
                        OilManager.getInstance(context).startOil(str_res, null);}

                }
            }
        });

        GridView gridView = (GridView) layout.findViewById(R.id.episodeGridView);
        // The adapter gets the current popup, which is the one shown below.
        EpisodeAdapter adapter = new EpisodeAdapter(context, list,oilItem,pop,typeId);
        if (typeId==MovieType.VARIETY.getCode()){
            gridView.setNumColumns(1);
        }

        gridView.setAdapter(adapter);
        pop.setAnimationStyle(R.style.app_toast_anim);
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * A side panel dimen_400 wide and full height. Its constructor passes focusable true, and it
     * has no key listener of its own.
     */
    public static void showFullScreenDownloadEpisodeView(final Context context, final OilItem oilItem, final List<OilEpisodes> list ,int typeId,View parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.movie_download_episode_fullscreen, null);
        pop = new PopupWindow(layout, context.getResources().getDimensionPixelSize(R.dimen.dimen_400), LayoutParams.MATCH_PARENT,true);
        pop.setTouchable(true);
        // Outside touches can close the panel, and the background set next is what lets the popup
        // detect them.
        pop.setOutsideTouchable(true);

        // The translucent background gives the panel its colour and enables dismissal by touching
        // outside it.
        pop.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucence_black_episodecard)));

        Button allSelectBtn = (Button) layout.findViewById(R.id.all_select_button);
        ImageView backButton = (ImageView)layout.findViewById(R.id.button_back);
        // The button background comes from code, not from the layout.
        allSelectBtn.setBackgroundResource(R.drawable.episode_landscape_download_yes_backgroud);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only dismisses; nothing is resumed, unlike the activity overload.
                pop.dismiss();
            }
        });
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the toast or storage warning that follows is not hidden
                // behind the panel.
                pop.dismiss();
                pop=null;
                List<OilItem> clickAllList = new ArrayList<OilItem>();
                // Same total as the other variants. Because it counts only episodes not yet
                // marked, a second tap after a successful run gives 0 and shows the prompt.
                long size=0;
                // 判断该选集是否已经添加
                for (OilEpisodes oilEpisodes : list){
                    if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                        size+=oilEpisodes.getSize();
                    }
                }

                if (size==0){
                    ToastBottom.showAutoDismiss(context,context.getResources().getString(R.string.episode_download_prompt));
                }else if (OilResourceFragment.getAvailableSize(context)-size<0){// 判断剩余空间是否足够
                    OilResourceFragment.warmingNoStorage(context);
                } else {
                    // Checked only after the size and space checks pass, so no network lookup
                    // happens when nothing needs to be done.
                    boolean isMobile  = NetworkUtil.is2G3GEnabled(context);
                    boolean isFromBFBox = false;
                    if (context instanceof PlayActivity) {
                        isFromBFBox = ((PlayActivity)context).isFromBFBox;
                    }
                    if (isMobile){
                        ToastBottom.showAutoDismiss(context,context.getString(R.string.add_recommend_list_3g_prompt));
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                //下载开始持久到数据库
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                oilItem1.setStatus(3);
                                oilItem1.setcTime(System.currentTimeMillis());
                                if (isFromBFBox) {
                                    oilItem1.setIsP2PFile(true);
                                    oilItem1.setDecrypt(false); // 不用解密
                                }
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                                oilDataBiz.saveToOilDb(oilItem1);
                                // The flag keeps the grid adapter and later taps from treating
                                // this episode as pending.
                                oilEpisodes.setIsOiling(true);
                            }
                        }
                    }else if (isFromBFBox){
                        ToastBottom.showAutoDismiss(context,context.getResources().getString(R.string.download_later));
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                oilItem1.setStatus(3);
                                oilItem1.setcTime(System.currentTimeMillis());
                                oilItem1.setIsP2PFile(true);
                                oilItem1.setDecrypt(false);
                                OilDataBiz oilDataBiz = OilDataBiz.getInstance(context);
                                oilDataBiz.saveToOilDb(oilItem1);
                                oilEpisodes.setIsOiling(true);
                            }
                        }
                    }else {
                        for (OilEpisodes oilEpisodes : list){
                            if (!oilEpisodes.isDownload() && !oilEpisodes.isOiling()){
                                OilItem oilItem1 = new OilItem(oilItem);
                                oilItem1.setEpisode(oilEpisodes.getIdx());
                                oilItem1.setTotalSize(oilEpisodes.getSize());
                                oilItem1.setId(oilItem.getResourceId()+"-"+oilEpisodes.getIdx());
                                oilEpisodes.setIsOiling(true);
                                clickAllList.add(oilItem1);
                            }
                        }

                        OilItem[] str_res = new OilItem[clickAllList.size()];
                        clickAllList.toArray(str_res);
                        // Every pending episode is handed over in a single startOil call, with
                        // null as the second argument.
                        OilManager.getInstance(context).startOil(str_res, null);}

                }
            }
        });

        GridView gridView = (GridView) layout.findViewById(R.id.episodeGridView);
        // Unlike EpisodeAdapter, this adapter is not given the popup.
        FullScreenDownloadEpisodeAdapter adapter = new FullScreenDownloadEpisodeAdapter(context, list,oilItem,typeId);
        if (typeId==MovieType.VARIETY.getCode()){
            gridView.setNumColumns(1);
        }else {
            // Non-variety types get five columns in the narrow side panel.
            gridView.setNumColumns(5);
        }

        gridView.setAdapter(adapter);
        pop.setAnimationStyle(R.style.PopupAnimation);
        // The panel is anchored to the right edge of parentView's window, so parentView must
        // already be attached to a window.
        pop.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
    }

}
