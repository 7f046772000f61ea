package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.CookiesDao;

/**
 * One stored HTTP cookie of the cookies table in cookiecache.db. The id joins name, domain and
 * path, which together identify a cookie, so storing a cookie again replaces the old row.
 */
@DatabaseTable(daoClass = CookiesDao.class)
public class Cookies {

    /**
     * Not generated: the caller builds it before saving. A cookie that differs from a stored one
     * in name, domain or path gets a new row instead of replacing it.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * The address the cookie was received from, used to file it again when it is loaded.
     */
    @DatabaseField
    private String uri;
    @DatabaseField
    private String name;
    @DatabaseField
    private String value;
    @DatabaseField
    private String domain;
    @DatabaseField
    private String path;
    /**
     * Absolute expiry time in milliseconds, or -1 for a session cookie that has no expiry.
     */
    @DatabaseField
    private long expiry;
    @DatabaseField
    private boolean secure;
    /**
     * Kept as received, so a cookie loaded again carries the same version.
     */
    @DatabaseField
    private int version;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Cookies() {
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    /**
     * Check for -1 before comparing with the current time, or a session cookie would look as if it
     * had expired long ago.
     */
    public long getExpiry() {
        return expiry;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
