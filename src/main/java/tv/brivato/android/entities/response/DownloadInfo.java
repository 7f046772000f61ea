/*
 * Empty response type with no fields; instances carry no data.
 */
package tv.brivato.android.entities.response;

public class DownloadInfo {
}
