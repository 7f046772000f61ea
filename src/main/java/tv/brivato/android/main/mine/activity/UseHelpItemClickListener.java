/*
 * Opens the help page for a tapped row of the help list. It looks up the row's title and resource
 * id by position through ImageTextResourceManager and passes both to UseHelpActivity.start.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.biz.imagetext.ImageTextResourceManager;

class UseHelpItemClickListener implements AdapterView.OnItemClickListener {

	final UseHelpListsAcitvity activity;

	UseHelpItemClickListener(UseHelpListsAcitvity outter) {
		activity = outter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter lists ImageTextResourceManager.getTitles in order, so the row position also
		// serves as the index here.
		String title = ImageTextResourceManager.getTitleAt(view.getContext(),
				position);
		String channel = ImageTextResourceManager
				.imageTextResourceId(position);
		UseHelpActivity.start(view.getContext(), channel, title);
	}
}
