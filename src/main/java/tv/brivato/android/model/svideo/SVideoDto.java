/*
 * Jackson data class that extends SVideo with codes, names, media, cover strings, a sort value and
 * links to tags, play parameters and a VideoDto. The keys rcode, local_file, storm_short and
 * sub_title are renamed through @JsonProperty, and the other plain fields bind under their own
 * names. tags, stormBox and videoDto carry @JsonIgnore on their fields. getNeedOilSize is the only
 * method with logic of its own, and it reports the inherited size as the amount this item needs.
 */
package tv.brivato.android.model.svideo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.oil.dto.PlayParams;
import tv.brivato.android.model.tag.ImageTagDto;
import tv.brivato.android.model.video.VideoDto;

public class SVideoDto extends SVideo {

	private String code;

	private String dt;

	private SVideoCoverDto images;

	@JsonIgnore
	private List<ImageTagDto> tags;

	private String localFile;

	private String media;

	private String name;

	private String qstp;

	/**
	 * A primitive int, so it stays 0 when the JSON has no sort key.
	 */
	private int sort;

	@JsonIgnore
	private PlayParams stormBox;

	private String stormShort;

	private String subTitle;

	@JsonIgnore
	private VideoDto videoDto;

	/**
	 * Both accessors name rcode, so the value is read and written under rcode rather than code.
	 */
	@JsonProperty("rcode")
	public String getCode() {
		return code;
	}

	public String getDt() {
		return dt;
	}

	public List<ImageTagDto> getImageTagDtos() {
		return tags;
	}

	public String getLocalFile() {
		return localFile;
	}

	public String getMedia() {
		return media;
	}

	public String getName() {
		return name;
	}

	/**
	 * Overrides SVideo by returning the inherited size field unchanged, so the needed amount
	 * always equals the item's own size.
	 */
	@Override
	public long getNeedOilSize() {
		return size;
	}

	public String getQstp() {
		return qstp;
	}

	public SVideoCoverDto getSVideoCoverDto() {
		return images;
	}

	public int getSort() {
		return sort;
	}

	public PlayParams getStormBox() {
		return stormBox;
	}

	@JsonProperty("storm_short")
	public String getStormShort() {
		return stormShort;
	}

	@JsonProperty("sub_title")
	public String getSubTitle() {
		return subTitle;
	}

	public VideoDto getVideoDto() {
		return videoDto;
	}

	@JsonProperty("rcode")
	public void setCode(String code) {
		this.code = code;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setImageTagDtos(List<ImageTagDto> tags) {
		this.tags = tags;
	}

	/**
	 * The local_file key renames the localFile property, which otherwise would bind as localFile.
	 */
	@JsonProperty("local_file")
	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQstp(String qstp) {
		this.qstp = qstp;
	}

	public void setSVideoCoverDto(SVideoCoverDto images) {
		this.images = images;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStormBox(PlayParams stormBox) {
		this.stormBox = stormBox;
	}

	@JsonProperty("storm_short")
	public void setStormShort(String stormShort) {
		this.stormShort = stormShort;
	}

	@JsonProperty("sub_title")
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setVideoDto(VideoDto videoDto) {
		this.videoDto = videoDto;
	}

}
