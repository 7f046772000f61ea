/*
 * Holds one response bundle: a generic map, download info, an ad policy, a sid string and update
 * info. Jackson fills the map, policy and update from the keys dt, adp and upd through the renamed
 * setters, while download and sid bind under their own names. No method does more than store or
 * return its field.
 */
package tv.brivato.android.model.update;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import tv.brivato.android.entities.response.AdPolicy;
import tv.brivato.android.entities.response.DownloadInfo;
import tv.brivato.android.entities.response.UpdateInfo;

public class Gas {

	/**
	 * Values are typed as Object, so each entry holds whatever Jackson builds from the JSON value,
	 * such as a Map, List, String or number.
	 */
	private Map<String, Object> dataTypes;

	private DownloadInfo download;

	private AdPolicy policy;

	private String sid;

	private UpdateInfo update;

	public Map<String, Object> getDataTypes() {
		return dataTypes;
	}

	public DownloadInfo getDownload() {
		return download;
	}

	public AdPolicy getPolicy() {
		return policy;
	}

	public String getSid() {
		return sid;
	}

	public UpdateInfo getUpdate() {
		return update;
	}

	@JsonProperty("dt")
	public void setDataTypes(Map<String, Object> dataTypes) {
		this.dataTypes = dataTypes;
	}

	public void setDownload(DownloadInfo download) {
		this.download = download;
	}

	@JsonProperty("adp")
	public void setPolicy(AdPolicy policy) {
		this.policy = policy;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@JsonProperty("upd")
	public void setUpdate(UpdateInfo update) {
		this.update = update;
	}

}
