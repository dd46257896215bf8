/*
 * Plays a vertically paged video feed fetched from ServerAPI, starting from a given video and
 * optionally filtered by VideoParams. initData loads the first page, then builds the RecyclerView,
 * adapter and page listener on the UI thread. Selecting a page plays the top attached child,
 * releases the item that left, fetches the next page at the bottom and schedules a play report
 * three seconds later on a Timer. After each fetch, the returned paging state is stored back into
 * mVideoParams so the next request continues from there. Sharing goes through ShareDialog and
 * WxUtil for the video the adapter chose.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.PagedVideos;
import com.jalroza.rawanyol.data.Video;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.util.CustomGSYVideoPlayer;
import com.jalroza.rawanyol.util.DouYinAdapter;
import com.jalroza.rawanyol.util.DouYinLayoutManager;
import com.jalroza.rawanyol.util.OnViewPagerListener;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends BaseCompatActivity implements ShareDialog.ShareActivity {
    private static final String KEY_VIDEO_ID = "VideoId";
    private static final String KEY_VIDEO_PARAMS = "videoParams";
    /**
     * A page must stay selected this many milliseconds before its play is reported; moving on
     * sooner cancels the report.
     */
    private final int REPORT_PLAY_DELAY = 3000;
    private int mVideoId;
    private Timer mTimerPlayed;
    private WxUtil mWxUtil;
    private Video mVideoToShare;
    private PagedVideos mPagedVideos;
    private VideoParams mVideoParams;
    private boolean mIsFetching;

    /**
     * Starts the feed with empty params, so the list is not filtered.
     */
    public static void start(Activity activity, int startVideoId) {
        start(activity, startVideoId, VideoParams.newEmpty());
    }

    public static void start(Activity activity, int videoId, VideoParams vp) {
        Intent i = new Intent(activity, VideoActivity.class);
        i.putExtra(KEY_VIDEO_ID, videoId);
        i.putExtra(KEY_VIDEO_PARAMS, vp);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and data are set up only when the base class reports a successful create.
        if (isOnCreateOk()) {
            findViewById(R.id.back).setOnClickListener(v -> finish());
            initData();
        }
    }

    @Override
    void getIntentData() {
        Intent i = getIntent();
        mVideoId = i.getIntExtra(KEY_VIDEO_ID, 0);
        mVideoParams = (VideoParams) i.getSerializableExtra(KEY_VIDEO_PARAMS);
        // Started with no params (a page's goToAct), the videos are listed with no filter.
        if (mVideoParams == null) mVideoParams = VideoParams.newEmpty();
    }

    /**
     * Called only after the first page has loaded, because initView creates douYinLayoutManager.
     */
    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("管理器监听Release：", "释放位置:" + position + " 下一页:" + isNext);
                // The item leaving the screen is child 0 when moving to the next page and child 1
                // when moving back.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("管理器监听Selected：", "释放位置:" + position + " 下一页:" + isBottom);
                // Reaching the bottom triggers fetchNext, whose mIsFetching flag prevents
                // overlapping requests.
                if (isBottom) {
                    fetchNext();
                }
                playVideo(0);
                scheduleReportPlayed(position);
            }
        });
    }

    @Override
    public void showShareDialog() {
        ShareDialog.newInstance().show(getSupportFragmentManager(), ShareDialog.TAG);
    }

    @Override
    public void shareTo(ShareDialog.To to) {
        // mVideoToShare is set by the adapter's share listener before the dialog opens; its local
        // share count is raised alongside the server report.
        mVideoToShare.share++;
        ServerAPI.reportVideoShared(mVideoToShare.id);
        if (to == ShareDialog.To.WX_CHAT) {
            WxUtil.shareWebToWxChat(this, mVideoToShare.getShareUrl(), "RawanYol ڋىدىئو", mVideoToShare.getTitle(), R.mipmap.video_icon);
        } else if (to == ShareDialog.To.WX_TIMELINE) {
            WxUtil.shareWebToWxTimeline(this, mVideoToShare.getShareUrl(), "RawanYol ڋىدىئو", mVideoToShare.getTitle(), R.mipmap.video_icon);
        }
    }

    @Override
    public WxUtil getWxUtil() {
        // Created lazily on first request and kept for later shares.
        if (mWxUtil == null) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    private void scheduleReportPlayed(int position) {
        // Cancelling the previous timer first ensures at most one report is pending, so a page
        // left within 3000 ms is never reported.
        clearTimerPlayed();
        Video video = videoList.get(position);
        mTimerPlayed = new Timer();
        if (video != null) {
            mTimerPlayed.schedule(new ReportPlayedTimerTask(video), REPORT_PLAY_DELAY);
        }
    }

    private void clearTimerPlayed() {
        if (mTimerPlayed != null) {
            mTimerPlayed.cancel();
            mTimerPlayed = null;
        }

    }

    private void playVideo(int position) {
        // position is a child index among attached views, not an adapter position.
        View itemView = recycler.getChildAt(position);
        recycler.getChildViewHolder(itemView);
        CustomGSYVideoPlayer player = itemView.findViewById(R.id.detail_player);
        player.setLooping(true);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        // The thumbnail stays visible while the player prepares and is hidden once playback is
        // ready.
        player.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                imgThumb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                imgThumb.setVisibility(View.GONE);
            }
        });
        player.startPlayLogic();
    }

    private void releaseVideo(int index) {
        // recycler is null until the first page has loaded, and onStop may run before that.
        if (recycler == null) {
            return;
        }
        View itemView = recycler.getChildAt(index);
        if (itemView == null) {
            return;
        }
        StandardGSYVideoPlayer player = itemView.findViewById(R.id.detail_player);
        player.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels any pending report and releases both attached players.
        clearTimerPlayed();
        releaseVideo(0);
        releaseVideo(1);
    }

    private void initView() {
        // Runs on the UI thread after videoList has been filled by initData.
        recycler = findViewById(R.id.recycler);
        douYinLayoutManager = new DouYinLayoutManager(this,
                RecyclerView.VERTICAL, false);
        douYinAdapter = new DouYinAdapter(videoList, this);
        douYinAdapter.setOnShareListener(v -> {
            mVideoToShare = v;
            showShareDialog();
        });
        douYinAdapter.setOnNaviListener(video -> RouteActivity.startForResult(this,
                MapApplication.getStatic().getMyLocation(),
                video.getMappoint(), LineActivity.By.CAR, RouteActivity.REQ_FROM_VIDEO));
        recycler.setLayoutManager(douYinLayoutManager);
        recycler.setAdapter(douYinAdapter);
    }

    private void fetchNext() {
        // The flag is set before the check below.
        if (mIsFetching) {
            return;
        }
        mIsFetching = true;
        if (!hasMore()) {
            return;
        }
        // Passes 0 where initData passes the starting video id; paging comes from mVideoParams.
        ServerAPI.getVideos(pagedVideos -> {
            if (pagedVideos == null) {
                runOnUiThread(() -> mIsFetching = false);
                return;
            }
            mPagedVideos = pagedVideos;
            // Storing the returned paging in the params makes the next getVideos call continue
            // after this page.
            mVideoParams.setPaged(mPagedVideos.clone());
            // videoList is extended in the callback, and the adapter is updated on the UI thread.
            videoList.addAll(mPagedVideos.videos);
            runOnUiThread(() -> {
                douYinAdapter.setVideos(videoList);
                mIsFetching = false;
            });
        }, mVideoParams, 0);
    }

    private boolean hasMore() {
        return mPagedVideos != null && mPagedVideos.hasMore();
    }

    private DouYinAdapter douYinAdapter;
    private DouYinLayoutManager douYinLayoutManager;
    private List<Video> videoList;
    private RecyclerView recycler;

    private void initData() {
        // If the first fetch fails, the activity shows an error toast and closes, because there is
        // nothing to show.
        ServerAPI.getVideos(pagedVideos -> {
            if (pagedVideos == null) {
                runOnUiThread(() -> {
                    showToast(getString(R.string.error));
                    finish();
                });
                return;
            }
            mVideoParams.setPaged(pagedVideos.clone());
            mPagedVideos = pagedVideos;
            videoList = new ArrayList<>();
            videoList.addAll(mPagedVideos.videos);
            runOnUiThread(() -> {
                initView();
                initListener();
            });
        }, mVideoParams, mVideoId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public boolean needLocationAndGps() {
        return true;
    }

    /**
     * Runs on the Timer's thread after the delay, reporting the play and raising the video's local
     * play count.
     */
    static class ReportPlayedTimerTask extends TimerTask {
        private final Video mVideo;

        ReportPlayedTimerTask(Video video) {
            mVideo = video;
        }

        @Override
        public void run() {
            ServerAPI.reportVideoPlayed(mVideo.id);
            mVideo.play++;
        }
    }

}
