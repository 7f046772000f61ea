package tv.brivato.android.entities.gas;

/**
 * 推送拨号类
 */
public class Number {
}
