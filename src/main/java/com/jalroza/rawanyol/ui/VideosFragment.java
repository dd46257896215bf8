/*
 * Shows a two-column grid of videos for a VideoParams and pages through them with
 * ServerAPI.getVideos. A full load replaces the list and stores the returned page as the params'
 * Paged. When the adapter binds its last cell and hasMore holds, the next page is fetched and
 * appended. updateParams keeps the caller's own object, so paging updates then land in the
 * caller's params. Downward scrolls go to an optional scroll consumer once the grid comes to rest.
 */
package com.jalroza.rawanyol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Paged;
import com.jalroza.rawanyol.data.Video;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.ServerAPI;

public class VideosFragment extends Fragment implements VideoPictureAdapter.Listener {
    public static final String TAG = "VideosFragment";
    private static final String ARG_PARAMS = "keyword";
    private static final String ARG_SHOW_IMMEDIATELY = "showImmediately";

    private RecyclerView mVideosView;
    private VideoPictureAdapter mAdapter;
    private VideoParams mVideoParams;

    /**
     * When false, the grid stays empty after creation until updateParams is called.
     */
    private boolean mShowImmediately;
    private Consumer<Integer> mScrollConsumer;

    public static VideosFragment newInstance(VideoParams vp) {
        return newInstance(vp, true);
    }

    public static VideosFragment newInstance(VideoParams vp, boolean showImmediately) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, vp);
        args.putBoolean(ARG_SHOW_IMMEDIATELY, showImmediately);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mVideoParams = (VideoParams) args.getSerializable(ARG_PARAMS);
            mShowImmediately = args.getBoolean(ARG_SHOW_IMMEDIATELY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        mVideosView = view.findViewById(R.id.videos);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVideosView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new VideoPictureAdapter(getActivity());
        mAdapter.setListener(this);
        mVideosView.setAdapter(mAdapter);
        mVideosView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds only the delta of the latest onScrolled call, not the sum of the gesture. Its
            // sign decides whether the settled scroll counts as downward.
            private int dy;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                this.dy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (dy > 0) {
                        parentScroll(dy);
                    }
                }
            }
        });
        if (mShowImmediately)
            getVideosForParam();
    }

    public void setScrollConsumer(Consumer<Integer> scrollConsumer) {
        mScrollConsumer = scrollConsumer;
    }

    private void parentScroll(int dy) {
        if (mScrollConsumer != null)
            mScrollConsumer.accept(dy);
    }

    private void getVideosForParam() {
        ServerAPI.getVideos(videos -> {
            if (videos == null) return;

            // The returned paging becomes the params' Paged, and the page check in onScrollForMore
            // compares against it.
            mVideoParams.setPaged(videos.clone());
            mAdapter.updateItemList(videos.videos);
        }, mVideoParams, 0);
    }

    @Override
    public void onClicked(View view, Video video, int position) {
        // The opened video screen gets a clone of the params with paging reset.
        VideoParams vp = mVideoParams.clone();
        vp.setPaged(new Paged());
        VideoActivity.start(getActivity(), video.id, vp);
    }

    @Override
    public void onScrollForMore() {
        if (mVideoParams.hasMore())
            ServerAPI.getVideos(videos -> {
                if (videos == null) return;

                // ignore results that are not the page following the current one
                Paged oldPaged = mVideoParams.getPaged();
                // Example: with page 2 stored, a response for page 3 is appended and stored. A
                // second page-3 response, from another bind of the last cell, then fails against
                // the stored 3 and is dropped.
                if (oldPaged.page != videos.page - 1) return;

                mVideoParams.setPaged(videos.clone());
                mAdapter.appendItemList(videos.videos);
            }, mVideoParams, 0);
    }

    /**
     * The list is replaced rather than appended, and vp is kept by reference.
     */
    public void updateParams(VideoParams vp) {
        mVideoParams = vp;
        getVideosForParam();
    }
}
