package tv.brivato.android.main.mine.activity;

import android.content.Context;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

/**
 * If the use help resource is a new oil, we do the following: <br/>
 * 1. clear the resource's new-oil state in the database <br/>
 * 2. post a {@link UpdateNewOil}. <br/>
 * 3. report it through {@link LookBiz}.
 */
class UseHelpNewOilTask implements Runnable {

	/**
	 * The id of resource.
	 */
	private String channelId;

	private Context context;

	final UseHelpActivity activity;

	public UseHelpNewOilTask(UseHelpActivity outter, Context c, String channel) {
		activity = outter;
		channelId = channel;
		context = c;
	}

	@Override
	public void run() {
		// find if the help is new
		ImageTextResourceManager manager = new ImageTextResourceManager(context);
		ImageText currentHelp = manager.getImageTextBrief(channelId);
		// Stops unless the resource exists and its new-oil flag is exactly 1. This keeps a second
		// run from posting the event or reporting again.
		if (currentHelp == null || currentHelp.getIsNewOil() != 1) {
			return;
		}

		// get the weekly-id
		String weeklyId = currentHelp.getWeeklyId();

		// save state
		manager.updateNewOil(channelId, weeklyId, 0);

		// post event
		UpdateNewOil event = new UpdateNewOil(channelId, 0);
		EventBus.getDefault().post(event);

		// Falls back to 0 when the channel id maps to no ChannelType.
		int type = 0;
		ChannelType channelType = ChannelType.getType(channelId);
		if (channelType != null) {
			type = channelType.getType();
		}

		LookBiz biz = new LookBiz(context);
		biz.createOrUpdateLook(channelId, type, 1);
	}
}
