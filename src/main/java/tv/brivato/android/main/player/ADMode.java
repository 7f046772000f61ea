/*
 * Advertising modes a play screen can be in; PlayActivity starts in None.
 */
package tv.brivato.android.main.player;

public enum ADMode {
	PrePlayVideoAd, PrePlayPicAd, MoviePauseAD, None;
}
