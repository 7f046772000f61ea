/*
 * Jackson TypeReference that keeps the List<ImageTagDto> generic type at runtime, so JSON arrays
 * deserialize into ImageTagDto lists.
 */
package tv.brivato.android.biz.imagetag;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import tv.brivato.android.model.tag.ImageTagDto;

/**
 * 将json反序列化为List< ImageTagDto>的类型
 */
class ImageTagListType extends TypeReference<List<ImageTagDto>> {
	final SVideoBiz owner;

	ImageTagListType(SVideoBiz owner) {
		super();
		this.owner = owner;
	}

}
