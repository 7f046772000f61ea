/*
 * Holds one title, one summary and one list of image DTOs in memory, with no database or JSON
 * annotations. setImages keeps the list reference it is given, so later changes to that list show
 * through getImages.
 */
package tv.brivato.android.entities.imagetext;

import java.util.List;

import tv.brivato.android.model.imageText.ImageFileDto;

public class ImageTextGroup {

	private String title;
	private String summary;
	private List<ImageFileDto> images;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImages(List<ImageFileDto> images) {
		this.images = images;
	}

	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public List<ImageFileDto> getImages() {
		return images;
	}
}
