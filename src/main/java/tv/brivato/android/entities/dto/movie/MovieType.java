/*
 * Movie categories keyed by numeric code, with static lookups that turn a code into a display name
 * or into a drawable icon.
 */
package tv.brivato.android.entities.dto.movie;

import tv.brivato.android.R;

public enum MovieType {

    MOVIE(1, "电影"),
    MIN_MOVIE(70, "微电影"),
    MIN_VIDEO(60, "微视频"),
    DOCUMENTARY(63, "纪录片"),
    EDUCATION(66, "教育"),
    OPEN_CLASS(68, "公开课"),
    OTHERS(59, "其他"),
    TV(2, "电视"),
    CARTOON(3, "动漫"),
    VARIETY(4, "综艺");

    private int code;
    private String name;

    MovieType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans every constant in turn; an unknown code such as 5 yields an empty string, never null.
     */
    public static String nameForCode(int code) {
        for (MovieType type : MovieType.values()) {
            if (code == type.getCode()) {
                return type.getName();
            }
        }
        return "";
    }

    /**
     * Only codes 2, 3 and 4 get their own icons; every other code, including MOVIE's code 1, falls
     * back to the hot drawable.
     */
    public static int getIconResource(int code) {
        int iconRes = R.drawable.hot;
        switch (code) {
            case 2:
                iconRes = R.drawable.tv;
                break;
            case 3:
                iconRes = R.drawable.cartoon;
                break;
            case 4:
                iconRes = R.drawable.variety;
                break;
        }
        return iconRes;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
