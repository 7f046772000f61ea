/*
 * Holds what is needed to play one short video: where and how to play it (play parameters, media
 * type, duration, offline flag), the resume position, and descriptive fields copied from the DTO.
 * The play module fills it while parsing and keeps it only when it found a playable source.
 */
package tv.brivato.android.main.player.svideo;

import tv.brivato.android.main.player.PlayParams;
import tv.brivato.android.model.svideo.SVideoDto;

public class PlayState {
    private String resourceId;
    private String title;
    /**
     * Null until setPlayInfo is called.
     */
    private PlayParams playInfo;
    private boolean offline;
    private int duration;
    private int mediaType;
    /**
     * Resume position, taken from play history and overwritten on each seek.
     */
    private int position;

    private long size;
    private int editorId;
    private int role;
    private int wid;
    private int oid;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public void setPlayInfo(PlayParams playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Copies identity and metadata from the DTO and leaves play parameters, duration, media type,
     * offline flag and position to their own setters.
     */
    public void bindDto(SVideoDto dto) {
        this.resourceId = dto.getId();
        this.title = dto.getTitle();
        this.size = dto.getSize();
        this.editorId = dto.getEditorId();
        this.role = dto.getRole();
        this.wid = dto.getWid();
        this.oid = dto.getOid();
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public PlayParams getPlayInfo() {
        return playInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getMediaType() {
        return mediaType;
    }
    public long getSize() {
        return this.size;
    }
    public int getEditorId() {
        return this.editorId;
    }
    public int getRole() {
        return this.role;
    }
    public int getWid() {
        return wid;
    }
    public int getOid() {
        return oid;
    }
}
