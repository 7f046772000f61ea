/*
 * User actions stored in PlayActivity.lastUserAction, which starts as NoneAction.
 */
package tv.brivato.android.main.player;

public enum PlayActivity$UserActionType {
	PlayControlBackPressed, PlayControlFullScreen, NoneAction;
}
