package tv.brivato.android.main.localFiles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of local files and folders shown by LocalFileFragment (inflated from
 * frgmt_local_file.xml); a plain ListView that the fragment fills with a header, a footer and a
 * LocalFileListAdapter.
 */
public class LocalFileListView extends ListView {

    public LocalFileListView(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this two-argument constructor when frgmt_local_file.xml names this
     * class. Keep its signature unchanged.
     */
    public LocalFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalFileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
