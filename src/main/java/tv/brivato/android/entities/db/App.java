/*
 * Maps an app row to the "apps" table through AppDao and binds it to JSON with Jackson. The editor
 * comment has no column of its own: its getter and setter use the desc field inherited from
 * Resource. Images pass through the metadata serializer and deserializer. On input, the keys
 * "type", "editor_comment", "local_file" and "package" fill appType, desc, localFile and
 * packageName.
 */
package tv.brivato.android.entities.db;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.converter.MetadataDeserializer;
import tv.brivato.android.converter.MetadataSerializer;
import tv.brivato.android.dao.app.AppDao;

@DatabaseTable(daoClass = AppDao.class, tableName = "apps")
public class App extends Resource{

	/**
	 * Starts at 1 on each new instance until a database row, JSON or setAppType replaces it.
	 */
	@JsonProperty("type")
	@DatabaseField()
	private int appType = 1;

	@DatabaseField()
	protected String intro;

	@DatabaseField()
	protected String version;

	@DatabaseField()
	protected long size;

	@DatabaseField()
	protected float score;

	@DatabaseField()
	protected String src;

	@DatabaseField()
	protected String pinyin;

	@DatabaseField()
	private String images;

	@DatabaseField()
	protected String packageName;

	@DatabaseField()
	protected String localFile;

	@DatabaseField()
	protected int share;

	/**
	 * Exposes the inherited desc field under the JSON name "editor_comment", so changing desc
	 * through either path changes both.
	 */
	@JsonProperty("editor_comment")
	public String getEditorComment() {
		return desc;
	}

	@JsonSerialize(using = MetadataSerializer.class)
	public String getImages() {
		return images;
	}

	public String getIntro() {
		return intro;
	}

	public String getLocalFile() {
		return localFile;
	}

	/**
	 * Reports the stored app size, so this value and getSize always agree.
	 */
	@Override
	public long getNeedOilSize() {
		return size;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public float getScore() {
		return score;
	}

	public int getShare() {
		return share;
	}

	public long getSize() {
		return size;
	}

	public String getSrc() {
		return src;
	}

	public String getVersion() {
		return version;
	}
	
	public int getAppType() {
		return appType;
	}

	public void setAppType(int type) {
		this.appType = type;
	}

	@JsonProperty("editor_comment")
	public void setEditorComment(String editorComment) {
		desc = editorComment;
	}

	@JsonDeserialize(using = MetadataDeserializer.class)
	public void setImages(String images) {
		this.images = images;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	@JsonProperty("local_file")
	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	@JsonProperty("package")
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setScore(float score) {
		this.score = score;
	}
	public void setShare(int share) {
		this.share = share;
	}

	public void setSize(long size) {
		this.size = size;
	}
	public void setSrc(String src) {
		this.src = src;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	

}
