/*
 * A tag node whose children list holds more ImageChildrenDto nodes, so the tree nests to any
 * depth.
 */
package tv.brivato.android.model.tag;

import java.util.List;

public class ImageChildrenDto extends ChildrenDto {

	private List<ImageChildrenDto> children;

	public List<ImageChildrenDto> getChildren() {
		return children;
	}

	public void setChildren(List<ImageChildrenDto> children) {
		this.children = children;
	}

}
