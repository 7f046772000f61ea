/*
 * Declares callbacks for update-check outcomes; only haveUpdateInfo receives data, an int update
 * type.
 */
package tv.brivato.android.main.update;

public interface UpdateInfo {

    public void haveUpdateInfo(int updateType);

    public void noUpdateInfo();

    public void showNoVersion();

    public void updateFalse();

    public void cancelUpdate();

}
