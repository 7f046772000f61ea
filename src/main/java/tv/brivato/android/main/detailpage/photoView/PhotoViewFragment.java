package tv.brivato.android.main.detailpage.photoView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.main.detailpage.photoView.adapter.PhotoViewAdapter;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

/**
 * One page of the image album: shows a single photo (the online "file" url when the album is
 * online, otherwise the downloaded copy in the album folder), tells the adapter's activity when
 * it is tapped, and can be reset to its unscaled state when the pager moves to another page.
 */
public class PhotoViewFragment extends Fragment {

	private static final String TAG = "PhotoViewFragment";

	private PhotoViewAdapter photoViewAdapter;
	private ImageView imageView;

	/**
	 * Must be set before taps can reach the activity. A fragment recreated by the system through
	 * its no-arg constructor has none and ignores taps.
	 */
	public void setPhotoViewAdapter(PhotoViewAdapter adapter) {
		this.photoViewAdapter = adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoViewAdapter != null) {
					photoViewAdapter.callActivityRefresh();
				}
			}
		});
		String uri = imageUri();
		DebugLog.verbose(TAG, "show image " + uri);
		// Null means no arguments or no usable path, and the view then stays empty.
		if (uri != null) {
			ImageLoader.getInstance().displayImage(uri, imageView);
		}
		return imageView;
	}

	/**
	 * Online albums load the box's copy that "local_file" names, where SaveImageTask fetches it (else
	 * the remote file); offline ones load the downloaded copy, the album folder plus "file", where
	 * AlbumLoadTask checks it and SaveImageTask reads it.
	 */
	private String imageUri() {
		Bundle args = getArguments();
		if (args == null) {
			return null;
		}
		String file = args.getString("file");
		String localFile = args.getString("localfile");
		// When both are present, the box copy named by localfile wins over the remote file.
		if (args.getBoolean("isOnline", false) && !TextUtils.isEmpty(localFile)) {
			return new BslOilBiz(getActivity().getApplicationContext()).getDetailUrl(localFile);
		}
		if (args.getBoolean("isOnline", false) && !TextUtils.isEmpty(file)) {
			return file;
		}
		// Offline, the downloaded file is used only if it exists in the album folder; otherwise
		// the steps below try localfile.
		if (!args.getBoolean("isOnline", false) && !TextUtils.isEmpty(file)) {
			JFile dir = new ImageAlbumBiz(getActivity()).getResourceAbsolutePath(args.getString("id"), VolumeOpt.READ);
			if (dir != null && new File(dir.getFile(), file).exists()) {
				return "file://" + new File(dir.getFile(), file).getAbsolutePath();
			}
		}
		if (!TextUtils.isEmpty(localFile)) {
			return localFile.contains("://") ? localFile : "file://" + localFile;
		}
		// Last resort: the raw file value, or null when it is empty.
		return TextUtils.isEmpty(file) ? null : file;
	}

	/** Puts the photo back to its unscaled, untranslated state. */
	public void reset() {
		// Before onCreateView imageView is still null, so this does nothing.
		if (imageView != null) {
			imageView.setScaleX(1f);
			imageView.setScaleY(1f);
			imageView.setTranslationX(0f);
			imageView.setTranslationY(0f);
			// Restores FIT_CENTER in case another scale type was set while zooming.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}
}
