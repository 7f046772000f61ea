/*
 * A ListView that shows the comments of one resource, first from local storage and then from the
 * network. Calling setResourceId starts everything: loadResource builds the header, footer and
 * adapter, resolves xid and resourceType, and queues a local load task. If a network is usable it
 * also queues a network task. Results come back through showLocalComments and onCommentsLoaded,
 * which refill shownComments and post message 2 or 1 to CommentListHandler. The touch overrides
 * close the hosting Activity on a fast rightward swipe.
 */
package tv.brivato.android.main.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.biz.share.ShareBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.main.comment.adapter.CommentListAdapter;
import tv.brivato.android.main.search.scroll.LoadMoreListener;
import tv.brivato.android.model.comment.CommentList;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

public class CommentListView extends ListView {
    private static final String TAG="CommentListView";
    // 容器View
    public LinearLayout headerView;
    LinearLayout footerView;

    // 头部提示
    TextView tipText;
    TextView countText;
    String headText = null;

    /** 资源ID. */
    private String resourceId;
    /**
     * Numeric id of the resource, filled by getReourceInfo; it stays 0 when the resource or its id
     * can't be found.
     */
    long xid;
    /**
     * Type label chosen in getReourceInfo: "svideo", "movie" or "pic"; it stays null for other
     * channel types.
     */
    String resourceType;

    // 总评论数
    public long commentAmount = 0L;

    // 记录网络是否请求成功
    Boolean loaded = false;

    // 存储从服务器获取的评论数据
    private List<Comment> pendingComments;
    // 存储从数据库查询获取的本地评论
    List<Comment> localComments;

    // 评论内容，含本地和网络获取的
    CommentListAdapter adapter;

    // 实际加入到列表中的评论
    List<Comment> shownComments = new ArrayList<Comment>();

    // 获取评论服务
    CommentBiz commentService;

    // 滑到底部时加载更多
    private LoadMoreListener scrollListener = new ScrollEndListener(this);

    /**
     * Created in initView, so any call that posts a message needs setResourceId to have run first.
     */
    CommentListHandler handler;
    /**
     * Alias of this.
     */
    CommentListView listView = this;

    // 网络获取的总评论数
    int netTotal = 0;
    Integer page = 1;

    // 标识是删除本地评论
    Boolean firstNetPagePending = true;

    // 计算滑动速率
    private VelocityTracker velocityTracker;

    private float downX;
    private float downY;

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 计算滑动速率
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Handles one page from the network task; it sets loaded and takes commentAmount from the
     * server total, not from the page size.
     */
    void onCommentsLoaded(CommentList commentList) {
        loaded = true;
        DebugLog.verbose(TAG, "评论请求成功");
        commentAmount = commentList.getTotal();
        DebugLog.verbose(TAG, "start mCommentAmount" + commentAmount);
        // Either an empty total or an empty page counts as "nothing new", and the handler is told
        // to refresh with what shownComments already holds.
        if (commentAmount == 0 || commentList.getData().size() == 0) {
            // On the first load shownComments holds the local comments, shown again in their place.
            if (!firstNetPagePending) {
                shownComments.removeAll(shownComments);
            }
            handler.sendEmptyMessage(1);
        } else {
            pendingComments = commentList.getData();
            // netTotal adds up page sizes across calls; pages of 20 and then 15 give 35.
            netTotal = pendingComments.size() + netTotal;
            DebugLog.verbose(TAG, "start star totalComent" + netTotal);
            showNetComments();
        }
    }

    private void loadResource() {
        initView();
        if (resourceId != null) {
            getReourceInfo();
            getLocalComment();
            // Without a usable network only local comments are shown.
            Boolean isUseableNetwork = NetworkUtils.isUsableNetwork(getContext());
            if (isUseableNetwork) {
                getNetComment();
            } else {
                // footerView is registered both as a header and as a footer in initView; this
                // drops the header registration.
                listView.removeHeaderView(footerView);
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        DebugLog.verbose(TAG, "initView");
        // Handler and service are rebuilt on every initView call, that is, on every setResourceId
        // call.
        handler = new CommentListHandler(this);
        commentService = new CommentBiz(getContext());

        this.setDivider(getResources().getDrawable(R.drawable.comment_device));
        this.setDividerHeight(1);
        this.setFooterDividersEnabled(false);
        this.setHeaderDividersEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerView = (LinearLayout) inflater.inflate(R.layout.view_comment_header, null);
        tipText = (TextView) headerView.findViewById(R.id.text_tip);

        inflater = LayoutInflater.from(getContext());
        footerView = (LinearLayout) inflater.inflate(R.layout.view_comment_footer, null);
        // The count text lives in the header layout, not in the footer one.
        countText = (TextView) headerView.findViewById(R.id.text_commentcount);

        // A text set through setHeadText before setResourceId takes priority over the string
        // resource.
        if (headText == null) {
            headText = getResources().getString(R.string.comment_textcount);
        }

        // A cache color hint of 0 disables the solid cache color, so the list background shows
        // through while scrolling.
        this.setCacheColorHint(0);
        // Headers are added before setAdapter, which older ListView versions require. headerView
        // is added first and so sits on top, with footerView registered after it as a second
        // header and as a footer.
        this.addHeaderView(headerView);
        this.addHeaderView(footerView);
        this.addFooterView(footerView);

        // 滚动监听
        this.setOnScrollListener(new CommentScrollListener(this, scrollListener));

        // The adapter starts empty; the comments arrive later through the handler.
        adapter = new CommentListAdapter(getContext(), new ArrayList<Comment>());
        this.setAdapter(adapter);
    }

    /**
     * 页面中加载出本地的评论
     */
    final void showLocalComments() {
        // Local comments replace whatever was shown before.
        shownComments.removeAll(shownComments);
        shownComments.addAll(localComments);
        DebugLog.verbose(TAG, "本地评论结果数"+localComments.size());
        handler.sendEmptyMessage(2);
    }

    /**
     * 收到网络请求后，去掉本地评论，加入网络评论
     */
    private void showNetComments() {
        // Network comments replace the whole shown list, local comments included.
        shownComments.removeAll(shownComments);
        // 先删除库中的次资源评论
        if (firstNetPagePending) {
            DebugLog.verbose(TAG, "删除库中次资源评论");
            // Only reached from the non-empty branch of onCommentsLoaded, so get(0) exists; the
            // stored comments for that xid are removed before the fresh page is saved.
            commentService.deleteResourceComments(pendingComments.get(0).getXid());
        }
        // 1、加入集合并显示到 listview
        shownComments.addAll(pendingComments);
        // 2、保存到数据库
        commentService.saveComments(pendingComments, true);
        // 3、sendmessage 显示网络评论
        handler.sendEmptyMessage(1);
    }

    /**
     * 滑动结束抬起之后，关闭滑动检测，清除速率缓存
     */
    private void recycleVelocityTracker() {
        // ACTION_UP in onTouchEvent always comes after trackVelocity, so the tracker is non-null
        // here.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private void getLocalComment() {
        DebugLog.verbose(TAG, "获取本地评论");
        // Both the local and the network load go to the executor from getSingleExecutor; the local
        // task is queued first.
        ThreadPools.getSingleExecutor().execute(new CommentLoadTask(this));
        if (this.getFooterViewsCount() != 0) {
            removeFooterView(footerView);
        }
    }

    /**
     * 请求网络评论
     */
    final void getNetComment() {
        DebugLog.verbose(TAG, "评论请求网络");
        ThreadPools.getSingleExecutor().execute(new CommentNetTask(this));
    }

    /**
     * 根据 resourceid 从资源表中查询出 true type id
     */
    private void getReourceInfo() {
        // A resource id that maps to no channel type leaves xid and resourceType untouched.
        ChannelType type = ChannelType.getType(resourceId);
        if (type != null) {
            switch (type) {
                case SHORT:
                    SVideo video = new ShareBiz(getContext()).getSVideo(resourceId);
                    if (video != null) {
                        if (video.getVid() != null) {
                            // xid is parsed from the string vid, so a non-numeric vid throws
                            // NumberFormatException.
                            xid = Long.parseLong(video.getVid());

                        }
                        // The type is set even when vid is null, in which case xid keeps its
                        // previous value.
                        resourceType = "svideo";
                    }
                    break;
                case MOVIE:
                    Movie movie = new ShareBiz(getContext()).getMovie(resourceId);
                    if (movie != null) {
                        xid = movie.getMovieId();
                        resourceType = "movie";
                    }
                    break;
                case IMAGETEXT:
                    ImageText imagetext = new ShareBiz(getContext()).getImageText(resourceId);
                    if (imagetext.getTid() != null) {
                        xid = Long.parseLong(imagetext.getTid());
                    }
                    resourceType = "pic";
                    break;
                case IMAGEALBUM:
                    ImageAlbum imageablum = new ShareBiz(getContext()).getImageAlbum(resourceId);
                    if (imageablum.getAid() != null) {
                        xid = Long.parseLong(imageablum.getAid());
                    }
                    resourceType = "pic";
                    break;
                default:
                    break;
            }
            DebugLog.verbose(TAG, "resId = " + resourceId);
            DebugLog.verbose(TAG, "xid = " + xid);
            DebugLog.verbose(TAG, "type = " + resourceType);
        }
    }

    /**
     * 获取滑动速率
     */
    private float getScrollVelocity() {
        // Units of 1000 give pixels per second; only the horizontal speed is used, as an absolute
        // value.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs(velocityTracker.getXVelocity());
    }

    public void addNewComment() {
        if (adapter != null) {
            // Reads back the newest stored comment for xid, which should be the one the user just
            // posted.
            Comment imediateComment = commentService.getRecentComment(xid);
            if (imediateComment != null) {
                adapter.addFirst(imediateComment);
                // The header is removed and added again around the text update, and the list is
                // then scrolled to the top.
                removeHeaderView(headerView);
                commentAmount = commentAmount + 1;
                // Every "%1$d" in headText is replaced by the new total, so a count of 41 becomes
                // 42 in the text.
                countText.setText(headText.replace("%1$d", (commentAmount + "")));
                tipText.setVisibility(View.GONE);
                addHeaderView(headerView);
                listView.setSelection(0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // dispatchTouchEvent always runs, so downX and downY are recorded even when a child view
        // handles the down event and onTouchEvent never sees it.
        DebugLog.verbose(TAG, "dispatchTouchEvent----wc---");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                DebugLog.verbose(TAG, "dispatchTouchEvent, mXdown = " + downX+"mYDown="+downY);
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.verbose(TAG, "onTouchEvent----wc---");
        if (getContext() == null) {
            return super.onTouchEvent(event);
        }

        // Every event is added to the tracker before the switch, which is what makes
        // recycleVelocityTracker safe on ACTION_UP.
        trackVelocity(event);
        float mXmove;
        float mYDown;
        float mYMove;
        float distance;
        boolean isFinish = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                DebugLog.verbose(TAG, "action down mXdown = " + downX+"mYDown="+downY);
                break;
            case MotionEvent.ACTION_MOVE:
                mXmove = event.getRawX();
                mYDown = downY;
                mYMove = event.getRawY();
                // A positive distance means a rightward move. distanceY is positive only when the
                // finger moved up, so downward drift always passes the vertical check.
                distance = mXmove - downX;
                float distanceY = mYDown - mYMove;
                DebugLog.verbose(TAG, "mXmove = " + mXmove + "mXDown = " + downX);
                float speed = getScrollVelocity();
                DebugLog.verbose(TAG, "action move,distance = " + distance + "speed=" + speed+ "distanceY="+distanceY);
                // Example: a down event at (100, 500) and a move to (300, 520) give distance 200
                // and distanceY -20, so the Activity finishes if the speed is over 300 px/s.
                if (distance > 150 && speed > 300 &&distanceY<100) {
                    DebugLog.verbose(TAG, "finish activity");
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(
                            R.anim.animation_right_in, R.anim.animation_right_out);
                    isFinish = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;

        }

        // When the swipe finished the Activity, super.onTouchEvent is skipped and the event is
        // consumed.
        if (isFinish || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    /**
     * Each call runs the whole setup again, so setHeadText has to come before it to take effect.
     */
    public void setResourceId(String rid) {
        this.resourceId = rid;
        loadResource();
    }
}
