package tv.brivato.android.components.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.List;

import tv.brivato.android.dao.CookiesDao;
import tv.brivato.android.database.CookieCacheHelper;
import tv.brivato.android.entities.db.Cookies;
import tv.brivato.android.modules.log.DebugLog;

/**
 * A java.net CookieStore that keeps its cookies in the cookies table of cookiecache.db, so they
 * outlive the process. Matching by host, path and expiry is left to the JDK's in-memory store;
 * this class loads the table into it on first use and writes every change back. Session cookies
 * (no max age) are stored too and come back after a restart; cookies whose expiry has passed are
 * dropped when the table is loaded.
 */
public class CookieStoredbImpl implements CookieStore {
    private static final String TAG = "CookieStoredbImpl";

    /**
     * The JDK's in-memory store does the host, path and expiry matching. This class keeps it and
     * the table in step.
     */
    private final CookieStore memory = new CookieManager().getCookieStore();
    private final Context context;
    private CookiesDao cookiesDao;
    private boolean loaded = false;

    public CookieStoredbImpl(Context context) {
        // The application context is kept so the store does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The CookieStore contract calls for a NullPointerException on a null cookie.
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        // Loading first matters: a later load would add the stored, older copy after this one and
        // replace it in memory.
        ensureLoaded();
        memory.add(uri, cookie);
        CookiesDao dao = getDao();
        if (dao == null) {
            return;
        }
        // The same cookie always maps to the same row id, so replaceCookie overwrites the earlier
        // row.
        Cookies row = toRow(uri, cookie);
        // A max age of 0 is the server deleting the cookie.
        if (cookie.getMaxAge() == 0) {
            dao.deleteCookie(row);
        } else {
            dao.replaceCookie(row);
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        ensureLoaded();
        return memory.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        ensureLoaded();
        return memory.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        ensureLoaded();
        return memory.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        ensureLoaded();
        boolean removed = memory.remove(uri, cookie);
        CookiesDao dao = getDao();
        if (dao != null) {
            dao.deleteCookie(toRow(uri, cookie));
        }
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        ensureLoaded();
        boolean removed = memory.removeAll();
        CookiesDao dao = getDao();
        if (dao != null) {
            dao.deleteAll();
        }
        return removed;
    }

    /**
     * Built on first use; stays null (and is tried again next time) when the table cannot be
     * opened, in which case the store works from memory only.
     */
    private CookiesDao getDao() {
        if (cookiesDao == null) {
            try {
                cookiesDao = new CookieCacheHelper(context).getDao(Cookies.class);
            } catch (SQLException e) {
                DebugLog.error(TAG, "cannot open the cookies table", e);
            }
        }
        return cookiesDao;
    }

    /**
     * Fills the in-memory store from the table once. Rows that expired are deleted instead.
     */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        CookiesDao dao = getDao();
        if (dao == null) {
            return;
        }
        // This is set only once the table opened, so a failed open is retried on the next call.
        // Because it is set before the read, an empty or null result is not reread.
        loaded = true;
        List<Cookies> rows = dao.getAllCookies();
        if (rows == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Cookies row : rows) {
            // -1 marks a session cookie. It comes back with max age -1, and no expiry check is
            // made.
            long maxAge = -1;
            if (row.getExpiry() != -1) {
                // For example, an expiry 90,500 ms ahead gives 90 s. Less than a second left gives
                // 0, and the row is deleted.
                maxAge = (row.getExpiry() - now) / 1000;
                if (maxAge <= 0) {
                    dao.deleteCookie(row);
                    continue;
                }
            }
            try {
                HttpCookie cookie = new HttpCookie(row.getName(), row.getValue());
                cookie.setDomain(row.getDomain());
                cookie.setPath(row.getPath());
                cookie.setSecure(row.isSecure());
                cookie.setVersion(row.getVersion());
                cookie.setMaxAge(maxAge);
                URI uri = row.getUri() == null ? null : new URI(row.getUri());
                memory.add(uri, cookie);
            } catch (IllegalArgumentException e) {
                DebugLog.warn(TAG, "dropping unusable cookie " + row.getId(), e);
                dao.deleteCookie(row);
            } catch (URISyntaxException e) {
                DebugLog.warn(TAG, "dropping cookie with bad uri " + row.getId(), e);
                dao.deleteCookie(row);
            }
        }
    }

    /**
     * The row id joins name, domain (or the host it came from) and path, the parts that identify a
     * cookie, so the same cookie sent again overwrites its row.
     */
    private static Cookies toRow(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();
        if (domain == null && uri != null) {
            domain = uri.getHost();
        }
        Cookies row = new Cookies();
        // For example, name "sid", domain "Media.Host" and path "/" give "sid|media.host|/". The
        // domain is lower-cased only in the id; the stored domain keeps its case.
        row.setId(cookie.getName() + "|" + (domain == null ? "" : domain.toLowerCase()) + "|"
                + (cookie.getPath() == null ? "" : cookie.getPath()));
        row.setUri(uri == null ? null : uri.toString());
        row.setName(cookie.getName());
        row.setValue(cookie.getValue());
        row.setDomain(cookie.getDomain());
        row.setPath(cookie.getPath());
        row.setSecure(cookie.getSecure());
        row.setVersion(cookie.getVersion());
        long maxAge = cookie.getMaxAge();
        // For example, a max age of 3600 s gives now + 3,600,000 ms, and a negative max age gives
        // -1 (session).
        row.setExpiry(maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000);
        return row;
    }
}
