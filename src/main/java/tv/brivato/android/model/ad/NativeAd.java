package tv.brivato.android.model.ad;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.ad.NativeAdDao;

/**
 * A native (home list) ad whose image is already on disk, stored in the nativead table. Keyed by
 * the ad's mid, so an ad is stored once; the row is dropped once its end date has passed.
 */
@DatabaseTable(daoClass = NativeAdDao.class)
public class NativeAd {

    /**
     * mid is the primary key, so the table holds at most one row per ad.
     */
    @DatabaseField(id = true)
    private String mid;
    /**
     * Address opened when the ad is tapped.
     */
    @DatabaseField
    private String click;
    /**
     * End of the ad's run, in seconds.
     */
    @DatabaseField
    private long endDate;
    /**
     * Absolute path of the downloaded image.
     */
    @DatabaseField
    private String localFile;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public NativeAd() {
    }

    /**
     * Copies mid, click address and end date of a fetched ad; the local file is set once the image
     * is downloaded.
     */
    public NativeAd(AdContent content) {
        // localFile stays null until the image download sets it.
        this.mid = content.getMid();
        this.click = content.getClick();
        // endDate keeps the seconds unit of AdContent.
        this.endDate = content.getEndDate();
    }

    public String getMid() {
        return mid;
    }

    public String getClick() {
        return click;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
