/*
 * Feeds a ViewPager with one PhotoViewFragment per entry of an image list. Each fragment is built
 * on demand with a Bundle holding that image's remote path, local path and brief text, plus the
 * album id and the online flag, and it also gets a reference back to this adapter. When the pager
 * settles on a page it calls setPrimaryItem, and the adapter keeps that fragment and its position
 * so callers can reach the visible image through getCurrentFragment. callActivityRefresh casts the
 * stored context to ImageAlbumDetailActivity, so the adapter must be built with that activity as
 * its context.
 */
package tv.brivato.android.main.detailpage.photoView.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.detailpage.photoView.PhotoViewFragment;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 类名:PhotoViewAdapter
 * 功能:用于图片展示的主要adapter类
 */
public class PhotoViewAdapter extends FragmentStatePagerAdapter {

    /**图片文件列表*/
    private List<ImageFileDto> files;
    /**上下文*/
    private Context context;
    /**图集id*/
    private String albumId;
    /**图集中的图片是否在线图片*/
    private boolean isOnline;

    /**当前fragment索引値*/
    private int currentPosition;

    /**当前fragment*/
    private PhotoViewFragment currentFragment;

    /**
     * 功能:获取当前fragment
     * @return PhotoViewFragment fragment
     */
    public PhotoViewFragment getCurrentFragment() {
        // Stays null until the pager first calls setPrimaryItem, so callers must allow for null
        // before the first page is shown.
        return currentFragment;
    }

    /**
     * 功能:设置构造函数参数
     * @param fm fragment manager
     * @param context 图片展示 activity
     * @param files 图片文件列表
     * @param albumId 图集id
     * @param isOnline 图集中的图片是否在线图片
     */
    public PhotoViewAdapter(FragmentManager fm, Context context, List<ImageFileDto> files, String albumId, boolean isOnline) {
        super(fm);
        // The list is kept by reference, and getCount reads its size on every call.
        this.files = files;
        this.context = context;
        this.albumId = albumId;
        this.isOnline = isOnline;
    }

    /**
     * 功能:通知图片展示activity
     */
    public void callActivityRefresh() {
        ((ImageAlbumDetailActivity)context).onImageClick();
    }
    /**
     * 功能:重载方法，获取图片list长度，也就是总图片个数
     * @return int 图片个数
     */
    @Override
    public int getCount() {
        return files.size();
    }

    /**
     * 功能:获取fragment，根据当前在viewpager中的位置array index
     * @param position 当前fragment的位置
     */
    @Override
    public Fragment getItem(int position) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setPhotoViewAdapter(this);
        // take file
        ImageFileDto dto = files.get(position);
        DebugLog.verbose("PhotoViewAdapter", "imageFile = " + dto);
        String file = dto.getFile();

        String localFile = dto.getLocalFile();
        DebugLog.verbose("PhotoViewAdapter", "file = " + localFile);
        String brief = dto.getBrief();
        // set parameters
        Bundle args = new Bundle();
        // The flag is set only when the remote path contains ".gif" anywhere. So "a.gif?x=1"
        // counts, while "a.GIF" does not because the match is case-sensitive; in every other case
        // the key is left out of the bundle.
        if(!TextUtils.isEmpty(file) && file.contains(".gif")){
            args.putBoolean("gif", true);
        }
        args.putString("localfile", localFile);
        args.putString("brief", brief);
        args.putString("id", albumId);
        args.putBoolean("isOnline", isOnline);
        args.putString("file", file);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 功能:rewrite setPrimaryItem function to remember current fragment
     * @param container viewgroup
     * @param position 位置
     * @param object fragment
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the page the pager treats as current; the cast holds because getItem only ever
        // creates PhotoViewFragment instances.
        currentFragment = (PhotoViewFragment)object;
        currentPosition = position;
    }
}
