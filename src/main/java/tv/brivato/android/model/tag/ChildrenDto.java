/*
 * Adds nothing to TagDto and serves as the base that ImageChildrenDto extends.
 */
package tv.brivato.android.model.tag;

public class ChildrenDto extends TagDto {
}
