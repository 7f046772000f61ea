/*
 * Lazily builds one process-wide manager that reads a JSON map of string keys to EditorEntry at
 * creation. The source file lives in the app's files directory under a name taken from a string
 * resource. When that file is absent or cannot be opened, the map stays null, and here the map is
 * only logged.
 */
package tv.brivato.android.modules.editor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.modules.log.DebugLog;

public class EditorManager {

    private static EditorManager instance;

    private final String tag = "EditorManager";
    private Map<String, EditorEntry> editors;

    private EditorManager() {

    }

    /**
     * The second null check inside the lock keeps two racing threads from each creating and
     * initializing an instance.
     */
    public static EditorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EditorManager.class) {
                if (instance == null) {
                    instance = new EditorManager();
                    instance.init(context);
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        DebugLog.debug(tag, "init");
        File local = new File(context.getFilesDir(), context.getResources().getString(R.string.local_editor));
        if (local.exists()) {
            JacksonConverter converter = new JacksonConverter();
            try {
                // The converter is given the map class together with its key and value classes, so
                // each value deserializes as an EditorEntry instead of a generic map.
                editors = (Map<String, EditorEntry>) converter.fromBody(new FileInputStream(local), HashMap.class, String.class, EditorEntry.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            DebugLog.debug(tag, "init," + editors);
        }
    }
}
