/*
 * Top-level tag that holds a list of ImageChildrenDto nodes, each of which may nest further
 * children.
 */
package tv.brivato.android.model.tag;

import java.util.List;

public class ImageTagDto extends TagDto {

	private List<ImageChildrenDto> children;

	public List<ImageChildrenDto> getChildren() {
		return children;
	}

	public void setChildren(List<ImageChildrenDto> children) {
		this.children = children;
	}
}
