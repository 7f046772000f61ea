/*
 * Pairs a timestamp with a string key in package-private fields.
 */
package tv.brivato.android.biz.app;

public class TimeKey {

    TimeKey(long timestamp, String key) {
        this.timestamp = timestamp;
        this.key = key;
    }

    long timestamp;
    String key;
}
