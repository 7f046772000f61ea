package tv.brivato.android.entities.oil.hotspot.list;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The list of resources a hot spot host offers, with their total size in bytes. The total is sent
 * by the host, not summed here. JSON keys are "parts" for the entries and "size" for the total.
 */
public class SendResourceList {
	/**
	 * The annotation keeps the key "parts" even if the field is renamed.
	 */
	@JsonProperty("parts")
	private List<SendHotSpotDto> data;
	@JsonProperty("size")
	private long totalSize;

	/**
	 * Null when the host sent no entries.
	 */
	public List<SendHotSpotDto> getData() {
		return data;
	}

	public void setData(List<SendHotSpotDto> data) {
		this.data = data;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
