/*
 * Marks a list of home items deleted, run as one batch through the home DAO by deleteItems. Each
 * item's description gives the channel type, and the matching manager on the owner gets markDelete
 * with the item's actor as the id. The shared ids set collects ids that deleteItems then passes to
 * deleteWeeklyOrDaily: for weekly and daily items the type string itself, and for every typed item
 * a non-blank actor.
 */
package tv.brivato.android.biz.home;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;

class BatchDeleteTask implements Callable<Object> {
	final HomeDataManager owner;
	final List entities;
	final Set ids;

	BatchDeleteTask(HomeDataManager owner, List entities, Set ids) {
		this.owner = owner;
		this.entities = entities;
		this.ids = ids;
	}

	@Override
	public Object call() {
		for (Object obj : entities) {
			ListItem item = (ListItem) obj;
			String strType = item.getDescription();
			ChannelType type = ChannelType.getType(strType);
			// An unknown type skips the whole item, so its actor is not added to ids either.
			if (type == null) {
				continue;
			}
			int intType = type.getType();
			if (intType == ChannelType.IMAGETEXT.getType()) {
				owner.imageTextBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.IMAGEALBUM.getType()) {
				owner.imageAlbumBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.SHORT.getType()) {
				owner.shortVideoBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.MOVIE.getType()) {
				owner.movieBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.APP.getType()) {
				owner.appBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.AD.getType()) {
				owner.adBiz.markDelete(strType, item.getActor());
			} else if (intType == ChannelType.VWEEKLY.getType()) {
				// Weekly and daily entries are marked by type string alone, with a null id.
				owner.weeklyBiz.markDelete(strType, null);
				ids.add(strType);
			} else if (intType == ChannelType.VDAILY.getType()) {
				owner.dailyBiz.markDelete(strType, null);
				ids.add(strType);
			}
			String parentId = item.getActor();
			if (org.apache.commons.lang3.StringUtils.isNotBlank(parentId)) {
				ids.add(parentId);
			}
		}
		return null;
	}
}
