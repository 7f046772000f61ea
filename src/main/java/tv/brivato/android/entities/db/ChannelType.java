/*
 * Lists the content kinds, each with a numeric type and a string prefix that begins the ids of its
 * resources. createResourceId joins a prefix and a raw id with a hyphen, and getType recovers the
 * kind from an id by matching its prefix. The two factories use that match to build an empty
 * entity or DTO carrying the full id, and getStringType uses it to return a display label.
 */
package tv.brivato.android.entities.db;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.model.app.AppDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.imageText.ImageTextDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDto;

public enum ChannelType {
    MOVIE(1, "MOV"), 
    SHORT(2, "SVD"), 
    APP(3, "APP"), 
    IMAGETEXT(4, "NWS"), 
    IMAGEALBUM(5, "GLY"),
    VIDEO(6, "VDO"), 
    AD(7, "CAD"), 
    VDAILY(8, "VDA"), 
    VWEEKLY(9, "VWK"), 
    LOCALFILE(10, "LF"), 
    SHOPPINGIMAGEALBUM(11, "GDS");
	
	private int type;
	private String prefix;

	private ChannelType(int type, String prefix) {
		this.type = type;
		this.prefix = prefix;
	}

    /**
     * Returns null for a blank or unmatched id, and for VDAILY and VWEEKLY, which have no case
     * here. For example, "APP-12" gives a new App whose id is "APP-12".
     */
    public static Resource createEmptyResource(String id) {
        Resource resource = null;
        ChannelType channelType = getType(id);
        if (channelType == null)
            return null;
        switch (channelType) {
            case IMAGETEXT:
                resource = new ImageText();
                break;
            case IMAGEALBUM:
            case SHOPPINGIMAGEALBUM:
                resource = new ImageAlbum();
                break;
            case VIDEO:
                resource = new Video();
                break;
            case APP:
                resource = new App();
                break;
            case MOVIE:
                resource = new Movie();
                break;
            case SHORT:
                resource = new SVideo();
                break;
            case AD:
                resource = new Ad();
                break;
            case LOCALFILE:
                resource = new LocalFile();
        }
        if (resource != null)
            resource.setId(id);
        return resource;
    }

    /**
     * Covers fewer kinds than createEmptyResource: VIDEO and AD also give null here. LOCALFILE
     * gives the same LocalFile entity as there.
     */
    public static Resource createEmptyResourceDto(String id) {
        Resource resource = null;
        ChannelType channelType = getType(id);
        if (channelType == null)
            return null;
        switch (channelType) {
            case IMAGETEXT:
                resource = new ImageTextDto();
                break;
            case IMAGEALBUM:
            case SHOPPINGIMAGEALBUM:
                resource = new ImageAlbumDto();
                break;
            case APP:
                resource = new AppDto();
                break;
            case MOVIE:
                resource = new MovieDto();
                break;
            case SHORT:
                resource = new SVideoDto();
                break;
            case LOCALFILE:
                resource = new LocalFile();
        }
        if (resource != null)
            resource.setId(id);
        return resource;
    }

    /**
     * Example: rid "42" with MOVIE gives "MOV-42". A null rid is concatenated as "null".
     */
    public static String createResourceId(String rid, ChannelType type) {
        return type.getPrefix() + "-" + rid;
    }

    /**
     * Returns the label of the first matching prefix, or empty for a blank or unmatched id. No
     * prefix begins another, so the test order does not change the result. LOCALFILE has no label,
     * so "LF-1" gives empty.
     */
    public static String getStringType(String id) {
        return StringUtils.isBlank(id) ? "" : 
            id.startsWith(MOVIE.getPrefix()) ? "影视" : 
            id.startsWith(SHORT.getPrefix()) ? "短视频" :
            id.startsWith(APP.getPrefix()) ? "应用" :
            id.startsWith(IMAGETEXT.getPrefix()) ? "图文" : 
            id.startsWith(IMAGEALBUM.getPrefix()) ? "图集" : 
            id.startsWith(SHOPPINGIMAGEALBUM.getPrefix()) ? "商城" :
            id.startsWith(VIDEO.getPrefix()) ? "视频" : 
            id.startsWith(AD.getPrefix()) ? "广告" : 
            id.startsWith(VDAILY.getPrefix()) ? "日报" :
            id.startsWith(VWEEKLY.getPrefix()) ? "周刊" : "";
    }
    
	/**
	 * Only startsWith is tested, so any id beginning with "APP", even without the hyphen, is
	 * treated as APP.
	 */
	public static ChannelType getType(String id) {
		ChannelType type = null;
		if (StringUtils.isBlank(id))
			return null;
		if (id.startsWith(IMAGETEXT.getPrefix()))
			type = IMAGETEXT;
		else if (id.startsWith(IMAGEALBUM.getPrefix()))
			type = IMAGEALBUM;
		else if (id.startsWith(SHOPPINGIMAGEALBUM.getPrefix()))
			type = SHOPPINGIMAGEALBUM;
		else if (id.startsWith(SHORT.getPrefix()))
			type = SHORT;
		else if (id.startsWith(APP.getPrefix()))
			type = APP;
		else if (id.startsWith(MOVIE.getPrefix()))
			type = MOVIE;
		else if (id.startsWith(VIDEO.getPrefix()))
			type = VIDEO;
		else if (id.startsWith(AD.getPrefix()))
			type = AD;
        else if (id.startsWith(VDAILY.getPrefix()))
            type = VDAILY;
        else if (id.startsWith(VWEEKLY.getPrefix()))
            type = VWEEKLY;
        else if (id.startsWith(LOCALFILE.getPrefix()))
            type = LOCALFILE;
		return type;
	}
    
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Returns the numeric code; the static getType(String) overload returns the constant instead.
	 */
	public int getType() {
		return type;
	}

}
