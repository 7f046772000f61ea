/*
 * Single-method task contract; execute starts whatever work an implementation defines.
 */
package tv.brivato.android.modules.oil;

public interface FileDownloadTask {
	public void execute();
}
