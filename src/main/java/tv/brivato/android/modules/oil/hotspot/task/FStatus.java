package tv.brivato.android.modules.oil.hotspot.task;

/**
 * Where a download target stands on disk: absent, present but not yet complete (a partial file
 * that can be resumed or rewritten), or complete so no transfer is needed.
 */
public enum FStatus {
    NOT_EXISTS,
    /**
     * A partial file. The caller chooses whether to resume it or rewrite it.
     */
    EXISTS_NOT_COMPLETION,
    COMPLETION
}
