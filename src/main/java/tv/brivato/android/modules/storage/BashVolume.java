package tv.brivato.android.modules.storage;

/**
 * One entry parsed from an "ls -l" line of a mount point,
 * with its root path and data path
 */
class BashVolume {
    String permission;
    String owner;
    String group;
    String date;
    String time;
    String lsBashName;

    String rootPath;
    String dataPath;

    @Override
    public String toString() {
        return "BashVolume{" +
                "permission='" + permission + '\'' +
                ", owner='" + owner + '\'' +
                ", group='" + group + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", lsBashName='" + lsBashName + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", dataPath='" + dataPath + '\'' +
                '}';
    }
}
