/*
 * Creates or updates a Look record keyed by id through the DAO supplied by OilResourceBase, and
 * reports whether the write took effect.
 */
package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;

import java.sql.SQLException;

import tv.brivato.android.dao.LookDao;
import tv.brivato.android.entities.db.Look;
import tv.brivato.android.modules.log.DebugLog;

public class LookBiz extends OilResourceBase {

	public LookBiz(Context context) {
		super(context);
	}

	public boolean createOrUpdateLook(String id, int typeId, int status) {
		boolean result = false;
		DebugLog.debug(TAG, "createOrUpdate,id=" + id + ",typeId=" + typeId + ",status=" + status);
		final LookDao dao = getLookDao();
		// A missing DAO skips all work and the method returns false.
		if (dao != null) {
			Look look = null;
			// If this lookup throws, look stays null and a fresh record with the given type is
			// built instead.
			try {
				look = dao.queryForId(id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// An existing record keeps its id and type and takes the new status
			if (look == null) {
				look = new Look();
				look.setId(id);
				look.setType(typeId);
			}
			look.setStatus(status);
			CreateOrUpdateStatus status2 = null;
			try {
				status2 = dao.createOrUpdate(look);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// True only when ORMLite reports a created or updated row; a null status after a
			// failed write yields false.
			if ((status2 != null) && (status2.isUpdated() || status2.isCreated())) {
				result = true;
			}
		}
		return result;
	}
}
