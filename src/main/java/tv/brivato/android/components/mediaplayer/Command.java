package tv.brivato.android.components.mediaplayer;

/**
 * Commands for the media player; ERROR marks a failure rather than a user action.
 */
public enum Command {
	START,      //开始
	PAUSE,      //暂停
	RESET,      //重置
	STOP,		//停止
	ALL_COMPLETE,//全部完成
	ERROR;		//异常
}
