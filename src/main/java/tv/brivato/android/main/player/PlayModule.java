/*
 * Abstract playlist controller that announces playback through the default EventBus and to
 * registered VideoChangeListeners. Subclasses call post to start a video list, or to signal an
 * error when there is no usable resource, and call complete when nothing remains. onEvent receives
 * PlayCompleteEvent, marks the current episode finished with its history, then calls next so a
 * subclass can advance. onCreate must run before any events arrive, and onDestroy stops delivery;
 * EventBus delivers to the public onEvent method of registered objects.
 */
package tv.brivato.android.main.player;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.components.mediaplayer.Command;
import tv.brivato.android.converter.Converter;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.main.player.movie.episode.MovieEpisodeData;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.events.play.PlayCompleteEvent;
import tv.brivato.android.modules.events.play.PlayerEvent;

import tv.brivato.android.modules.log.DebugLog;
public abstract class PlayModule {
    protected Context context;

    protected List<VideoChangeListener> listeners;

    protected Resource resource;

    protected MovieEpisodeData current;

    protected Converter converter;

    /**
     * Starts out false, so post sends an ERROR command unless a subclass sets this first.
     */
    protected boolean hasEffectiveResource;

    public PlayModule(Context context, Resource resource) {
        // Listeners are notified in registration order; one registered twice is notified twice.
        this.listeners = new ArrayList();
        this.context = context.getApplicationContext();
        this.resource = resource;

        converter = new JacksonConverter();
    }

    public boolean hasEffectiveResource() {
        return this.hasEffectiveResource;
    }

    public String logTag() {
        return "PlayModule";
    }

    public void registerListener(VideoChangeListener l) {
        listeners.add(l);
    }

    public void unRegisterListener(VideoChangeListener l) {
        listeners.remove(l);
    }

    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base version only logs; advancing through the playlist is left to subclasses.
     */
    protected void next() {
        DebugLog.debug(logTag(), "next");
    }

    protected void complete() {
        DebugLog.debug(logTag(), "complete");
        // The ALL_COMPLETE event is posted before the listeners hear completed().
        PlayerEvent event = new PlayerEvent(Command.ALL_COMPLETE);
        EventBus.getDefault().post(event);
        for (VideoChangeListener l : listeners) {
            l.completed();
        }
    }

    public abstract void play();

    public void playVideo(final Data data) {

    }

    protected void post(List<VideoDto> videoDtoList, int history, String title) {
        DebugLog.debug(logTag(), "post");
        // The command starts as START and is switched to ERROR when the resource is not effective;
        // the effective flag is sent either way so receivers can check it.
        PlayerEvent playerEvent = new PlayerEvent(videoDtoList, history, title, Command.START);
        playerEvent.setEffective(hasEffectiveResource);
        if (!hasEffectiveResource) {
            playerEvent.setCommand(Command.ERROR);
        }
        EventBus.getDefault().post(playerEvent);
        for (VideoChangeListener l : listeners) {
            l.changed();
        }
    }

    public abstract void deleteP2PFile();

    public void onEvent(PlayCompleteEvent event) {
        DebugLog.debug(logTag(), "onEvent,PlayCompleteEvent");
        // current may still be null if no episode has been chosen; next runs regardless.
        if (current != null) {
            current.setPlaying(false);
            current.setPlayCompleted(true);
            current.setPlayHistory(event.getPlayHistory());
        }
        next();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the context as given, unlike the constructor, which keeps only the application
        // context.
        this.context = context;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

}
