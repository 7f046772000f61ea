/*
 * Subclasses the Tag entity without adding members, giving the tag DTOs a shared base.
 */
package tv.brivato.android.model.tag;

import tv.brivato.android.entities.db.Tag;

public class TagDto extends Tag {
}
