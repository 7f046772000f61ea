package tv.brivato.android.model.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Parsed form of a movie's "latest_episode" JSON, kept on MovieDto outside JSON. No field of it
 * is read by the app yet, so every key is skipped and only the object itself is kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestEpisode {
}
