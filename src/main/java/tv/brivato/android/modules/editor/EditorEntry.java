/*
 * Editor record with an id and a name and no setters. EditorManager fills it from a JSON file, and
 * toString prints both fields.
 */
package tv.brivato.android.modules.editor;

public class EditorEntry {

    private String editorId;
    private String editorName;

    @Override
    public String toString() {
        return "Editor{" +
                "id='" + editorId + '\'' +
                ", name='" + editorName + '\'' +
                '}';
    }
}
