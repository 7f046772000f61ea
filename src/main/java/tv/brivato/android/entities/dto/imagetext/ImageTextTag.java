/*
 * Image-text tags, each pairing a numeric code with a display name; only the code can be read
 * back, through getCode.
 */
package tv.brivato.android.entities.dto.imagetext;

public enum ImageTextTag {

    HOT_0(22910, "热点"),

    HOT_1(1760, "热会"),

    HOT_2(76758, "时事"),

    HOT_3(60410, "影评"),

    HOT_4(38587, "游戏"),

    HOT_5(46914, "科技"),

    ARTICLE_0(76649, "段子"),

    ARTICLE_1(76658, "冷段子");

    private int code;
    private String tagName;

    ImageTextTag(int code, String tagName) {
        this.code = code;
        this.tagName = tagName;
    }

    public int getCode() {
        return code;
    }

}
