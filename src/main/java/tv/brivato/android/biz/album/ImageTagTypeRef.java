/*
 * Jackson type token for List<ImageTagDto>, used by parseDtoFields to deserialize an album's tags
 * JSON.
 */
package tv.brivato.android.biz.album;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import tv.brivato.android.model.tag.ImageTagDto;

class ImageTagTypeRef extends TypeReference<List<ImageTagDto>> {

	ImageTagTypeRef(ImageAlbumBiz biz) {
		super();
		this.owner = biz;
	}

	final ImageAlbumBiz owner;
}
