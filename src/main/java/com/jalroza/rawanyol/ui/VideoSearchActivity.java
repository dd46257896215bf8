/*
 * Searches videos by keyword within the params handed over as a serializable intent extra by the
 * starting screen. The VideosFragment is added without an initial load, so the list stays empty
 * until the first query is submitted. A submit sets the keyword, resets paging and passes the
 * params through updateParams. The search field and button go to SuggestSearchUI together with the
 * query listener.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Paged;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.ui.suggest.SuggestSearchUI;

public class VideoSearchActivity extends BaseCompatActivity {
    private static final String KEY_VIDEO_PARAMS = "videoParams";
    private TextView mSearchInput;
    private SuggestSearchUI mSuggestSearchUI;
    private VideoParams mVideoParams;

    public static void start(Activity activity, VideoParams videoParams) {
        Intent intent = new Intent(activity, VideoSearchActivity.class);
        intent.putExtra(KEY_VIDEO_PARAMS, videoParams);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            finish();
            return;
        }

        SearchView searchInput = findViewById(R.id.search_input);
        mSearchInput = searchInput.findViewById(com.p.indicator.R.id.search_src_text);
        View searchButton = findViewById(com.p.indicator.R.id.search_button);
        mSuggestSearchUI = new SuggestSearchUI(searchInput, searchButton, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                String keyword = query.trim();
                // Submitting the same trimmed keyword again keeps the loaded list and its paging.
                // Returning true marks the submit as handled.
                if (!keyword.equals(mVideoParams.getKeyword())) {
                    mVideoParams.setKeyword(keyword);
                    mVideoParams.setPaged(new Paged());
                    fetchVideos();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        showVideos();
    }

    private void fetchVideos() {
        FragmentManager fm = getSupportFragmentManager();
        VideosFragment fragment = (VideosFragment) fm.findFragmentById(R.id.videos_container);
        if (fragment == null) return;

        fragment.updateParams(mVideoParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_search;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    void getIntentData() {
        Intent i = getIntent();
        // Reads back the VideoParams that start stored under KEY_VIDEO_PARAMS.
        mVideoParams = (VideoParams) i.getSerializableExtra(KEY_VIDEO_PARAMS);
    }

    private void showVideos() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in the container, as after recreation, is kept instead of adding a
        // second one.
        if (fm.findFragmentById(R.id.videos_container) != null) return;
        VideosFragment f = VideosFragment.newInstance(mVideoParams, false);
        fm.beginTransaction()
                .add(R.id.videos_container, f, VideosFragment.TAG)
                .commit();
    }
}
