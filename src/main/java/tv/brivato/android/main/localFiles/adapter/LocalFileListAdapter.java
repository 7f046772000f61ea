/*
 * Backs a list view of local files and folders, reusing row views through a ViewHolder stored as
 * each row's tag. The mode passed to the constructor decides how getView binds a row: mode 1 binds
 * and then hides the check icon, mode 2 binds normally, mode 3 first clears the file's added flag,
 * and any other mode sets only the name and time. Folders show a child count, while files show a
 * formatted size and a check icon whose image reflects the added or selected state. None of the
 * methods that change the list or its flags notify the view, so refreshing is left to the caller.
 */
package tv.brivato.android.main.localFiles.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.FileSizeUtils;
import tv.brivato.android.utils.FileUtil;

public class LocalFileListAdapter extends BaseAdapter {

	private List<LocalFile> files = new ArrayList<LocalFile>();
	private int mode;
	private Context context = null;
	/**
	 * Read once per adapter, so every applyBackground call compares against this cached level.
	 */
	private int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Captured once at construction, so relative times in every row are measured from when the
	 * adapter was created, not from when a row is drawn.
	 */
	private Date now = null;

	public LocalFileListAdapter(int mode, Context context) {
		this.now = new Date();
		this.mode = mode;
		this.context = context;
	}

	/**
	 * Folders get the count text and folder icon with size and check hidden; files get the size,
	 * file icon and a visible check icon whose image comes from applyCheckState.
	 */
	private void bindFile(ViewHolder holder, LocalFile file) {
		if (file.isDir()) {
			holder.countView.setVisibility(View.VISIBLE);
			holder.sizeView.setVisibility(View.GONE);
			holder.countView.setText(file.getCount() + "");
			holder.checkView.setVisibility(View.GONE);
			applyBackground(holder.iconView, R.drawable.file_icons_folder);
		} else {
			holder.countView.setVisibility(View.GONE);
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.sizeView.setText(FileSizeUtils.formatFileSize(file.getFileSize()));
			holder.checkView.setVisibility(View.VISIBLE);
			applyBackground(holder.iconView, R.drawable.file_icons_file);
			applyCheckState(holder.checkView, file);
		}
	}

	public LocalFile getFile(int position) {
		return files.get(position);
	}

	public void clear() {
		files.clear();
	}

	/**
	 * On API 16 and above this uses setBackground, and on older levels the deprecated
	 * setBackgroundDrawable; both load the drawable from the context's resources and log each call
	 * at verbose level.
	 */
	public void applyBackground(View view, int bg) {
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			DebugLog.verbose("LocalFileListAdapter", "now API level >= 16, sysVersion = " + sdkVersion);
			view.setBackground(context.getResources().getDrawable(bg));
		} else {
			DebugLog.verbose("LocalFileListAdapter", "now API level < 16,  sysVersion = " + sdkVersion);
			view.setBackgroundDrawable(context.getResources().getDrawable(bg));
		}
	}

	public void applySelectedBackground(View view, boolean isSelected) {
		applyBackground(view, isSelected ? R.drawable.file_filecheckedbutton : R.drawable.file_filecheckbutton);
	}

	/**
	 * The added flag takes priority over selection, so a file that is both added and selected
	 * shows the added image, not the checked one.
	 */
	public void applyCheckState(ImageView v, LocalFile file) {
		int background;
		if(file.isAdd()) {
			background =  R.drawable.file_added;
		} else {
			background = file.isSelected() ? R.drawable.file_filecheckedbutton : R.drawable.file_filecheckbutton;
		}
		applyBackground(v, background);
	}

	/**
	 * Appends rather than replaces, so clear must be called first to reload; duplicates are kept.
	 */
	public void addFiles(List<LocalFile> files) {
		this.files.addAll(files);
	}

	/**
	 * Keys are file paths; a path mapped to null counts as absent. Matching files only ever get
	 * the flag set to true, and this method never clears it.
	 */
	public void markAdded(Map hiddens) {
		int count = getCount();
		for (int i = 0; i < count; ++i) {
			String filePath = getFile(i).getFilePath();
			if (hiddens.get(filePath) != null) {
				getFile(i).setAdd(true);
			}
		}
	}

	public void selectAll(boolean isSelected) {
		for (LocalFile f : files) {
			f.setSelected(isSelected);
		}
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int index) {
		return getFile(index);
	}

	@Override
	public long getItemId(int index) {
		// Uses the position as the id, so an item's id changes whenever items before it are added
		// or removed.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_locale_video_manage_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.locale_file_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.locale_file_time);
			holder.countView = (TextView) convertView.findViewById(R.id.locale_file_count);
			holder.sizeView = (TextView) convertView.findViewById(R.id.locale_file_size);
			holder.iconView = (ImageView) convertView.findViewById(R.id.locale_file_icon);
			holder.checkView = (ImageView) convertView.findViewById(R.id.locale_file_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LocalFile file = files.get(index);
		holder.nameView.setText(file.getFileName());
		holder.timeView.setText(FileUtil.formatDateTime(now, context, file.getModifiedDate()));
		switch (mode) {
		case 1:
			this.bindFile(holder, file);
			// Must come after bindFile, which makes the check icon visible for files; reversing
			// the order would show it in mode 1.
			holder.checkView.setVisibility(View.GONE);
			break;
		case 2:
			this.bindFile(holder, file);
			break;
		case 3:
			// Changes the model itself, not just the row, so flags set by markAdded are lost for
			// each file once its row is drawn in mode 3.
			file.setAdd(false);
			this.bindFile(holder, file);
		default:
			break;
		}

		return convertView;
	}

}
