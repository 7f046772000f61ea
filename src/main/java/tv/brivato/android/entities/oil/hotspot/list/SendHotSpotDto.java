package tv.brivato.android.entities.oil.hotspot.list;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One resource a hot spot host offers to send: its id, channel type code and size in bytes. The
 * JSON keys follow the parts the host writes in its bundle: "name" holds the id and "count" the
 * type code.
 */
public class SendHotSpotDto {
	@JsonProperty("name")
	private String id;
	/**
	 * The annotation fixes the key as "count", so renaming the field keeps the JSON unchanged. The
	 * key must still match what the host writes.
	 */
	@JsonProperty("count")
	private int type;
	/**
	 * Not annotated, so it maps to the key "size".
	 */
	private long size;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
