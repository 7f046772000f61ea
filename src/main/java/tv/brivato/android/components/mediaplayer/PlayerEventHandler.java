package tv.brivato.android.components.mediaplayer;

import android.os.Message;
import android.view.MotionEvent;

import tv.brivato.android.modules.event2.ComponentBox;

/**
 * Interface to handle events fired by video player activity.
 */
public interface PlayerEventHandler {
    /**
     * Override this for custom show action.
     */
    void show();

    /**
     * Override this for custom {@link android.os.Handler#handleMessage(Message)} action.
     */
    void handleMessage(Message msg);

    /**
     * Override this for custom setLocked action.
     */
    void setLocked(boolean locked);

    /**
     * Override this for custom pause action.
     */
    void pause();

    /**
     * Override this for custom onTouch action.
     */
    boolean onTouch(MotionEvent event);

    /**
     * Override this for custom hide action.
     */
    void hide();

    /**
     * Override this for custom onDoubleTap action.
     */
    void onDoubleTap(MotionEvent event);

    /**
     * Override this for custom onSingleTap action.
     */
    void onSingleTap(MotionEvent event);

    /**
     * Frees any resources the handler holds.
     */
    void release();

    /**
     * Receives component events posted through ComponentBox.
     */
    void onEvent(ComponentBox box);
}
