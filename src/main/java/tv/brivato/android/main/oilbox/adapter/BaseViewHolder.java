/*
 * Common holder base; channelType lets ItemAdapter judge row reuse.
 */
package tv.brivato.android.main.oilbox.adapter;

public class BaseViewHolder {

	public String channelType;

}
