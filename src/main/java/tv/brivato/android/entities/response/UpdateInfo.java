package tv.brivato.android.entities.response;

import com.fasterxml.jackson.annotation.JsonAlias;

/**
 * App update offer from the start-up response: the version code compared with the installed one,
 * the version name and description shown in the dialog, and the update type passed to it.
 */
public class UpdateInfo {
  private int versionCode;
  private String versionName;
  private String description;
  private int type;

  public int getVersionCode() {
    return versionCode;
  }

  /**
   * The alias lets either "versionCode" or "version_code" fill this field.
   */
  @JsonAlias("version_code")
  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

  @JsonAlias("version_name")
  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getDescription() {
    return description;
  }

  /**
   * The alias lets either "description" or "desc" fill this field.
   */
  @JsonAlias("desc")
  public void setDescription(String description) {
    this.description = description;
  }

  public int getType() {
    return type;
  }

  /**
   * No alias, so only the key "type" fills this field.
   */
  public void setType(int type) {
    this.type = type;
  }

}
