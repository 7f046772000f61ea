/*
 * Top-level list payload: package id, version and apk version code strings, two lists of
 * WeeklySummary sections (rec and content) and an OilAd. Jackson fills the three strings from the
 * snake_case keys named on their setters, and the rest bind by their plain property names.
 */
package tv.brivato.android.model.oilListData;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResourceList {
    private String pkgId;
    private String pkgVersion;
    private String apkVerCode;
    private List<WeeklySummary> rec;
    private List<WeeklySummary> content;
    private OilAd ad;

    public OilAd getAd() {
        return ad;
    }

    public String getApkVerCode() {
        return apkVerCode;
    }

    public List<WeeklySummary> getContent() {
        return content;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public List<WeeklySummary> getRec() {
        return rec;
    }

    public void setAd(OilAd ad) {
        this.ad = ad;
    }

    @JsonProperty("apk_vercode")
    public void setApkVerCode(String apkVerCode) {
        this.apkVerCode = apkVerCode;
    }

    public void setContent(List<WeeklySummary> content) {
        this.content = content;
    }
    /**
     * Writes the same field as setContent, so a JSON key named optional would also land in
     * content, and whichever of the two keys is read last is the one kept.
     */
    public void setOptional(List<WeeklySummary> content) {
        this.content = content;
    }

    @JsonProperty("pkg_id")
    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    @JsonProperty("pkg_version")
    public void setPkgVersiXon(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public void setRec(List<WeeklySummary> rec) {
        this.rec = rec;
    }
}
