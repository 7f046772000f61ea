/*
 * Holds one page of recommendation results that Jackson reads from JSON. The JSON data array fills
 * the item list, and dsize keeps its own key. Each setNext call also copies the value into the
 * static RecommendOilBiz.NEXT and logs it.
 */
package tv.brivato.android.entities.oil.recommend;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.entities.oil.dto.RecommendItem;

import tv.brivato.android.modules.log.DebugLog;
public class ResourceList {
	private int error;
	private int next;
	private long size;
	private long dsize;
	private List<RecommendItem> resources;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getNext() {
		return next;
	}

	/**
	 * RecommendOilBiz.NEXT is shared by every instance, so after several lists are parsed it holds
	 * the value from whichever setNext call ran last.
	 */
	public void setNext(int next) {
		this.next = next;
		RecommendOilBiz.NEXT = next;
		DebugLog.verbose("RecommendList", "Recommendlist next="+next);
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@JsonProperty("dsize")
	public long getDsize() {
		return dsize;
	}
	
	@JsonProperty("dsize")
	public void setDsize(long dsize) {
		this.dsize = dsize;
	}

	/**
	 * The list is read and written under the JSON key data, not resources, and both accessors must
	 * keep the same name.
	 */
	@JsonProperty("data")
	public List<RecommendItem> getResources() {
		return resources;
	}

	@JsonProperty("data")
	public void setResources(List<RecommendItem> resources) {
		this.resources = resources;
	}

}
