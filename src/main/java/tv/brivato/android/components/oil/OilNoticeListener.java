/*
 * Callback pair for receiving a notice, either as a text message or as a numeric code.
 */
package tv.brivato.android.components.oil;

public interface OilNoticeListener {
    public void onMessage(String message);

    public void onCode(int code);
}
