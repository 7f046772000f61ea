/*
 * Maps each integer resource name to the ID that Resources.getInteger resolves, and every ID
 * shares the 0x7f0a prefix.
 */
package tv.brivato.android;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 0x7f0a0001;
    public static final int abc_config_activityShortDur = 0x7f0a0002;
    /**
     * Holds the lowest entry, 0x7f0a0000, although it sorts third by name.
     */
    public static final int abc_max_action_buttons = 0x7f0a0000;
    public static final int cancel_button_image_alpha = 0x7f0a0003;
    public static final int main_config_lab_counts = 0x7f0a0004;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0005;
    public static final int up_stick_res_des_length = 0x7f0a0006;
    public static final int weekly_des_length = 0x7f0a0007;
}
