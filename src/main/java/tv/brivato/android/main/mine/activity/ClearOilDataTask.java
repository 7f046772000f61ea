/*
 * Background task that deletes every downloaded local file with its OilFile records and resets
 * each OilData's oiled size to zero. Afterwards, on the UI thread, it flips the phone-storage
 * setting.
 */
package tv.brivato.android.main.mine.activity;

import android.os.AsyncTask;

import java.util.List;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.FileUtil;

/**
 * Raw AsyncTask that takes no parameters and returns null; only the side effects and onPostExecute
 * matter.
 */
class ClearOilDataTask extends AsyncTask {

  final AdvancedSettingActivity activity;


  ClearOilDataTask(AdvancedSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    try {
      OilBiz oilBiz = OilBiz.getInstance(activity);
      List<OilFile> oilFiles = oilBiz.queryAllOilFiles();
      List<OilData> oilDataList = oilBiz.queryAllOilData();

      // file
      if (oilFiles != null) {
        // Files are removed from disk before their records are deleted in one call.
        for (OilFile f : oilFiles) {
          // delete file
          FileUtil.deleteFileByPath(f.getLocalFile());
        }
        oilBiz.deleteOilFiles(oilFiles);
      }

      // oil progress
      if (oilDataList != null) {
        for (OilData oilData : oilDataList) {
          // OilData records are kept; only their progress is reset to 0 and saved back.
          oilData.setHasOilSize(0L);
          oilBiz.saveOilData(oilData);
        }
      }
    } catch (Exception e) {
      // Any exception ends the background work early, but onPostExecute still runs and switches
      // storage.
      DebugLog.error("AdvancedSettingActivity", e.toString());
    }
    return null;
  }

  @Override
  protected void onPostExecute(Object o) {
    activity.setPhoneStorage(!activity.phoneStorageBox.isChecked());
  }

}
