/*
 * Compound view that inflates view_comment_text into itself. It exposes the input field and the
 * character-count label as public fields, which callers read and update directly.
 */
package tv.brivato.android.main.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.brivato.android.R;

public class CommentTextView extends RelativeLayout {

    /**
     * Comment input
     */
    public EditText inputEdit;

    /**
     * Text count
     */
    public TextView textCount;

    public CommentTextView(Context context) {
        super(context);
        this.init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Both constructors call this, so the fields are set whichever constructor runs. findViewById
     * returns null when the inflated layout lacks an id, which would leave that field null.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_comment_text, this);
        inputEdit = (EditText) this.findViewById(R.id.edit_input);
        textCount = (TextView) this.findViewById(R.id.text_count);
    }
}
