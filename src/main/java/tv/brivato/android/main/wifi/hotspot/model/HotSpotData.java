/*
 * Holds one hotspot transfer entry. It carries identity and ownership numbers, a title, type text,
 * a size, selection flags, download progress, nested entries and albums, and the icon resource to
 * show. There is no logic: each accessor reads or writes a single field, and the list setters keep
 * the caller's list object itself.
 */
package tv.brivato.android.main.wifi.hotspot.model;

import java.util.List;

import tv.brivato.android.entities.oil.hotspot.list.MovieAlbumH;

/**
 * 热点传输的数据
 */
public class HotSpotData {
	private int role;
	private int number;
	private int editorId;
	/**
	 * The list adapter passes this id to ChannelType.getType to sort entries into video and app
	 * groups for bulk selection.
	 */
	private String id;
	private String title;
	private String type;
	private long size;

	// 是否选择该项
	private boolean isSelect;

	// 默认被传输过得资源都处于被选择的状态.用于区分是否默认选择
	private boolean isDefaultSelect;

	/**
	 * Nested entries of the same type; setResLists stores the given list itself, so later changes
	 * the caller makes to that list show through here.
	 */
	private List<HotSpotData> resLists;

	// 表示该项是否正在下载
	private boolean isOiling;
	// 正在提油的文件大小
	private long oilingSize;
	
	/**
	 * Album records attached to this entry, kept as the caller's own list object.
	 */
	private List<MovieAlbumH> albumList;
	
	//显示的图标
	private int typeImg;
	

	public HotSpotData() {

	}


	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getEditorId() {
		return editorId;
	}

	public void setEditorId(int editorId) {
		this.editorId = editorId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * When true, the list adapter shows the disabled check icon and ignores isSelect for display.
	 */
	public boolean isDefaultSelect() {
		return isDefaultSelect;
	}

	public void setDefaultSelect(boolean isDefaultSelect) {
		this.isDefaultSelect = isDefaultSelect;
	}

	public List<HotSpotData> getResLists() {
		return resLists;
	}

	public void setResLists(List<HotSpotData> idLists) {
		this.resLists = idLists;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isOiling() {
		return isOiling;
	}

	public void setOiling(boolean isOiling) {
		this.isOiling = isOiling;
	}

	public long getOilingSize() {
		return oilingSize;
	}

	public void setOilingSize(long oilingSize) {
		this.oilingSize = oilingSize;
	}


	public List<MovieAlbumH> getAlbumList() {
		return albumList;
	}


	public void setAlbumList(List<MovieAlbumH> albumList) {
		this.albumList = albumList;
	}


	/**
	 * A drawable resource id that the list adapter sets directly on the row's type icon, so it
	 * must be a valid id by the time the row is drawn.
	 */
	public int getTypeImg() {
		return typeImg;
	}


	public void setTypeImg(int typeImg) {
		this.typeImg = typeImg;
	}


}
