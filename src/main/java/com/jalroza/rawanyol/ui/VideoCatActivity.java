/*
 * Lets the user browse videos by a two-level category tree and by city, while a VideosFragment
 * shows the video list itself. Parent categories fill a three-column grid, and a chosen parent's
 * children fill a four-column grid. Each click rewrites the filter fields of mVideoParams and
 * passes it to the fragment through updateParams, which reloads from the first page. The category
 * tree is fetched once and kept in a static list that later instances reuse. Back presses undo the
 * selection one level at a time before the screen closes.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Paged;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.VideoCat;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.List;

public class VideoCatActivity extends BaseCompatActivity implements View.OnClickListener, CityDialogFragment.Listener {

    private VideoParams mVideoParams;
    private TextView mCity;
    private View mScrollView;
    private RecyclerView mVideoCatParentsView;
    private RecyclerView mVideoCatsView;
    private VideoCatAdapter mVideoCatParentAdapter;
    private VideoCatAdapter mVideoCatAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VideoCatActivity.class));
    }

    /**
     * Category tree shared by every instance. It stays null until a fetch returns a non-null list,
     * so after a failed fetch the next instance's setupVideoCats tries again.
     */
    private static List<VideoCat> sVideoCats;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cat;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    public boolean needLocationAndGps() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) {
            finish();
            return;
        }

        mScrollView = findViewById(R.id.scrollview);
        mVideoCatParentsView = findViewById(R.id.video_cat_parents);
        mVideoCatsView = findViewById(R.id.video_cats);
        mCity = findViewById(R.id.city);

        findViewById(R.id.search_box).setOnClickListener(this);
        mCity.setOnClickListener(this);

        // Starts from the application's city with a fresh Paged, so the first load begins at page
        // one.
        mVideoParams = new VideoParams(MapApplication.getStatic().getCityId(), 0, 0, null, new Paged());

        // With a city id of 0 or less, the label keeps the text the layout gives it.
        if (mVideoParams.getCityId() > 0) {
            Pcas cityPcas = MapApplication.getStatic().getLocationZh().getCityPcas();
            mCity.setText(cityPcas.getName(MapApplication.getStatic().isUg()));
        }

        setupVideoCats();
        showVideos();
    }

    private void showVideos() {
        FragmentManager fm = getSupportFragmentManager();
        VideosFragment f = VideosFragment.newInstance(mVideoParams);
        // The fragment reports only positive deltas, once scrolling has settled. Each settled
        // downward scroll therefore moves the outer view by a fixed 300dp while it still has room
        // below, whatever the reported delta.
        f.setScrollConsumer(yd -> {
            // when the video list is scrolled down, scroll the outer view down as well
            if (yd > 0 && mScrollView.canScrollVertically(1 ))
                mScrollView.scrollBy(0, BitmapUtil.dp2px(this, 300));
        });
        // replace removes any fragment already in the container, so getVideosFragment finds only
        // this one.
        fm.beginTransaction()
                .replace(R.id.videos_container, f, VideosFragment.TAG)
                .commit();
    }

    private void setupVideoCats() {
        mVideoCatParentsView.setLayoutManager(new GridLayoutManager(this, 3));
        mVideoCatParentAdapter = new VideoCatAdapter();
        // A parent click always refreshes the child grid but reloads videos only when the
        // selection changed. Clicking the selected parent again keeps the list and its paging.
        mVideoCatParentAdapter.setClickListener((videoCat, oldCatId) -> {
            showVideoCats(videoCat);
            if (videoCat.id != oldCatId) {
                showVideosFor(videoCat, true);
            }
        });
        mVideoCatParentsView.setAdapter(mVideoCatParentAdapter);

        mVideoCatsView.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoCatAdapter = new VideoCatAdapter(R.layout.item_video_cat) {
            @Override
            protected void uiForClicked(QuickAdapter.VH vh, VideoCat videoCat) {
                super.uiForClicked(vh, videoCat);
            }
        };
        mVideoCatAdapter.setClickListener((cat, oldCatId) -> {
            if (cat.id != oldCatId)
                showVideosFor(cat, false);
        });
        mVideoCatsView.setAdapter(mVideoCatAdapter);

        // The first instance fetches the tree; later ones fill the parent grid from the cache at
        // once.
        if (sVideoCats == null) {
            ServerAPI.getVideoCats(vcs -> {
                sVideoCats = vcs;
                if (sVideoCats != null)
                    mVideoCatParentAdapter.updateItemList(sVideoCats);
            });
        } else {
            mVideoCatParentAdapter.updateItemList(sVideoCats);
        }
    }

    /**
     * Filters by one level only: a parent sets the parent id and zeroes the child id, a child does
     * the reverse, and null zeroes both to show every category. Paging is reset so the fragment
     * fetches page one. Nothing happens if the container holds no VideosFragment.
     */
    private void showVideosFor(VideoCat videoCat, boolean fromParent) {
        VideosFragment fragment = getVideosFragment();
        if (fragment == null) return;

        if (videoCat == null) {
            mVideoParams.setCategoryId(0);
            mVideoParams.setCategoryParentId(0);
        } else {
            if (fromParent) {
                mVideoParams.setCategoryId(0);
                mVideoParams.setCategoryParentId(videoCat.id);
            } else {
                mVideoParams.setCategoryId(videoCat.id);
                mVideoParams.setCategoryParentId(0);
            }
        }
        mVideoParams.setPaged(new Paged());
        fragment.updateParams(mVideoParams);
    }

    private VideosFragment getVideosFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (VideosFragment) fm.findFragmentById(R.id.videos_container);
    }

    /**
     * A parent with children hides the parent grid and lists the children. Otherwise the parents
     * stay visible and the child grid is emptied, and the adapter's clear also resets the child
     * selection.
     */
    private void showVideoCats(VideoCat videoCat) {
        if (videoCat != null && videoCat.videoCats != null && videoCat.videoCats.size() != 0) {
            mVideoCatParentsView.setVisibility(View.GONE);
            mVideoCatAdapter.updateItemList(videoCat.videoCats);
        } else {
            mVideoCatParentsView.setVisibility(View.VISIBLE);
            mVideoCatAdapter.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // Example with parent 5 and child 12 selected: the first back clears the child and reloads
        // parent 5. The second back, with the parent grid still hidden, only shows the parents
        // again. The third clears parent 5 and reloads every category, and the fourth leaves.
        if (isVideoCatClicked()) {
            mVideoCatAdapter.setCurrentCatId(0);
            showVideosForVideoCatParent();
        } else if (isVideoCatParentClicked()) {
            if (mVideoCatParentsView.getVisibility() == View.GONE) {
                showOnlyVideoCatParents();
            } else {
                mVideoCatParentAdapter.setCurrentCatId(0);
                showVideosFor(null, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showVideosForVideoCatParent() {
        VideoCat cat = null;
        // A child can be selected only after a parent click, and the parent grid is filled only
        // from sVideoCats, so the list is loaded here. If no parent matches, the video list stays
        // as it is.
        for (VideoCat videoCat : sVideoCats) {
            if (videoCat.id == mVideoCatParentAdapter.getCurrentCatId()) {
                cat = videoCat;
                break;
            }
        }

        if (cat != null)
            showVideosFor(cat, true);
    }

    private void showOnlyVideoCatParents() {
        mVideoCatAdapter.clear();
        mVideoCatParentsView.setVisibility(View.VISIBLE);
    }

    private boolean isVideoCatParentClicked() {
        return mVideoCatParentAdapter.getCurrentCatId() > 0;
    }

    private boolean isVideoCatClicked() {
        return mVideoCatAdapter.getCurrentCatId() > 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_box) {
            // The search screen gets a clone of the params with its paging reset, so its results
            // start from page one.
            VideoParams vp = mVideoParams.clone();
            vp.setPaged(new Paged());
            VideoSearchActivity.start(this, vp);
        } else if (id == R.id.city) {
            showCityDialog();
        }
    }

    private void showCityDialog() {
        CityDialogFragment.newInstance(mVideoParams.getCityId(), this)
                .show(getSupportFragmentManager(), CityDialogFragment.TAG);
    }

    @Override
    public void onCitySelected(Pcas pcas) {
        VideosFragment fragment = getVideosFragment();
        if (fragment == null) return;

        // A null selection means any city: it maps to id 0 and shows the anywhere string. The list
        // reloads only when the id actually changes.
        int id = pcas == null ? 0 : pcas.id;
        if (id != mVideoParams.getCityId()) {
            boolean ug = MapApplication.getStatic().isUg();
            String name = pcas == null ? getString(R.string.anywhere) : pcas.getName(ug);

            mCity.setText(name);
            mVideoParams.setCityId(id);
            mVideoParams.setPaged(new Paged());
            fragment.updateParams(mVideoParams);
        }
    }
}
