/*
 * Mutable holder pairing a total count with the current count reached.
 */
package tv.brivato.android.biz;

public class DownloadProgress {
    
    public long total;
    
    public long current;
}
