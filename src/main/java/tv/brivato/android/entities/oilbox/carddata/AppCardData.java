/*
 * Card data for an app package. It adds a package name, a backup time, local and remote sources,
 * an installer path, an installed flag and a score to the CardData fields. Every member is a plain
 * accessor with no checks.
 */
package tv.brivato.android.entities.oilbox.carddata;

public class AppCardData extends CardData {

    /**
     * 包名
     */
    private String  packageName;

    /**
     * 备份时间
     */
    private long    backupTime;

    /**
     * 本地地址
     */
    private String  localFile;

    /**
     * 网上资源地址
     */
    private String  src;

    /**
     * 安装包文件路径
     */
    private String  packagePath = null;

    /**
     * 是否已安装
     */
    private boolean installed   = false;

    /**
     * A float that starts at 0 until setScore is called, unlike the String score held by
     * MovieCardData.
     */
    private float   score       = 0;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getBackupTime() {
        return backupTime;
    }

    public void setBackupTime(long backupTime) {
        this.backupTime = backupTime;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Returns null until setPackagePath is called, since the field is declared null.
     */
    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    /**
     * False by default, and nothing here inspects the device, so it shows only the last value
     * passed to setInstalled.
     */
    public boolean isInstalled() {
        return this.installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
