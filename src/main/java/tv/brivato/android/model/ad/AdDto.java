package tv.brivato.android.model.ad;

import tv.brivato.android.entities.db.Ad;

/**
 * An ad as delivered in a recommend or hotspot list; it is stored as an Ad row once its files are
 * on disk.
 */
public class AdDto extends Ad {
}
