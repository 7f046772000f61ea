/*
 * Plain mutable holder for one popup list entry: its text, a resource id and a type id.
 */
package tv.brivato.android.components.popupwindow;

public final class TypeItem {
    
    public String text;
    public int resourceId;
    public int typeId;
    
    public TypeItem(String text, int resourceId, int typeId) {
        this.text = text;
        this.resourceId = resourceId;
        this.typeId = typeId;
    }
}
