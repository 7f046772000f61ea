package tv.brivato.android.modules.report.logData;

/**
 * Each action has a numeric code, sent as "sid", and a name, sent as "act" in the visit URL.
 */
public enum UserActionLogData$LogType {
    LIKE("9", "like"),
    UNLIKE("5", "unlike"),
    UNDISLIKE("6", "undislike"),
    UNVIEW("8", "unview"),
    DOWNLOAD("1", "download");

    private String typeNum;
    private String type;

    UserActionLogData$LogType(String typeNum, String type) {
        this.typeNum = typeNum;
        this.type = type;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public String getType() {
        return type;
    }

}
