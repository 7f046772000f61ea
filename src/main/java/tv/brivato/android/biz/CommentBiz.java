package tv.brivato.android.biz;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tv.brivato.android.dao.CommentDao;
import tv.brivato.android.dao.GradeDao;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.model.comment.CommentList;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.DeviceUtil;

/**
 * Comments and grades of a resource. Local comments live in the comment table (localflag 0 until
 * the server has them, 1 once they came from or went to the server); pages of comments are fetched
 * from the comment server, and new comments and grades are posted to it.
 */
public class CommentBiz extends OilResourceBase {

	/** The "from" code of comments written in this app. */
	public static final int FROM = 2;

	/** localflag of a comment that is only on the phone. */
	private static final int LOCAL_FLAG_PENDING = 0;
	/** localflag of a comment that the server has (fetched from it or uploaded to it). */
	private static final int LOCAL_FLAG_NET = 1;

	/**
	 * Sent as pagesize with every page request.
	 */
	private static final int PAGE_SIZE = 20;

	private static final String COMMENT_LIST_URL = "http://comment.example/api/comment/list";
	private static final String COMMENT_ADD_URL = "http://comment.example/api/comment/batch";
	private static final String SCORE_ADD_URL = "http://comment.example/api/score/add";

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private CommentDao commentDao;
	private GradeDao gradeDao;

	public CommentBiz(Context context) {
		super(context);
	}

	/**
	 * The DAO is created lazily and cached; after a SQLException it stays null, callers return
	 * early, and the next call tries again.
	 */
	private CommentDao getCommentDao() {
		if (null == commentDao) {
			try {
				commentDao = databaseHelper.getDao(Comment.class);
			} catch (SQLException e) {
				DebugLog.error(TAG, "", e);
			}
		}
		return commentDao;
	}

	private GradeDao getGradeDao() {
		if (null == gradeDao) {
			try {
				gradeDao = databaseHelper.getDao(Grade.class);
			} catch (SQLException e) {
				DebugLog.error(TAG, "", e);
			}
		}
		return gradeDao;
	}

	/**
	 * Saves or updates the grade row; errors are only logged.
	 */
	public void addGrade(Grade grade) {
		GradeDao dao = getGradeDao();
		if (null != dao) {
			dao.addGrade(grade);
		}
	}

	/**
	 * The user's newest grade of the resource, or -1.0 when there is none.
	 */
	public double getGrade(String resId, String userId) {
		GradeDao dao = getGradeDao();
		if (null == dao) {
			return -1.0;
		}
		Double grade = dao.getGradeByResourceAndUser(resId, userId);
		// Callers must treat -1.0 as no grade; the null check avoids unboxing a null Double.
		return null == grade ? -1.0 : grade;
	}

	/**
	 * Grades not yet accepted by the server (flag 0); null on error.
	 */
	public List<Grade> getUnsyncedGrades() {
		GradeDao dao = getGradeDao();
		return null == dao ? null : dao.getGradeByFlag();
	}

	/**
	 * Posts one grade to the comment server. True only when the server answers status 200.
	 */
	public boolean addScore(long xid, String title, String type, double grade) {
		// FormBody needs non-null values, so a missing title or type is sent as an empty field.
		RequestBody body = new FormBody.Builder()
				.add("xid", String.valueOf(xid))
				.add("xname", null == title ? "" : title)
				.add("type", null == type ? "" : type)
				.add("score", String.valueOf(grade))
				.add("device", String.valueOf(DeviceUtil.getDeviceId(context)))
				.add("from", String.valueOf(FROM))
				.build();
		Request request = new Request.Builder().url(SCORE_ADD_URL).post(body).build();
		return isStatusOk(execute(request));
	}

	/**
	 * Stores a comment written on the phone.
	 */
	public void addComment(Comment comment) {
		CommentDao dao = getCommentDao();
		if (null == dao || null == comment) {
			return;
		}
		try {
			dao.create(comment);
		} catch (SQLException e) {
			DebugLog.error(TAG, "addComment", e);
		}
	}

	/**
	 * The newest comment of the resource that is still waiting to be uploaded, or null.
	 */
	public Comment getWaitCommentByXid(long xid) {
		CommentDao dao = getCommentDao();
		if (null == dao) {
			return null;
		}
		QueryBuilder<Comment, String> builder = dao.queryBuilder();
		try {
			// xid is compared as a string value.
			builder.where().eq("xid", String.valueOf(xid)).and().eq("localflag", LOCAL_FLAG_PENDING);
			// Newest addtime first, so queryForFirst returns the latest pending comment.
			builder.orderBy("addtime", false);
			return dao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			DebugLog.error(TAG, "getWaitCommentByXid", e);
		}
		return null;
	}

	/**
	 * Every comment still waiting to be uploaded; null on error.
	 */
	public List<Comment> getGlobalComments() {
		CommentDao dao = getCommentDao();
		return null == dao ? null : dao.getGlobalByFlag();
	}

	/**
	 * All stored comments of the resource; null on error.
	 */
	public List<Comment> getCurrentComments(long xid) {
		CommentDao dao = getCommentDao();
		return null == dao ? null : dao.getCurrentComment(xid);
	}

	/**
	 * The first comment of the resource in Comment's own order, or null.
	 */
	public Comment getRecentComment(long xid) {
		CommentDao dao = getCommentDao();
		return null == dao ? null : dao.getRecentComment(xid);
	}

	/**
	 * Removes the comments of the resource that came from the server, before a fresh page is saved.
	 */
	public void deleteResourceComments(String xid) {
		CommentDao dao = getCommentDao();
		if (null != dao) {
			dao.deleteResourceById(xid);
		}
	}

	/**
	 * Stores the comments; fromNet marks them as server copies (localflag 1), otherwise they are
	 * pending local comments (localflag 0).
	 */
	public void saveComments(List<Comment> comments, boolean fromNet) {
		CommentDao dao = getCommentDao();
		if (null == dao || null == comments) {
			return;
		}
		for (Comment comment : comments) {
			// This overwrites whatever localflag the comment already carried.
			comment.setLocalflag(fromNet ? LOCAL_FLAG_NET : LOCAL_FLAG_PENDING);
			try {
				// Each insert has its own try, so one failure does not stop the rest; there is no
				// transaction, so a save can be partial.
				dao.create(comment);
			} catch (SQLException e) {
				DebugLog.error(TAG, "saveComments", e);
			}
		}
	}

	/**
	 * Loads one page (1-based) of the resource's comments from the server; null when the request
	 * or the parsing fails.
	 */
	public CommentList fetchComments(long xid, String type, Integer page) {
		HttpUrl url = HttpUrl.parse(COMMENT_LIST_URL).newBuilder()
				.addQueryParameter("xid", String.valueOf(xid))
				.addQueryParameter("type", null == type ? "" : type)
				.addQueryParameter("page", String.valueOf(null == page ? 1 : page))
				.addQueryParameter("pagesize", String.valueOf(PAGE_SIZE))
				.build();
		String body = readBody(execute(new Request.Builder().url(url).build()));
		if (null == body) {
			return null;
		}
		try {
			return converter.fromBody(body, CommentList.class);
		} catch (RuntimeException e) {
			DebugLog.error(TAG, "fetchComments", e);
			return null;
		}
	}

	/**
	 * Posts a JSON array of comments to the server. True only when the server answers status 200.
	 */
	public boolean pushComments(String json) {
		if (null == json) {
			return false;
		}
		Request request = new Request.Builder().url(COMMENT_ADD_URL)
				.post(RequestBody.create(JSON, json)).build();
		return isStatusOk(execute(request));
	}

	/**
	 * Marks the given comments as uploaded (localflag 1) in one UPDATE on their ids.
	 */
	public void markUploaded(List<Comment> comments) {
		CommentDao dao = getCommentDao();
		if (null == dao || null == comments || comments.isEmpty()) {
			return;
		}
		// Null entries are skipped; the ids are collected so that a single UPDATE ... IN covers
		// them all.
		List<Integer> ids = new ArrayList<Integer>();
		for (Comment comment : comments) {
			if (null != comment) {
				ids.add(comment.getId());
			}
		}
		// A list that holds only nulls issues no UPDATE.
		if (ids.isEmpty()) {
			return;
		}
		UpdateBuilder<Comment, String> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("localflag", LOCAL_FLAG_NET);
			updateBuilder.where().in("id", ids);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			DebugLog.error(TAG, "markUploaded", e);
		}
	}

	/**
	 * Reads the whole body of a 2xx response and closes it; null otherwise.
	 */
	private String readBody(Response response) {
		if (null == response) {
			return null;
		}
		try {
			// isSuccessful accepts any 2xx code, not only 200.
			if (!response.isSuccessful() || null == response.body()) {
				DebugLog.warn(TAG, "response code=" + response.code());
				return null;
			}
			return response.body().string();
		} catch (IOException e) {
			DebugLog.error(TAG, "", e);
			return null;
		} finally {
			// Runs on every path, early returns included, so the response is always released.
			response.close();
		}
	}

	/**
	 * True when the JSON answer carries "status": 200.
	 */
	@SuppressWarnings("unchecked")
	private boolean isStatusOk(Response response) {
		String body = readBody(response);
		if (null == body) {
			return false;
		}
		try {
			Map<String, Object> result = converter.fromBody(body, Map.class, String.class, Object.class);
			Object status = null == result ? null : result.get("status");
			// A numeric 200 of any number type passes; the text "200" does not.
			return status instanceof Number && ((Number) status).intValue() == 200;
		} catch (RuntimeException e) {
			DebugLog.error(TAG, "isStatusOk", e);
			return false;
		}
	}
}
