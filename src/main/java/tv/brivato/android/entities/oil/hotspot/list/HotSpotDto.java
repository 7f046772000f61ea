package tv.brivato.android.entities.oil.hotspot.list;

/**
 * Common fields of one resource offered in the hot spot resource list: id, title, whether it is
 * selected (an int flag, 1 selected), the transfer size in bytes, and the role and editor of the
 * resource. Fields are protected so the typed subclasses can fill them in their constructors.
 */
public class HotSpotDto {
	protected String id;
	protected String title;
	protected int selected;
	/**
	 * Bytes, held as a long so sizes past 2 GB do not overflow.
	 */
	protected long size;
	/**
	 * None of the subclass constructors here set role or editorId, so both stay 0 unless their
	 * setters are called.
	 */
	protected int role;
	protected int editorId;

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

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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
}
