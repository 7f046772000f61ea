/*
 * Shared base for the app's business classes. The first instance built with a non-null Context
 * sets up process-wide statics: a JSON converter, the ORMLite database helper and an OkHttp client
 * with persistent cookies. Instance methods then cover several jobs: building poster and resource
 * paths across storage volumes, three download routines that each write to a ".temp" file and
 * rename it when done, and bookkeeping of Home, Weekly, WeeklyResource, Look and Like rows. Saving
 * goes resource → Weekly → Home card → WeeklyResource link. Pagination methods move time cursors
 * in PaginationData around getDataList.
 */
package tv.brivato.android.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.components.cookie.CookieStoredbImpl;
import tv.brivato.android.converter.Converter;
import tv.brivato.android.converter.JacksonConverter;
import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.dao.LikeDao;
import tv.brivato.android.dao.LookDao;
import tv.brivato.android.dao.home.HomeDao;
import tv.brivato.android.dao.home.WeeklyDao;
import tv.brivato.android.dao.home.WeeklyResourceDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import tv.brivato.android.db.DatabaseHelper;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.entities.db.Look;
import tv.brivato.android.entities.db.OilFile;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.entities.db.Weekly;
import tv.brivato.android.entities.db.WeeklyResource;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.PaginationData;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.jni.BslSecure;
import tv.brivato.android.modules.oil.FileDownloadCallback;
import tv.brivato.android.modules.oil.HotSpotCallback;
import tv.brivato.android.modules.oil.OilCallback;
import tv.brivato.android.modules.oil.OilListener;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageManager.VolumeType;
import tv.brivato.android.utils.DateUtil;
import tv.brivato.android.utils.EncryptUtil;
import tv.brivato.android.utils.FileUtils;
import tv.brivato.android.utils.SysUtils;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.event.data.StringValueHolder;
public class BaseBiz {
	/**
	 * Static, so one converter serves every subclass; assigned once inside the constructor's
	 * guarded block and used by saveToDb to serialise the source-version map.
	 */
	protected static Converter converter;
	/**
	 * Shared client for every request made through execute; null until the first instance is
	 * constructed with a non-null Context.
	 */
	protected static OkHttpClient httpClient;
	/**
	 * Shared ORMLite helper that every DAO getter reads; any getter called before a BaseBiz has
	 * been built with a non-null Context dereferences null here.
	 */
	protected static OrmLiteSqliteOpenHelper databaseHelper;
	/**
	 * Volatile, so a thread that reads true also sees the statics assigned before it was set.
	 */
	private static volatile boolean initial = false;
	protected Context context;
	/**
	 * Evaluated per instance from the runtime class, so log lines carry the concrete subclass name
	 * rather than BaseBiz.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * DAO references are cached per instance on first use by the matching getter and stay null if
	 * the lookup threw.
	 */
	protected LookDao lookDao;
	protected LikeDao likeDao;
	protected HistoryDao historyDao;
	protected HomeDao homeDao;
	protected WeeklyDao weeklyDao;
	protected WeeklyResourceDao weeklyResourceDao;

	/**
	 * With a null Context nothing is assigned, not even this.context, so later calls that touch
	 * context or the statics fail; callers must pass a real Context.
	 */
	public BaseBiz(Context context) {
		if (null != context) {
			// Keeping the application context rather than the caller's one means this object holds
			// no reference to an Activity.
			this.context = context.getApplicationContext();

			// Double-checked locking: the unsynchronised read skips the lock once set up, and the
			// second read inside the lock stops two racing threads from both initialising.
			if (!initial) {
				synchronized (this.getClass()) {
					if (!initial) {
						converter = new JacksonConverter();

						// The helper returned here is not kept; the static databaseHelper is taken
						// from OilResourceBase just below.
						OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
						// The live generation's helper of the same jyz.db: one connection, so
						// both generations' DAOs can run inside each other's transactions.
						new OilResourceBase(context);
						BaseBiz.databaseHelper = OilResourceBase.databaseHelper;

						// Redirects are followed, and connect and read each time out after 30
						// seconds, so a stalled download surfaces as an IOException in the
						// download loops.
						httpClient = new OkHttpClient();
						httpClient.setFollowRedirects(true);
						httpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
						httpClient.setReadTimeout(30L, TimeUnit.SECONDS);

						// Cookies live in a database-backed store, so sessions survive restarts;
						// ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the
						// server that set them.
						CookieStore cookieStore = new CookieStoredbImpl(context);
						CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
						cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
						httpClient.setCookieHandler(cookieManager);

						// Set last, after every static is assigned, so no thread can skip the
						// block and find a half-built client or helper.
						initial = true;
					}
				}
			}
		}
	}

	/**
	 * BSL resource
	 * 
	 * @param resourceId
	 * @return path
	 */
	public String getRelativePath(String resourceId) {
		return null;
	}

	public JFile getResourceAbsolutePath(String id, VolumeOpt volumeOpt) {
		return null;
	}

	public JFile getResourceExternalAbsolutePath(String id, VolumeOpt volumeOpt) {
		return null;
	}

	/**
	 * Resource Internal storage
	 * 
	 * @param id
	 * @param volumeOpt
	 *            the volume operation
	 * @return resource path if exists
	 */
	public JFile getResourceInternalAbsolutePath(String id, VolumeOpt volumeOpt) {
		return null;
	}

	/**
	 * Resource default poster path
	 * 
	 * @param id
	 * @return resource default poster path
	 */
	public String getPosterDefaultPath(String id) {
		// Result is the LIB root followed by the hashed bucket directory from
		// getResourceDefaultPosterPath, ending in a separator.
		return Path.LIB.getPath() + getResourceDefaultPosterPath(id);
	}

	/**
	 * Resource default poster path
	 * 
	 * @param id
	 * @return resource default poster path or null
	 */
	private String getResourceDefaultPosterPath(String id) {
		// Returns the DEFAULT_POSTER directory plus a two-character bucket taken from the MD5
		// string of the id, or null when that string is blank.
		String path = null;
		String safeId = EncryptUtil.encrypt(id, "MD5");
		if (StringUtils.isBlank(safeId)) {
			path = null;
		} else {
			// Only the first two characters of the digest are used, so ids are spread over
			// subdirectories; a digest starting "3f" gives DEFAULT_POSTER + "3f/".
			String hex = safeId.substring(0, 2);
			path = Path.DEFAULT_POSTER.getPath() + hex + File.separator;
		}
		return path;
	}

	/**
	 * Resource poster url
	 * 
	 * @param serverHost
	 * @param cover
	 * @return resource poster url
	 */
	public String getBslPosterUrl(String serverHost, String cover) {
		return serverHost + File.separator + cover;
	}

	/**
	 * Resource poster file relative path
	 * 
	 * @param id
	 * @return relative path
	 */
	public String getPosterRelativeFile(String id) {
		// Same directory as getPosterDefaultPath plus "<id>-cover.jpg", so every poster path for
		// an id agrees on one file name.
		return Path.LIB.getPath() + getResourceDefaultPosterPath(id) + id + "-cover.jpg";
	}

	/**
	 * Resource poster file absolute path
	 * 
	 * @param id
	 *            ID
	 * @return resource poster file absolute path if exists or null
	 */
	public JFile getPosterAbsoluteFile(String id) {
		// A leading separator is added because the relative path starts at LIB; StorageManager
		// searches its volumes for a readable copy.
		String relativePath = getPosterRelativeFile(id);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFile(File.separator + relativePath, VolumeOpt.READ);
	}

	/**
	 * Return resource poster external file,if not exists or read only, return
	 * null.
	 * 
	 * @param id
	 * @return the poster file or null
	 */
	public JFile getExternalPosterAbsoluteFile(String id) {
		String relativePath = getPosterRelativeFile(id);
		StorageManager storage = StorageManager.getInstance();
		// Restricted to the SECONDARY volume; getInternalPosterAbsoluteFile below is the PRIMARY
		// counterpart and deletePosterFile calls both.
		return storage.lookupFile(File.separator + relativePath, VolumeType.SECONDARY, VolumeOpt.READ);
	}

	/**
	 * Return resource poster internal file,if not exists or read only, return
	 * null.
	 * 
	 * @param id
	 * @return the poster file or null
	 */
	public JFile getInternalPosterAbsoluteFile(String id) {
		String relativePath = getPosterRelativeFile(id);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFile(File.separator + relativePath, VolumeType.PRIMARY, VolumeOpt.READ);
	}

	/**
	 * Downloads the weekly poster only when a poster location resolves but no file exists there
	 * yet, so an existing poster is never fetched again.
	 */
	protected void downloadWeeklyPoster(Weekly weekly, String bslVersion) {
		if (null != weekly) {
			JFile posterFile = getPosterAbsoluteFile(weekly.getId());
			if (null != posterFile && !posterFile.exists()) {
				// The "phone_storage" setting is passed to StorageManager as its
				// disable-secondary-volume flag; default false.
				boolean isDisableSecondaryVolume = Config.getInstance(context).getBoolean("phone_storage", false);
				StorageManager storage = StorageManager.getInstance();
				// The file must exist after creation before the download is attempted; creation
				// failure silently skips the poster.
				posterFile = storage.createFile(true, posterFile.getFile().getAbsolutePath(), isDisableSecondaryVolume);
				if (null != posterFile && posterFile.exists()) {
					// The boolean last argument selects the FileDownloadCallback/OilListener
					// overload; decryption is on exactly when bslVersion is non-blank.
					download(posterFile.getFile(), weekly.getPoster(), null, null, StringUtils.isBlank(bslVersion) ? false : true);
				}
			}
		}
	}

	/**
	 * Each DAO getter follows this pattern: looked up once from the shared helper, cached on the
	 * instance, and left null on SQLException, which is why callers null-check the result.
	 */
	protected HistoryDao getHistoryDao() {
		if (null == this.historyDao) {
			try {
				this.historyDao = (HistoryDao) BaseBiz.databaseHelper.getDao(History.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.historyDao;
	}

	protected LikeDao getLikeDao() {
		if (null == this.likeDao) {
			try {
				this.likeDao = (LikeDao) BaseBiz.databaseHelper.getDao(Like.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.likeDao;
	}

	protected LookDao getLookDao() {
		if (null == this.lookDao) {
			try {
				this.lookDao = (LookDao) BaseBiz.databaseHelper.getDao(Look.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.lookDao;
	}

	protected HomeDao getHomeDao() {
		if (null == this.homeDao) {
			try {
				this.homeDao = (HomeDao) BaseBiz.databaseHelper.getDao(Home.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.homeDao;
	}

	protected WeeklyDao getWeeklyDao() {
		if (null == this.weeklyDao) {
			try {
				this.weeklyDao = (WeeklyDao) BaseBiz.databaseHelper.getDao(Weekly.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.weeklyDao;
	}

	protected WeeklyResourceDao getWeeklyResourceDao() {
		if (null == this.weeklyResourceDao) {
			try {
				this.weeklyResourceDao = (WeeklyResourceDao) BaseBiz.databaseHelper.getDao(WeeklyResource.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.weeklyResourceDao;
	}

	/**
	 * Defaults isDownload to 1.
	 */
	public boolean saveToDb(Resource resource) {
		return this.saveToDb(resource, 1);
	}

	public boolean saveToDb(Resource resource, int isDownload) {
		// Stamps the resource in memory: isNewOil is set to 1, and cTime and uTime share one clock
		// reading so a fresh resource has equal timestamps.
		resource.setIsDownload(isDownload);
		resource.setIsNewOil(1);
		long currentTime = System.currentTimeMillis();
		resource.setcTime(currentTime);
		resource.setuTime(currentTime);

		Config config = Config.getInstance(context);
		// sourceVersion becomes a JSON object holding the configured package version and package
		// id, each "" when unset.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pkgVersion", config.getString("package_version", ""));
		map.put("pkgId", config.getString("package_id", ""));
		resource.setSourceVersion(converter.toJsonString(map));
		String dataSource = config.getString("data_source", "");
		resource.setDataSource(dataSource);

		return false;
	}

	public void saveForDefaultPackage(Resource resource) {

	}

	/**
	 * Upserts the Home card keyed by the resource id; creation time and type are only written for
	 * a new row, while every call undeletes it and marks it new.
	 */
	protected void saveResourceToHome(Resource resource) {
		HomeDao homeDao = this.getHomeDao();
		if (null != homeDao) {
			try {
				long timeNow = System.currentTimeMillis();
				// Reusing a stored row keeps its original cTime and type.
				Home home = homeDao.queryForId(resource.getId());
				if (null == home) {
					home = new Home();
					home.setId(resource.getId());
					home.setcTime(timeNow);

					// ChannelType is derived from the id itself; when no type matches, the new row
					// keeps Home's default type.
					ChannelType channelType = ChannelType.getType(resource.getId());
					if (null != channelType) {
						home.setType(channelType.getType());
					}
				}
				home.setDeleted(0);
				home.setIsNewOil(1);
				home.setuTime(timeNow);

				// createOrUpdate chooses insert or update by id, so calling this twice for one
				// resource leaves a single row.
				homeDao.createOrUpdate(home);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no weekly given, only IMAGETEXT, IMAGEALBUM and SHORT resources are filed under today's
	 * daily bucket; any other type with a null weekly is not linked at all.
	 */
	protected void saveWeekly(Resource resource, Weekly weekly) {
		if (null == weekly) {
			ChannelType chanenlType = ChannelType.getType(resource.getId());
			if (null != chanenlType
					&& (chanenlType.getType() == ChannelType.IMAGETEXT.getType()
					|| chanenlType.getType() == ChannelType.IMAGEALBUM.getType() || chanenlType.getType() == ChannelType.SHORT.getType())) {
				weekly = this.makeDaily();
			}
		}
		if (null != weekly) {
			// Sets the weekly id on the in-memory resource only; persisting the resource is left
			// to the caller.
			resource.setWeeklyId(weekly.getId());
			// Weekly
			WeeklyDao weeklyDao = this.getWeeklyDao();
			if (null != weeklyDao) {
				Weekly w = null;
				try {
					// A failed lookup leaves w null and falls through to create, which then fails
					// too if the row does exist.
					w = weeklyDao.queryForId(weekly.getId());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					if (null == w) {
						// SQLExceptions from create or update are dropped without logging, and the
						// method carries on to the Home and link steps.
						weeklyDao.create(weekly);
					} else {
						// Updating an existing weekly only refreshes uTime and revives it; its
						// stored title and description are kept.
						w.setuTime(System.currentTimeMillis());
						w.setIsNewOil(1);
						w.setDeleted(0);

						weeklyDao.update(w);
						// From here weekly refers to the stored row, so the Home card below is
						// built from persisted values rather than the caller's object.
						weekly = w;
					}
				} catch (SQLException e) {
				}
			}
			// Home
			HomeDao homeDao = this.getHomeDao();
			if (null != homeDao) {
				long timeNow = System.currentTimeMillis();
				// makeHome copies id, times, title, description and type from the weekly; an
				// existing Home keeps its own fields and only gets revived.
				Home home = this.makeHome(weekly);
				try {
					Home h = homeDao.queryForId(home.getId());
					if (null == h) {
						homeDao.create(home);
					} else {
						h.setIsNewOil(1);
						h.setDeleted(0);
						h.setuTime(timeNow);
						homeDao.update(h);
					}
				} catch (SQLException e) {
				}
			}

			// Runs last so the link row points at a weekly that has just been created or revived.
			this.saveResourceToWeeklyResource(resource, weekly);
		}
	}

	/**
	 * Upserts the WeeklyResource link keyed by the resource id alone.
	 */
	protected void saveResourceToWeeklyResource(Resource resource, Weekly weekly) {
		WeeklyResourceDao weeklyResourceDao = this.getWeeklyResourceDao();
		if (null != weeklyResourceDao) {
			long timeNow = System.currentTimeMillis();
			try {
				WeeklyResource weeklyResource = weeklyResourceDao.queryForId(resource.getId());
				if (null == weeklyResource) {
					weeklyResource = new WeeklyResource();
					weeklyResource.setId(resource.getId());
					weeklyResource.setCtime(timeNow);
					// weeklyId and cTime are written only when the link is first created, so an
					// existing link keeps its original weekly even if a different one is passed.
					weeklyResource.setWeeklyId(weekly.getId());

					ChannelType channelType = ChannelType.getType(resource.getId());
					if (null != channelType) {
						weeklyResource.setType(channelType.getType());
					}
				}
				// Title and description are copied from the resource on every call, so the link
				// tracks later edits.
				weeklyResource.setUtime(timeNow);
				weeklyResource.setIsNewOil(1);
				weeklyResource.setDeleted(0);
				weeklyResource.setDesc(resource.getDesc());
				weeklyResource.setTitle(resource.getTitle());

				weeklyResourceDao.createOrUpdate(weeklyResource);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds an unsaved Weekly for today; the id comes from the yyyyMMdd date, so every call on
	 * the same day yields the same id and saveWeekly reuses that row.
	 */
	protected Weekly makeDaily() {
		Weekly daily = new Weekly();
		String date = DateUtil.formatMillis("yyyyMMdd", System.currentTimeMillis());
		daily.setId(ChannelType.createResourceId(date, ChannelType.VDAILY));
		daily.setTypeId(ChannelType.VDAILY.getType());
		long currentTime = System.currentTimeMillis();
		daily.setcTime(currentTime);
		daily.setuTime(currentTime);
		// Title is today's "MM月dd" date followed by the localised daily-title string.
		daily.setTitle(DateUtil.formatMillis("MM月dd",System.currentTimeMillis()) + context.getResources().getString(R.string.home_daily_title));
		daily.setDesc(context.getResources().getString(R.string.home_daily_des));
		daily.setIsNewOil(1);

		return daily;
	}

	/**
	 * Builds an unsaved Home card mirroring the weekly, already marked new and not deleted.
	 */
	protected Home makeHome(Weekly weekly) {
		Home home = new Home();

		home.setId(weekly.getId());
		home.setcTime(weekly.getcTime());
		home.setuTime(weekly.getuTime());

		home.setTitle(weekly.getTitle());
		home.setDesc(weekly.getDesc());
		home.setType(weekly.getTypeId());

		home.setIsNewOil(1);
		home.setDeleted(0);

		return home;
	}

	/**
	 * Null-tolerant close that logs and swallows IOException, so the finally blocks can close
	 * every stream even when one close fails.
	 */
	protected void close(Closeable closeable) {
		if (null != closeable) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resumable download for an OilItem: with an OilFile whose hasOilSize is non-zero it asks for
	 * the remaining range, appends at that offset and saves progress through OilDataBiz; with a
	 * null oilFile it fetches the whole file. Returns true on completion or when oilFile is
	 * already downloaded. oilItem must not be null.
	 */
	public boolean download(File selfFile, String serverFile, OilCallback callback, OilItem oilItem, OilFile oilFile) {
		boolean result = false;
		do {
			// An OilFile already flagged as downloaded skips the network entirely and reports
			// success.
			if (null == oilFile || !oilFile.isDownload()) {
				boolean ok = true;
				boolean decrypt = oilItem.isDecrypt();

				DebugLog.debug(TAG, "download," + selfFile + ",serverFile = " + serverFile + ",decrypt = " + decrypt + "resourceId = " + oilItem.getResourceId());

				// 3: paused, 4: stopped
				if (oilItem.getStatus() == 3 || oilItem.getStatus() == 4) {
					break;
				}

				BufferedInputStream bis = null;
				File dir = null;
				// The parent directory is taken from the last separator; a path with none cannot
				// be written, so ok becomes false and the item is paused with code 6.
				int pos = selfFile.getAbsolutePath().lastIndexOf(File.separator);
				if (-1 != pos) {
					dir = new File(selfFile.getAbsolutePath().substring(0, pos));
					if (!dir.exists()) {
						ok = dir.mkdirs();
					}
				} else {
					ok = false;
				}

				// A failed mkdirs is still tolerated when the directory turns out to exist, which
				// covers another thread creating it in between.
				if (!ok) {
					if (null == dir) {
						DebugLog.error(TAG, "download,null == dir," + selfFile);
						OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 6);
						break;
					} else {
						if (!dir.exists()) {
							DebugLog.error(TAG, "download,dir not exists," + selfFile);
							OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 7);
							break;
						}
					}

				}
				int count = 2048;

				RandomAccessFile rafTemp = null;

				try {
					// Opened in "rw" mode so a partly written temp file keeps its bytes for
					// resuming.
					rafTemp = new RandomAccessFile(selfFile.getAbsolutePath() + ".temp", "rw");
					Request request = null;
					if (oilFile != null && oilFile.getHasOilSize() != 0) {
						DebugLog.debug(TAG, "range = " + oilFile.getHasOilSize());

						// Resume case: with 1000 bytes already held the header is "bytes=1000-",
						// and the new bytes are written from offset 1000 below.
						request = new Request.Builder().url(serverFile).addHeader("action", "download")
								.addHeader("RANGE", "bytes=" + oilFile.getHasOilSize() + "-").build();
					} else {
						DebugLog.debug(TAG, "No range");
						if (oilFile != null) {
							// A fresh download records the temp path on the OilFile so a later
							// resume finds the partial data.
							oilFile.setLocalFile(selfFile.getAbsolutePath() + ".temp");
						}
						request = new Request.Builder().url(serverFile).addHeader("action", "download").addHeader("RANGE", "bytes=0-").build();
					}
					Response response = this.execute(request);
					// Only 2xx codes are accepted, so a 206 partial reply passes; a null response
					// pauses with code 2, any other code with code 3, and progress is saved before
					// leaving.
					if (null == response || response.code() < HttpURLConnection.HTTP_OK || response.code() >= HttpURLConnection.HTTP_MULT_CHOICE) {
						if (null == response) {
							DebugLog.error(TAG, "response is null");
							OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 2);
						} else {
							DebugLog.error(TAG, "response.code() = " + response.code());
							OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 3);
						}
						if (oilFile != null) {
							OilDataBiz oilBiz = OilDataBiz.getInstance(context);
							oilBiz.saveToOilDb(oilFile);
						}
						result = false;
						break;
					}
					DebugLog.debug(TAG, "response.code() = " + response.code() + ", episode = " + oilItem.getEpisode());

					byte[] buf = new byte[count];
					final ResponseBody body = response.body();

					bis = new BufferedInputStream(body.byteStream());
					int readCount = 0;

					// callback.start is only signalled after the response has been accepted.
					if (null != callback) {
						callback.start();
					}
					BslSecure security = null;
					if (decrypt) {
						security = BslSecure.getInstance(context);
					}
					// The decrypt offset carries across chunks and across resumes, because
					// BslSecure.decrypt takes the previous offset and returns the next one.
					int offset = 0;
					if (oilFile != null) {
						offset = oilFile.getOffset();
						rafTemp.seek(oilFile.getHasOilSize());
						// Total size is what is held plus what remains: 1000 bytes held and a
						// contentLength of 4000 give 5000.
						oilFile.setTotalSize(body.contentLength() + oilFile.getHasOilSize());
					}

					while ((readCount = bis.read(buf, 0, count)) != -1) {
						if (decrypt) {
							// Decryption is in place on the buffer before it is written, so the
							// temp file holds decrypted bytes.
							offset = security.decrypt(buf, readCount, offset);
						}
						rafTemp.write(buf, 0, readCount);
						if (oilFile != null) {
							// Offset and byte count are updated after every chunk, so a pause
							// saves a consistent resume point.
							oilFile.setOffset(offset);
							oilFile.addHasOilsize(readCount);
						}
						if (null != callback) {
							callback.progress(readCount);
						}

						// paused
						if (oilItem.getStatus() == 3) {
							// The status is checked after each chunk, so a pause or stop takes
							// effect within one 2048-byte read; the finally block still closes
							// both streams.
							if (oilFile != null) {
								OilDataBiz oilBiz = OilDataBiz.getInstance(context);
								oilBiz.saveToOilDb(oilFile);
							}
							return false;
						}

						// stopped
						if (oilItem.getStatus() == 4) {
							if (oilFile != null) {
								OilDataBiz oilBiz = OilDataBiz.getInstance(context);
								oilBiz.saveToOilDb(oilFile);
							}
							return false;
						}
					}
					// The temp file replaces the target only after the stream ends; if the rename
					// fails the method returns false and the temp file is left in place.
					File temp = new File(selfFile.getAbsolutePath() + ".temp");
					if (!temp.renameTo(selfFile)) {
						DebugLog.error(TAG, "download,rename failure," + temp);
						ok = false;
						break;
					}

					if (oilFile != null) {
						oilFile.setLocalFile(selfFile.getAbsolutePath());
					}
					// A byte count that differs from the expected total pauses the item with code
					// 2 even though the renamed file is already in place.
					if (oilFile != null && (oilFile.getHasOilSize() != oilFile.getTotalSize())) {
						OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 2);
						return false;
					}
				} catch (IOException e) {
					// Network errors save progress so the download can resume, then pause the item
					// with code 1.
					DebugLog.error(TAG, "network Error");
					e.printStackTrace();
					if (oilFile != null) {
						OilDataBiz oilBiz = OilDataBiz.getInstance(context);
						oilBiz.saveToOilDb(oilFile);
					}
					OilDataBiz.getInstance(context).pauseItemWithErrorCode(oilItem, 1);
					return false;
				} finally {
					// Runs on every exit from the try, including the early returns inside the
					// loop.
					this.close(bis);
					this.close(rafTemp);
				}

				result = true;
				break;
			} else {
				result = true;
			}
		} while (false);
		return result;
	}

	/**
	 * To download the server file,It may be save loacl storage.
	 * 
	 * @param serverFile
	 *            -Cloud file
	 */
	public boolean download(File localFile, String serverFile, HotSpotCallback callback) {
		boolean result = false;
		do {
			boolean ok = true;

			DebugLog.debug(TAG, "download," + localFile + ",serverFile = " + serverFile);

			BufferedInputStream bufferedInputStream = null;
			File dir = null;
			int pos = localFile.getAbsolutePath().lastIndexOf(File.separator);
			if (-1 != pos) {
				dir = new File(localFile.getAbsolutePath().substring(0, pos));
				if (!dir.exists()) {
					ok = dir.mkdirs();
				}
			} else {
				ok = false;
			}

			if (!ok) {
				if (null == dir) {
					DebugLog.error(TAG, "download,null == dir," + localFile);
					break;
				} else {
					if (!dir.exists()) {
						DebugLog.error(TAG, "download,dir not exists," + localFile);
						break;
					}
				}

			}
			int count = 2048;

			RandomAccessFile rafTemp = null;

			try {
				rafTemp = new RandomAccessFile(localFile.getAbsolutePath() + ".temp", "rw");
				Request request = null;
				// Always requests from byte 0.
				request = new Request.Builder().url(serverFile).addHeader("action", "download").addHeader("RANGE", "bytes=0-").build();
				Response response = this.execute(request);
				if (null == response || response.code() < HttpURLConnection.HTTP_OK || response.code() >= HttpURLConnection.HTTP_MULT_CHOICE) {
					if (null == response) {
						DebugLog.error(TAG, "response is null");
					} else {
						DebugLog.error(TAG, "response.code() = " + response.code());
					}

					result = false;
					break;
				}
				DebugLog.debug(TAG, "response.code() = " + response.code());

				byte[] buf = new byte[count];
				final ResponseBody body = response.body();

				bufferedInputStream = new BufferedInputStream(body.byteStream());
				int readCount = 0;

				while ((readCount = bufferedInputStream.read(buf, 0, count)) != -1) {
					rafTemp.write(buf, 0, readCount);
					if (null != callback) {
						callback.progress(readCount);
					}
				}
				File temp = new File(localFile.getAbsolutePath() + ".temp");
				// The callback gets per-chunk progress but no start, finish or error call; the
				// boolean result is the only completion signal.
				boolean res = temp.renameTo(localFile);
				if (!res) {
					DebugLog.error(TAG, "download,rename failure," + temp);
					FileUtils.deleteFile(temp, false);
					break;
				}

			} catch (IOException e) {
				DebugLog.error(TAG, "network Error");
				// The temp file is removed on network failure, unlike the OilItem overload which
				// keeps it for resuming.
				FileUtils.deleteFile(new File(localFile.getAbsolutePath() + ".temp"), false);
				e.printStackTrace();
				break;
			} finally {
				this.close(bufferedInputStream);
				this.close(rafTemp);
			}

			result = true;
			break;
		} while (false);
		return result;
	}

	/**
	 * Cancellable full download driven by an OilListener: isOiling is polled before starting and
	 * twice per chunk, and the FileDownloadCallback gets start, progress, finish and error. Once
	 * the try is entered, the value of ok at exit alone decides whether both files are deleted or
	 * the result is handed to the media scanner.
	 */
	public boolean download(File selfFile, String serverFile, FileDownloadCallback callback, OilListener listener, boolean decrypt) {
		boolean result = false;
		do {
			boolean ok = true;
			if (null != listener) {
				// Without a listener the download always proceeds and cannot be cancelled.
				ok = listener.isOiling();
			}
			DebugLog.debug(TAG, "download," + selfFile + ",serverFile=" + serverFile + ",isOiling=" + ok + ",decrypt=" + decrypt);
			if (!ok) {
				break;
			}

			BufferedInputStream bufferedInputStream = null;
			BufferedOutputStream bufferedOutputStream = null;
			FileOutputStream fileOutputStream = null;
			File dir = null;
			int pos = selfFile.getAbsolutePath().lastIndexOf(File.separator);
			if (-1 != pos) {
				dir = new File(selfFile.getAbsolutePath().substring(0, pos));
				if (!dir.exists()) {
					ok = dir.mkdirs();
				}
			}

			if (!ok) {
				if (null == dir) {
					DebugLog.error(TAG, "download,null == dir," + selfFile);
					break;
				} else {
					if (!dir.exists()) {
						DebugLog.error(TAG, "download,dir not exists," + selfFile);
						break;
					}
				}

			}
			long totalSize = 0;
			long sizeNow = 0;

			int count = 8192;

			// A FileOutputStream truncates, so each attempt starts the temp file from empty.
			File tempFile = new File(selfFile.getAbsolutePath() + ".temp");
			try {
				Response response = this.execute(serverFile);
				// Only exactly 200 is accepted here, unlike the OilItem overload which allows any
				// 2xx.
				if (null == response || 200 != response.code()) {
					DebugLog.error(TAG, "null == response || 200 != response.code()");
					this.error(totalSize, sizeNow, callback, listener);
					break;
				}

				// Created only after a good response, so a failed request never creates the temp
				// file.
				fileOutputStream = new FileOutputStream(tempFile);
				bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

				byte[] buf = new byte[count];
				final ResponseBody body = response.body();

				// contentLength may be -1 when the server sends no length, and that value is
				// passed through to start, progress and finish.
				totalSize = body.contentLength();
				if (null != callback) {
					callback.start(totalSize, sizeNow);
				}

				bufferedInputStream = new BufferedInputStream(body.byteStream());

				int readCount = 0;
				// Decrypt offset starts at zero for every download, since there is no resume.
				int range = 0;
				BslSecure security = null;
				if (decrypt) {
					security = BslSecure.getInstance(context);
				}
				while ((readCount = bufferedInputStream.read(buf, 0, count)) != -1) {
					// Returning false on cancel still runs finally with ok false, so both the
					// target and the temp file are deleted.
					if (null != listener) {
						ok = listener.isOiling();
						if (!ok) {
							return false;
						}
					}
					if (decrypt) {
						range = security.decrypt(buf, readCount, range);
					}
					bufferedOutputStream.write(buf, 0, readCount);

					sizeNow += readCount;

					// Checking again after the write lets a cancel during the write stop before
					// progress is reported.
					if (null != listener) {
						ok = listener.isOiling();
						if (!ok) {
							return false;
						}
					}

					if (null != callback) {
						callback.progress(totalSize, sizeNow);
					}
				}
				// Flushed before renaming so the whole body is in the temp file when it takes the
				// final name.
				bufferedOutputStream.flush();
				fileOutputStream.flush();

				// On success only, finish gets the final totals; a failed rename reports error and
				// deletes both files in finally.
				ok = tempFile.renameTo(selfFile);
				if (ok) {
					if (null != callback) {
						callback.finish(totalSize, sizeNow);
					}
				} else {
					DebugLog.error(TAG, "download,rename failure," + tempFile);
					ok = false;

					this.error(totalSize, sizeNow, callback, listener);
					break;
				}

			} catch (Exception e) {
				// Any exception, not only IOException, is turned into an error callback and
				// deletion of both files.
				DebugLog.error(TAG, "", e);
				ok = false;

				this.error(totalSize, sizeNow, callback, listener);
				break;
			} finally {
				this.close(bufferedOutputStream);
				this.close(fileOutputStream);
				this.close(bufferedInputStream);

				// ok decides cleanup: false deletes the target and temp files, true asks the media
				// scanner to index the new file.
				if (!ok) {
					FileUtils.deleteFile(selfFile, true);
					FileUtils.deleteFile(tempFile, true);
				} else {
					this.fileScan(selfFile.getAbsolutePath());
				}
			}

			result = true;
			break;
		} while (false);
		return result;
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for a file URI so media apps can see the file; the
	 * call returns at once and does not wait for the scan.
	 */
	protected void fileScan(String filePath) {
		Uri uri = Uri.parse("file:///" + filePath);
		this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	/**
	 * Reports an error to the callback only while the listener still says the download is running
	 * (or there is no listener), so a user cancel produces no error callback.
	 */
	private void error(long total, long sizeNow, FileDownloadCallback callback, OilListener listener) {
		boolean ok = true;
		if (null != listener) {
			ok = listener.isOiling();
		}

		do {
			if (!ok) {
				break;
			}

			if (null != callback) {
				callback.error(total, sizeNow);
			}
		} while (false);
	}

	/**
	 * Reads the whole body into memory and returns it, decrypted with BslSecure when checkFlag is
	 * true; returns null if the stream cannot be opened or a read fails.
	 */
	public byte[] decrypt(Response response, boolean checkFlag) {
		final ResponseBody body = response.body();
		byte[] data = null;
		InputStream inputStream = null;
		try {
			inputStream = body.byteStream();
		} catch (IOException e) {
			DebugLog.error(TAG, "", e);
		}
		do {
			if (null == inputStream) {
				DebugLog.error(TAG, "decrypt,null==inputStream");
				break;
			}

			BslSecure security = BslSecure.getInstance(context);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A 32-byte buffer keeps chunks small; the range value returned by each decrypt call
			// is passed into the next so the stream decrypts as one sequence.
			byte[] buffer = new byte[32];
			int range = 0;
			int count = 0;
			try {
				while ((count = inputStream.read(buffer)) != -1) {
					if (checkFlag) {
						range = security.decrypt(buffer, count, range);
					}
					out.write(buffer, 0, count);
				}
				data = out.toByteArray();
			} catch (IOException e) {
				DebugLog.error(TAG, "", e);
				break;
			}

			break;
		} while (false);

		return data;
	}

	/**
	 * Builds the same relative path as getRelativeFile and looks it up on the secondary volume
	 * only.
	 */
	public JFile lookupFileSecondary(String id, String url, VolumeOpt volume) {
		DebugLog.debug(TAG, "lookupFileFromSecondaryVolume,id=" + id + ",url=" + url);
		String relativeFile = this.getRelativeFile(id, url);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFileSecondary(relativeFile, volume);
	}

	public JFile lookupFilePrimary(String id, String url, VolumeOpt volume) {
		DebugLog.debug(TAG, "lookupFileFromPrimaryVolume,id=" + id + ",url=" + url);
		String relativeFile = this.getRelativeFile(id, url);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFilePrimary(relativeFile, volume);
	}

	/**
	 * Joins the file-name part of url with the resource directory for id; a blank id returns the
	 * bare name.
	 */
	public String getRelativeFile(String id, String url) {
		// FilenameUtils.getName keeps only the text after the last separator, so "a/b/x.mp4" gives
		// "x.mp4".
		String file = FilenameUtils.getName(url);

		if ((null != file) && file.startsWith(File.separator)) {
			file = file.replaceFirst(File.separator, file);
		}

		// The directory is normalised to start and end with a separator, so a directory "a/b" with
		// name "x.mp4" yields "/a/b/x.mp4".
		if (!StringUtils.isBlank(id)) {
			String dirString = this.getRelativePath(id);
			if (null != dirString) {
				if (!dirString.startsWith(File.separator)) {
					dirString = File.separator + dirString;
				}
				if (!dirString.endsWith(File.separator)) {
					dirString = dirString + File.separator;
				}
			}
			file = dirString + file;
		}
		return file;
	}

	/**
	 * Lookup file from resource folder for read
	 * 
	 * @param id
	 * @param url
	 *            must not be null
	 * @return the resource file for read or null
	 */
	public JFile lookupFileForRead(String id, String url) {
		// Searches every volume StorageManager knows for a readable copy.
		String relativeFile = this.getRelativeFile(id, url);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFile(relativeFile, VolumeOpt.READ);
	}

	/**
	 * Lookup file from resource folder for delete
	 * 
	 * @param id
	 * @param url
	 *            must not be null
	 * @return the resource file for delete or null
	 */
	public JFile lookupFileForDelete(String id, String url) {
		// Same lookup with DELETE, so the file is returned only from a volume it may be removed
		// from.
		String relativeFile = this.getRelativeFile(id, url);
		StorageManager storage = StorageManager.getInstance();
		return storage.lookupFile(relativeFile, VolumeOpt.DELETE);
	}

	/**
	 * create file and its fold.
	 * 
	 * @param id
	 * @param url
	 *            must not be null
	 * @param size
	 *            the size of file. could be <code>0</code>
	 * @return the file ready for write content.
	 */
	public JFile createFile(String id, String url, long size) {
		// Creates the file and its directories on a volume chosen by StorageManager, which honours
		// the phone_storage setting; size may be 0.
		DebugLog.debug(TAG, "getFile,id=" + id + ",url=" + url + ",size=" + size);
		boolean isDisableSecondaryVolume = Config.getInstance(context).getBoolean("phone_storage", false);
		String relativeFile = this.getRelativeFile(id, url);
		StorageManager storage = StorageManager.getInstance();

		// The same 314572800L value is passed in all three resource and poster createFile calls
		// here.
		return storage.createFile(true, relativeFile, false, size, true, 314572800L, isDisableSecondaryVolume);
	}

	/**
	 * Creates the poster file for the item's resource and downloads the cover into it through the
	 * OilItem overload with a null OilFile, so it is a full, non-resumable fetch that still obeys
	 * pause and stop.
	 */
	protected void downloadPoster(String serverHost, OilItem oilItem, String cover) {

		JFile posterFile = this.createPosterFile(oilItem.getResourceId());
		if (null != posterFile && posterFile.exists()) {
			String posterUrl = this.getBslPosterUrl(serverHost, cover);

			this.download(posterFile.getFile(), posterUrl, null, oilItem, null);
		}
	}

	/**
	 * Create poster file if not exists.
	 * 
	 * @param id
	 * @return the poster file or null
	 */
	protected JFile createPosterFile(String id) {
		// Normalised to begin and end with a separator before "<id>-cover.jpg" is appended, giving
		// the same path getPosterRelativeFile gives with a leading separator.
		String relativeFile = getPosterDefaultPath(id);
		if (!relativeFile.startsWith(File.separator)) {
			relativeFile = File.separator + relativeFile;
		}
		if (!relativeFile.endsWith(File.separator)) {
			relativeFile += File.separator;
		}
		String posterFile = id + "-cover.jpg";
		relativeFile += posterFile;
		boolean phoneStorage = Config.getInstance(context).getBoolean("phone_storage", false);
		StorageManager storage = StorageManager.getInstance();
		return storage.createFile(true, relativeFile, false, 0, true, 314572800L, phoneStorage);
	}

	/**
	 * Same steps as createPosterFile followed by downloadPoster, but the cover URL is passed in
	 * whole instead of being built from host and cover.
	 */
	protected void downloadPosterForRecommendMultimedia(String rid, String serverFile, OilItem oilItem) {
		DebugLog.debug(TAG, "downloadPosterForRecommendMultimedia,id=" + rid + ",url=" + serverFile);
		String relateFile = getPosterDefaultPath(rid);

		String posterFile = rid + "-cover.jpg";
		if (!relateFile.startsWith(File.separator)) {
			relateFile = File.separator + relateFile;
		}
		if (!relateFile.endsWith(File.separator)) {
			relateFile += File.separator;
		}
		relateFile += posterFile;
		boolean isDisableSecondaryVolume = Config.getInstance(context).getBoolean("phone_storage", false);
		StorageManager storage = StorageManager.getInstance();
		JFile file = storage.createFile(true, relateFile, false, 0, true, 314572800L, isDisableSecondaryVolume);
		if (null != file && file.exists()) {

			// Downloaded only when the file was created; otherwise nothing is fetched and nothing
			// is reported.
			this.download(file.getFile(), serverFile, null, oilItem, null);
		}
	}

	/**
	 * Plain GET with no extra headers, used by the cancellable download.
	 */
	public Response execute(String url) {
		return this.execute(new Request.Builder().url(url).build());
	}

	/**
	 * Runs the request synchronously on the calling thread, so it must not be called from
	 * Android's main thread; returns null instead of throwing on IOException, which is why every
	 * caller null-checks it.
	 */
	public Response execute(Request request) {
		DebugLog.verbose(TAG, "execute,request range=" + request.header("RANGE"));
		Response response = null;
		try {
			response = httpClient.newCall(request).execute();
			DebugLog.verbose(TAG, "execute,response##" + response);
		} catch (IOException e) {
			DebugLog.error(TAG, "", e);
		}
		return response;
	}

	/**
	 * Counts non-empty files under localFile whose names start with one of the prefixes in path,
	 * walking subdirectories breadth-first with a queue; a missing directory gives 0.
	 */
	protected int effective(String localFile, String[] path) {
		int total = 0;
		File[] files = this.getFiles(localFile, path);
		if (null != files && files.length >= 1) {
			LinkedList<File> fileList = new LinkedList<File>();
			fileList.addAll(Arrays.asList(files));
			File file = null;
			while (!fileList.isEmpty()) {
				file = fileList.poll();
				if (file.isFile()) {
					// Zero-length files are skipped, so a placeholder from createFile does not
					// count as content.
					if (file.length() > 0) {
						total++;
					}
				} else if (file.isDirectory()) {
					// The filter always admits directories, so the walk goes into them and applies
					// the prefix test only to files.
					File[] tempFiles = this.getFiles(file.getAbsolutePath(), path);
					if (null != tempFiles) {
						fileList.addAll(Arrays.asList(tempFiles));
					}
				}
			}
		}
		return total;
	}

	/**
	 * Same walk as effective but sums the byte lengths of matching files; an empty path array
	 * disables filtering and counts every file.
	 */
	protected long effectiveFileSize(String localFile, String[] path) {
		long total = 0;
		File[] files = this.getFiles(localFile, path);
		if (null != files && files.length >= 1) {
			LinkedList<File> fileList = new LinkedList<File>();
			fileList.addAll(Arrays.asList(files));
			File file = null;
			while (!fileList.isEmpty()) {
				file = fileList.poll();
				if (file.isFile()) {
					total += file.length();
				} else if (file.isDirectory()) {
					File[] tempFiles = this.getFiles(file.getAbsolutePath(), path);
					if (null != tempFiles) {
						fileList.addAll(Arrays.asList(tempFiles));
					}
				}
			}
		}
		return total;
	}

	protected long effectiveFileSize(String localFile, String path) {
		return this.effectiveFileSize(localFile, new String[] { path });
	}

	/**
	 * Lists one directory level, filtered by name prefix when path is non-empty; File.listFiles
	 * returns null when localFile is not a readable directory.
	 */
	private File[] getFiles(String localFile, final String[] path) {
		File[] files = null;
		File file = new File(localFile);
		FilenameFilter filter = null;
		if (null != path && path.length > 0) {
			filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					boolean result = false;
					File tempFile = new File(dir, name);
					do {
						// Directories pass regardless of name so the callers' walks can go into
						// them.
						if (tempFile.exists() && tempFile.isDirectory()) {
							result = true;
							break;
						}

						// Prefix match on the name: prefix "ep" admits "ep1.mp4" but not
						// "1ep.mp4".
						for (String pathTemp : path) {
							if (name.startsWith(pathTemp)) {
								result = true;
								break;
							}
						}
					} while (false);
					return result;
				}
			};
		}
		if (null == filter) {
			files = file.listFiles();
		} else {
			files = file.listFiles(filter);
		}

		return files;
	}

	/**
	 * True if the external resource directory, or failing that the internal one, holds at least
	 * one non-empty file matching the suffix prefixes; otherwise false.
	 */
	public boolean hasEffectiveResource(String resourceId, String[] suffix, VolumeOpt volume) {
		boolean result = true;

		JFile jFile = this.getResourceExternalAbsolutePath(resourceId, volume);
		do {
			if (null != jFile && jFile.exists()) {
				int count = this.effective(jFile.getFile().getAbsolutePath(), suffix);
				if (count > 0) {
					break;
				}
			}

			jFile = this.getResourceInternalAbsolutePath(resourceId, volume);
			if (null != jFile && jFile.exists()) {
				int count = this.effective(jFile.getFile().getAbsolutePath(), suffix);
				if (count > 0) {
					break;
				}
			}

			result = false;
			break;
		} while (false);
		return result;
	}

	/**
	 * True when the cid folder under the external station path, or failing that the internal one,
	 * holds at least one byte of data; resourceVideoSize does not affect the result.
	 */
	public boolean p2pVideoDownload(String cid, long resourceVideoSize, VolumeOpt volume) {
		boolean result = true;
		do {
			String path = SysUtils.getExternalStationPath(volume);
			String absolutePath = null;
			long size = 0;
			if (null != path) {
				absolutePath = path + File.separator + cid + File.separator;
				// An empty array means no filter, so every file in the folder tree is counted.
				size = this.effectiveFileSize(absolutePath, new String[0]);
				if (size > 0) {
					break;
				}
			}

			path = SysUtils.getInternalStationPath(volume);
			if (null != path) {
				absolutePath = path + File.separator + cid + File.separator;
				size = this.effectiveFileSize(absolutePath, new String[0]);
				if (size > 0) {
					break;
				}
			}

			result = false;
			break;
		} while (false);
		return result;
	}

	/**
	 * True only when lookupVideoFile finds an existing file under either name.
	 */
	protected boolean commonVideoDownload(String resourceId, String url, String title, int episode, int idx) {
		boolean result = false;

		JFile file = this.lookupVideoFile(resourceId, url, title, episode, idx);
		if (null != file && file.exists()) {
			result = true;
		}
		return result;

	}

	/**
	 * Tries the title-based name first and falls back to the file name in url, so a video renamed
	 * by renameVideoFileToCnName is still found.
	 */
	public JFile lookupVideoFile(String resourceId, String url, String title, int episode, int idx) {
		JFile file = null;
		String videoCnName = this.getVideoCnName(url, title, episode, idx);
		file = this.lookupFileForRead(resourceId, videoCnName);

		if (null == file || !file.exists()) {
			file = this.lookupFileForRead(resourceId, url);
		}

		return file;
	}

	public JFile lookupVideoFileFromPrimary(String resourceId, String url, String title, int episode, int idx) {
		JFile file = null;
		String videoCnName = this.getVideoCnName(url, title, episode, idx);
		file = this.lookupFilePrimary(resourceId, videoCnName, VolumeOpt.READ);

		if (null == file || !file.exists()) {
			file = this.lookupFilePrimary(resourceId, url, VolumeOpt.READ);
		}

		return file;
	}

	public JFile lookupVideoFileFromSecondary(String resourceId, String url, String title, int episode, int idx) {
		JFile file = null;
		String videoCnName = this.getVideoCnName(url, title, episode, idx);
		file = this.lookupFileSecondary(resourceId, videoCnName, VolumeOpt.READ);

		if (null == file || !file.exists()) {
			file = this.lookupFileSecondary(resourceId, url, VolumeOpt.READ);
		}

		return file;
	}

	/**
	 * url is not used; the name is always "<title>_<episode>_<idx>.mp4", so title "Ep", episode 2
	 * and idx 0 give "Ep_2_0.mp4".
	 */
	public String getVideoCnName(String url, String title, int episode, int idx) {
		String videoCnName = null;
		String extension = "mp4";

		videoCnName = title + "_" + episode + "_" + idx + "." + extension;

		return videoCnName;
	}

	/**
	 * Renames the file within its directory to the title-based name, matching getVideoCnName;
	 * returns the new path, or null and logs when the rename fails.
	 */
	protected String renameVideoFileToCnName(Video video, File videoFile) {
		String newLocalFile = null;
		do {
			String fileName = video.getTitle() + "_" + video.getEpisode() + "_" + video.getIdx();
			String extension = "mp4";
			fileName += "." + extension;
			String path = FilenameUtils.getFullPath(videoFile.getAbsolutePath()) + fileName;
			boolean rename = videoFile.renameTo(new File(path));
			if (!rename) {
				DebugLog.error(TAG, "renameVideoFileToCnName,rename failure," + videoFile.getAbsolutePath() + "," + path);
				break;
			}

			newLocalFile = path;

		} while (false);

		return newLocalFile;
	}

	/**
	 * Reverses the title-based rename by restoring the file name stored in the video's localFile,
	 * keeping the current directory.
	 */
	protected void renameVideoFileToEnName(Video video, File videoFile) {
		String fileName = FilenameUtils.getName(video.getLocalFile());
		String path = FilenameUtils.getFullPath(videoFile.getAbsolutePath()) + fileName;
		boolean rename = videoFile.renameTo(new File(path));
		if (!rename) {
			DebugLog.error(TAG, "renameVideoFileToEnName,rename failure," + videoFile.getAbsolutePath() + "," + path);
		}
	}

	/**
	 * Removes the resource's data directories first, then its poster files.
	 */
	protected void deleteResourceFile(String resourceId) {
		this.deleteDataFiles(resourceId);
		this.deletePosterFile(resourceId);
	}

	/**
	 * Asks for DELETE access on both the external and internal resource paths and deletes
	 * whichever exists, so copies on both volumes go.
	 */
	protected void deleteDataFiles(String resourceId) {
		JFile internalFile = this.getResourceExternalAbsolutePath(resourceId, VolumeOpt.DELETE);
		if (null != internalFile && internalFile.exists()) {
			FileUtils.deleteFile(internalFile.getFile(), true);
		}

		JFile externalFile = this.getResourceInternalAbsolutePath(resourceId, VolumeOpt.DELETE);
		if (null != externalFile && externalFile.exists()) {
			FileUtils.deleteFile(externalFile.getFile(), true);
		}
	}

	/**
	 * Deletes the poster on each volume, then tries to remove its hashed bucket directory.
	 */
	protected void deletePosterFile(String resourceId) {
		JFile posterFile = this.getExternalPosterAbsoluteFile(resourceId);
		if (null != posterFile && posterFile.exists()) {
			FileUtils.deleteFile(posterFile.getFile(), true);
			File md5File = posterFile.getFile().getParentFile();
			// File.delete on a directory only succeeds when it is empty, so a bucket still holding
			// another id's poster stays.
			md5File.delete();
		}
		posterFile = this.getInternalPosterAbsoluteFile(resourceId);
		if (null != posterFile && posterFile.exists()) {
			FileUtils.deleteFile(posterFile.getFile(), true);
			File md5File = posterFile.getFile().getParentFile();
			md5File.delete();
		}
	}

	/**
	 * Non-P2P videos are looked up on both volumes by title-based name, then by stored file name;
	 * P2P videos have their whole cid folder removed under both station paths. A null video does
	 * nothing.
	 */
	protected void deleteVideoFiles(Video videoTemp) {
		DebugLog.debug(TAG, "deleteVideoFiles");
		do {
			if (null == videoTemp) {
				break;
			}

			boolean fromP2P = videoTemp.isFromP2P();
			if (!fromP2P) {
				JFile externalFile = this.lookupVideoFileFromPrimary(videoTemp.getResourceId(), videoTemp.getLocalFile(),
						videoTemp.getTitle(), videoTemp.getEpisode(), videoTemp.getIdx());
				if (null != externalFile && externalFile.exists()) {
					FileUtils.deleteFile(externalFile.getFile(), true);
				}

				JFile internalFile = this.lookupVideoFileFromSecondary(videoTemp.getResourceId(), videoTemp.getLocalFile(),
						videoTemp.getTitle(), videoTemp.getEpisode(), videoTemp.getIdx());
				if (null != internalFile && internalFile.exists()) {
					FileUtils.deleteFile(internalFile.getFile(), true);
				}
			} else {
				// The cid is both checked for blank and used as the folder name.
				String cid = videoTemp.getCid();
				if (StringUtils.isNotBlank(cid)) {
					String externalStationPath = SysUtils.getExternalStationPath(VolumeOpt.DELETE);
					if (StringUtils.isNotBlank(externalStationPath)) {
						FileUtils.deleteFile(new File(externalStationPath + File.separator + cid), true);
					}
					String internalStationPath = SysUtils.getInternalStationPath(VolumeOpt.DELETE);
					if (StringUtils.isNotBlank(internalStationPath)) {
						FileUtils.deleteFile(new File(internalStationPath + File.separator + cid), true);
					}
				}
			}
		} while (false);
	}

	/**
	 * Deletes each path in turn; the list must not be null.
	 */
	protected void deleteFiles(List<String> files) {
		for (final String temp : files) {
			FileUtils.deleteFile(new File(temp), true);
		}
	}

	protected boolean updateNewOil(String resourceId, int newOil) {
		return false;
	}

	/**
	 * Removes a weekly or daily only when it has no WeeklyResource rows left with deleted other
	 * than 1: the Home card goes first, then the Weekly row, then a StringValueHolder event
	 * carries the id.
	 */
	public void deleteWeeklyOrDaily(final String weeklyId) {
		DebugLog.debug(TAG, "deleteWeeklyOrDaily,weeklyId=" + weeklyId);
		long count = -1;
		WeeklyResourceDao weeklyResourceDao = this.getWeeklyResourceDao();
		if (null != weeklyResourceDao && null != weeklyId) {
			QueryBuilder<WeeklyResource, String> builder = weeklyResourceDao.queryBuilder();

			try {
				// Rows soft-deleted by markDelete (deleted = 1) are ignored, so a weekly whose
				// every link is marked deleted counts as empty.
				builder.where().eq("weeklyId", weeklyId).and().ne("deleted", 1);

				count = builder.countOf();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (count < 1) {
				// delete from home
				HomeDao homeDao = this.getHomeDao();
				if (null != homeDao) {
					try {
						homeDao.deleteById(weeklyId);
					} catch (SQLException e) {
						e.printStackTrace();
						// If the Home delete fails, the Weekly row is left and no event is posted.
						return;
					}

					WeeklyDao weeklyDao = this.getWeeklyDao();
					// delete from weekly
					if (null != weeklyDao) {
						try {
							weeklyDao.deleteById(weeklyId);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// Posted whether or not the Weekly delete succeeded, so subscribers hear
						// about the removed card.
						EventBus.getDefault().post(new StringValueHolder(weeklyId));
					}
				}
			}
		}

	}

	/**
	 * Applies the single-id version to each id; a null collection is ignored.
	 */
	public void deleteWeeklyOrDaily(Collection<String> weeklyIds) {
		DebugLog.debug(TAG, "deleteWeeklyOrDaily," + weeklyIds);
		if (null != weeklyIds) {
			for (String weeklyId : weeklyIds) {
				this.deleteWeeklyOrDaily(weeklyId);
			}
		}
	}

	/**
	 * Hard-deletes the resource's listing row, then its Look and Like rows by the same id. Returns
	 * false only when the needed listing DAO is unavailable; SQL errors are logged and do not
	 * change the result.
	 */
	public boolean deleteResource(String id, String weeklyId) {
		do {
			// A non-blank weeklyId means the resource is listed under a weekly, so its
			// WeeklyResource row is removed; otherwise its Home row is.
			boolean isVDaily = StringUtils.isNotBlank(weeklyId);

			if (isVDaily) {

				WeeklyResourceDao weeklyResourceDao = this.getWeeklyResourceDao();
				if (null == weeklyResourceDao) {
					break;
				}
				DeleteBuilder<WeeklyResource, String> builder = weeklyResourceDao.deleteBuilder();
				try {
					builder.where().eq("id", id);

					weeklyResourceDao.delete(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				HomeDao homeDao = this.getHomeDao();
				if (null == homeDao) {
					break;
				}
				DeleteBuilder<Home, String> builder = homeDao.deleteBuilder();
				try {
					builder.where().eq("id", id);
					homeDao.delete(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			LookDao lookDao = this.getLookDao();
			if (null != lookDao) {
				try {
					lookDao.deleteById(id);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			LikeDao likeDao = this.getLikeDao();
			if (null != likeDao) {
				try {
					likeDao.deleteById(id);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			return true;
		} while (false);
		return false;

	}

	/**
	 * Pull-to-refresh: fetches cards between the newest time already shown and now, and puts them
	 * at the head of the list.
	 */
	public void getPullDownData(PaginationData data) {
		DebugLog.debug(TAG, "getPullDownData");
		long newTime = System.currentTimeMillis();
		List<CardData> cardDataList = this.getDataList(data, data.newestTime, newTime);
		do {
			if (null == cardDataList || cardDataList.isEmpty()) {
				break;
			}
			DebugLog.debug(TAG, "getPullDownData,size=" + cardDataList.size());

			// The newest cursor moves only when something came back, so an empty refresh asks for
			// the same window again next time.
			data.newestTime = newTime;

			if (data.dataList.size() > 0) {
				// New cards go in front of existing ones; with newestTime 1000 and now 2000, cards
				// from that window appear above the current list.
				data.dataList.addAll(0, cardDataList);
			} else {
				data.dataList.addAll(cardDataList);
			}

		} while (false);
	}

	/**
	 * Load-more: fetches cards up to the oldest time shown, appends them and sets hasNewData so
	 * the UI knows whether more may exist.
	 */
	public void getPullUpData(PaginationData data) {
		DebugLog.debug(TAG, "getPullUpData");
		List<CardData> cardDataList = this.getDataList(data, 0, data.oldestTime);
		do {
			data.hasNewData = false;

			if (null == cardDataList || cardDataList.isEmpty()) {
				break;
			}

			data.hasNewData = true;

			DebugLog.debug(TAG, "getPullUpData,size=" + cardDataList.size());

			// The last card's tag time becomes the next upper bound, so each call continues from
			// where the previous page ended.
			CardData cardData = cardDataList.get(cardDataList.size() - 1);
			data.oldestTime = cardData.getTagTime();

			data.dataList.addAll(cardDataList);
		} while (false);

	}

	/**
	 * First load: sets newestTime to now, fetches everything up to it and replaces dataList with
	 * the result; on an empty result the existing list and oldestTime stay.
	 */
	public void getDataForInitial(PaginationData data) {
		DebugLog.debug(TAG, "getDataForInitial");
		data.newestTime = System.currentTimeMillis();
		List<CardData> cardDataList = this.getDataList(data, 0, data.newestTime);
		do {
			if (null == cardDataList || cardDataList.isEmpty()) {
				break;
			}
			DebugLog.debug(TAG, "getDataForInitial,size=" + cardDataList.size());

			CardData cardData = cardDataList.get(cardDataList.size() - 1);
			data.oldestTime = cardData.getTagTime();

			// The returned list object itself becomes dataList, so later pulls add to it in place.
			data.dataList = cardDataList;

		} while (false);
	}

	public List<CardData> getDataList(PaginationData data, long start, long end) {
		return null;
	}

	/**
	 * Soft delete by setting deleted = 1, so deleteWeeklyOrDaily then sees the link as gone.
	 * Returns true only when at least one row was updated; zero matches or an SQL error give
	 * false.
	 */
	public boolean markDelete(String resourceId, String weeklyId) {
		boolean result = false;
		boolean isVDaily = false;
		if (StringUtils.isNotBlank(weeklyId)) {
			isVDaily = true;
		}
		do {
			if (isVDaily) {
				WeeklyResourceDao weeklyResourceDao = this.getWeeklyResourceDao();
				if (null == weeklyResourceDao) {
					break;
				}
				UpdateBuilder<WeeklyResource, String> builder = weeklyResourceDao.updateBuilder();

				try {
					builder.updateColumnValue("deleted", 1);
					// The weekly case must match both resource id and weeklyId, so the same
					// resource under another weekly is left alone.
					builder.where().eq("id", resourceId).and()
					.eq("weeklyId", weeklyId);

					int count = weeklyResourceDao.update(builder.prepare());
					if (count <= 0) {
						break;
					}
				} catch (SQLException e) {
					e.printStackTrace();
					break;
				}

			} else {
				HomeDao homeDao = this.getHomeDao();
				if (null == homeDao) {
					break;
				}
				UpdateBuilder<Home, String> builder = homeDao.updateBuilder();

				try {
					builder.updateColumnValue("deleted", 1);
					builder.where().eq("id", resourceId);
					int count = homeDao.update(builder.prepare());
					if (count <= 0) {
						break;
					}
				} catch (SQLException e) {
					e.printStackTrace();
					break;
				}
			}
			result = true;
		} while (false);
		return result;
	}

	/**
	 * Sets isNewOil on the WeeklyResource row when weeklyId is non-blank, otherwise on the Home
	 * row, then passes the same values to the two-argument updateNewOil.
	 */
	public void updateNewOil(String resourceId, String weeklyId, int newOil) {
		boolean isVDaily = false;
		if (StringUtils.isNotBlank(weeklyId)) {
			isVDaily = true;
		}
		do {
			if (isVDaily) {
				WeeklyResourceDao weeklyResourceDao = this.getWeeklyResourceDao();
				UpdateBuilder<WeeklyResource, String> builder = weeklyResourceDao.updateBuilder();
				try {
					builder.updateColumnValue("isNewOil", newOil);
					builder.where().eq("id", resourceId);
					weeklyResourceDao.update(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				HomeDao homeDao = this.getHomeDao();
				UpdateBuilder<Home, String> builder = homeDao.updateBuilder();
				try {
					builder.updateColumnValue("isNewOil", newOil);
					builder.where().eq("id", resourceId);
					homeDao.update(builder.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// Runs even when the update above threw, since the SQLException is caught and only
			// logged.
			this.updateNewOil(resourceId, newOil);
		} while (false);
	}

}
