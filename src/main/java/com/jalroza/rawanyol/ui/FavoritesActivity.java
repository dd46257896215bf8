/*
 * Lists saved favorites and works in two modes, chosen by whether getCallingActivity() is set.
 * Started through startForResult, tapping a row returns that place as the result and finishes.
 * Started through start, rows open a detail screen and show a delete button. Favorites are fetched
 * on a background thread by ServerAPI.getFavorites with the local favorite DAO, and the list
 * reaches the adapter on the UI thread. In pick mode the up button ends with a cancelled result.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.FavoriteWithArea;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseCompatActivity {

    /**
     * Binds each FavoriteWithArea row. Its list is replaced by updateList and shrunk in place when
     * a favorite is deleted.
     */
    private QuickAdapter<FavoriteWithArea> mAdapter;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FavoritesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FavoritesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops when the base class reports that setup did not finish, so no views or adapter are
        // created.
        if (!isOnCreateOk()) {
            return;
        }
        getSupportActionBar().setTitle(getString(R.string.fav_title));

        final RecyclerView recyclerView = findViewById(R.id.fav_list);

        mAdapter = new QuickAdapter<FavoriteWithArea>() {

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_favorite;
            }

            @Override
            public void convert(VH viewHolder, FavoriteWithArea item, int position) {
                viewHolder.setText(R.id.fav_name, item.favorite.getName());
                viewHolder.setText(R.id.address, item.getAddress());

                // The delete button is made visible only in browse mode. In pick mode it keeps
                // whatever visibility the layout gives it.
                if (getCallingActivity() == null) {
                    viewHolder.getView(R.id.fav_delete).setVisibility(View.VISIBLE);
                }

                // One listener serves the name, address and delete views and tells them apart by
                // view id. It captures the position this row had when it was bound.
                View.OnClickListener clickListener = (v) -> {
                    if (getCallingActivity() != null) {
                        // In pick mode, a tap on any of the three views returns this place through
                        // makeResult and closes the screen.
                        setResult(RESULT_OK, makeResult(MapPoint.fromFavoriteWithArea(item)));
                        finish();
                    } else {
                        if (v.getId() == R.id.fav_delete) {
                            // The favorite is removed from the local database and the server is
                            // asked to delete it. The row is then dropped from the shown list
                            // without reloading.
                            MapApplication.database().favoriteDao().delete(item.favorite);

                            ServerAPI.deleteFavorite(item.favorite);

                            // notifyDataSetChanged rebinds every visible row, so each listener
                            // captures its new position. For example, after deleting row 1, the
                            // old row 2 is rebound as position 1.
                            mAdapter.getItemList().remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            PoiDetailActivity.start(FavoritesActivity.this, getMapApplication().getMyLocation(), MapPoint.fromFavoriteWithArea(item));
                        }
                    }
                };

                viewHolder.getView(R.id.fav_name).setOnClickListener(clickListener);
                viewHolder.getView(R.id.address).setOnClickListener(clickListener);
                viewHolder.getView(R.id.fav_delete).setOnClickListener(clickListener);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // The fetch runs off the main thread. Its result is posted with runOnUiThread because the
        // adapter may only be changed on the UI thread.
        Thread thread = new Thread(() -> ServerAPI.getFavorites(
                getDatabase().favoriteDao(),
                (favoritesWithAddress) -> {

                    List<FavoriteWithArea> list = new ArrayList<>();

                    runOnUiThread(() -> updateList(favoritesWithAddress));

                }));

        thread.start();

    }

    private void updateList(List<FavoriteWithArea> favorites) {
        mAdapter.updateItemList(favorites);
    }

    /**
     * putInto writes the point into the empty intent under "_TARGET" and returns the intent that
     * becomes the activity result.
     */
    private Intent makeResult(MapPoint target) {
        Intent intent = new Intent();

        return target.putInto(intent, "_TARGET");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // In pick mode, home/up finishes with RESULT_CANCELED and no data. In browse mode it falls
        // through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            if (getCallingActivity() != null) {
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorites;
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

}
