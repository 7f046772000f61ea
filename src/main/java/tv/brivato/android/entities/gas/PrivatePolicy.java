package tv.brivato.android.entities.gas;

import tv.brivato.android.entities.response.PolicyItem;

/**
 * 广告隐私规则: one entry of the "pp" list in the gas policy. It has the same JSON shape as the ad
 * policy rule (key, value, number, max) and adds nothing to it.
 */
public class PrivatePolicy extends PolicyItem {
}
