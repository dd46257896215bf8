/*
 * Lets the user find a place by typed query, voice input or search history, then opens the chosen
 * place or, when started for a result, returns it to the caller under the EXT_TARGET_SUFFIX key.
 * The static starters pack a center, a target and a distance origin into the intent, getIntentData
 * reads them back, and onCreate wires the search view, the PoiSuggestSearcher and the
 * SuggestAdapter. Typed queries go from SuggestSearchUI through the searcher to MyQueryListener,
 * which fills the adapter, and taps on list rows come back through MyClickListener. Picking a
 * place from favorites or from the map goes through a child activity, and onActivityResult passes
 * its result on to the caller.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.History;
import com.jalroza.rawanyol.keyboard.TBKeyboardManager;
import com.jalroza.rawanyol.keyboard.TBKeyboardView;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.PoiSuggestSearcher;
import com.jalroza.rawanyol.ui.suggest.QueryListener;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.ui.suggest.SuggestAdapter;
import com.jalroza.rawanyol.ui.suggest.SuggestSearchUI;
import com.jalroza.rawanyol.util.media.MicActivity;
import com.jalroza.rawanyol.util.media.MicGroup;
import com.jalroza.rawanyol.util.media.MicOnTouchListener;
import com.jalroza.rawanyol.util.media.Recorder;
import com.jalroza.rawanyol.util.server.ReportablePoi;
import com.jalroza.rawanyol.util.server.reporter.Reporter;
import com.jalroza.rawanyol.util.translator.AsrNormalizer;
import com.jalroza.rawanyol.util.translator.SearchNormalizer;
import com.jalroza.rawanyol.util.translator.Translator;

import java.util.List;

public class PoiSuggestActivity extends BaseCompatActivity implements View.OnClickListener, MicActivity {
    /**
     * Request code for the child pickers when this screen was itself started for a result;
     * onActivityResult only passes on results that carry this code.
     */
    public static final int REQUEST_TARGET = 514;
    /**
     * Suffix under which the chosen target is stored; PointActivity writes its result with the
     * same suffix, so both screens must keep it identical.
     */
    public static final String EXT_TARGET_SUFFIX = "_TARGET";
    private static final String TAG = "PoiSuggestActivity";
    private static final String EXT_KEYWORD = MapApplication.EXT_ + "KEYWORD";
    private static final String EXT_CENTER_SUFFIX = "_CENTER";
    private static final String EXT_FROM_SUFFIX = "_FROM";
    private SuggestSearchUI mSuggestSearchUI;
    private EditText mSearchInput;
    private ViewGroup mTopSelectors;
    private TBKeyboardView mKeyboardView;
    private TBKeyboardManager mKeyboardManager;
    private SuggestAdapter mAdapter;
    private MapPoint mCenter;
    private PoiSuggestSearcher mSearcher;
    private MyQueryListener mQueryListener;
    private View mMyLocationButton;
    private View mFromFavoritesButton;
    private View mFromMap;
    private MapPoint mCurrentTarget;
    private MapPoint mDistanceFrom;
    private String mDefaultKeyword;
    private MicGroup mMicGroup;
    private Recorder mRecorder;

    public static void startFor(final Activity activity, final MapPoint center) {
        startFor(activity, center, null);
    }

    /**
     * The same center is used as center, target and distance origin, and no result is expected, so
     * picking a place opens further screens instead of returning it.
     */
    public static void startFor(final Activity activity, final MapPoint center, final String keyword) {
        final Intent intent = makeIntent(activity, center, center, center, keyword);
        activity.startActivity(intent);
    }

    /**
     * Each MapPoint is stored under its own suffix so the three points can share one intent; a
     * null keyword is stored too and reads back as null in getIntentData.
     */
    private static Intent makeIntent(final Activity activity, final MapPoint center, final MapPoint target, final MapPoint from, final String keyword) {
        final Intent intent = new Intent(activity, PoiSuggestActivity.class);
        center.putInto(intent, EXT_CENTER_SUFFIX);
        from.putInto(intent, EXT_FROM_SUFFIX);
        target.putInto(intent, EXT_TARGET_SUFFIX);
        intent.putExtra(EXT_KEYWORD, keyword);
        return intent;
    }

    /**
     * Started this way, getCallingActivity is non-null, which switches the click handlers in this
     * screen to returning the picked point.
     */
    public static void startForResult(final Activity activity, final MapPoint center, final MapPoint target, final MapPoint from, final int requestCode) {
        activity.startActivityForResult(makeIntent(activity, center, target, from, null), requestCode);
    }

    @Override
    void getIntentData() {
        final Intent intent = getIntent();
        mCenter = MapPoint.get(intent, EXT_CENTER_SUFFIX);
        //计算距离的出发地点
        mDistanceFrom = MapPoint.get(intent, EXT_FROM_SUFFIX);
        mCurrentTarget = MapPoint.get(intent, EXT_TARGET_SUFFIX);
        //由其他页面传递关键词进入
        mDefaultKeyword = intent.getStringExtra(EXT_KEYWORD);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the base class reports that setup failed; onDestroy null-checks its
        // fields because of this early return.
        if (!isOnCreateOk()) return;
        mTopSelectors = findViewById(R.id.top_selectors);
        mMyLocationButton = mTopSelectors.findViewById(R.id.my_location);
        mFromFavoritesButton = mTopSelectors.findViewById(R.id.from_favorites);
        mFromMap = mTopSelectors.findViewById(R.id.from_map);
        mMyLocationButton.setOnClickListener(this);
        mFromFavoritesButton.setOnClickListener(this);
        mFromMap.setOnClickListener(this);
        mQueryListener = new MyQueryListener();
        mSearcher = new PoiSuggestSearcher(mCenter, mQueryListener);
        final SearchView searchView = findViewById(R.id.search_input);
        mSearchInput = searchView.findViewById(com.p.indicator.R.id.search_src_text);
        mSuggestSearchUI = new SuggestSearchUI(searchView, findViewById(com.p.indicator.R.id.search_button), mSearcher);
        // The custom keyboard and its switch buttons are set up only on tablets, so
        // mKeyboardManager stays null elsewhere and the kb_ug and kb_zh handlers can only run on
        // tablets.
        if (MapApplication.isTablet()) {
            mKeyboardView = findViewById(R.id.keyboard_view);
            mKeyboardManager = new TBKeyboardManager(this, mSearchInput, mKeyboardView, R.xml.ug, R.xml.ug_shift, R.xml.en);
            findViewById(R.id.kb_ug).setOnClickListener(this);
            findViewById(R.id.kb_zh).setOnClickListener(this);
        }
        mAdapter = SuggestAdapter.initFor(this, (RecyclerView) findViewById(R.id.suggest_list), new MyClickListener()).setFrom(mDistanceFrom);
        // Without a keyword from the starting screen the list opens with search history; with one,
        // the keyword goes straight into the search box with the flag set to true.
        if (mDefaultKeyword == null) {
            mSearcher.findHistoryItems();
        } else mSuggestSearchUI.setQuery(mDefaultKeyword, true);
        mMicGroup = new MicGroup(this);
        mMicGroup.moveMicUp(this, -63);
        MicOnTouchListener speechTouchListener = new MicOnTouchListener(this, 100, 500);
        mMicGroup.mic.setOnTouchListener(speechTouchListener);
        mRecorder = new Recorder(new SimpleRecorderHandler(this, speechTouchListener));
    }

    /**
     * On tablets the system keyboard is shown first and then replaced by the custom one through
     * showUgKeyboard.
     */
    private void focusSearch() {
        showZhKeyboard();
        if (MapApplication.isTablet()) showUgKeyboard();
    }

    @Override
    public boolean needLocationAndGps() {
        return true;
    }

    private void showUgKeyboard() {
        // The system keyboard is kept hidden, and the field's input type is TYPE_NULL only while
        // the synthetic touch focuses it; the saved type is then restored so that typing works
        // again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mKeyboardManager.setListeners();
        final int inputType = mSearchInput.getInputType();
        mSearchInput.setInputType(InputType.TYPE_NULL);
        triggerTouchEvent(mSearchInput);
        mSearchInput.setInputType(inputType);
    }

    private void showZhKeyboard() {
        // Undoes showUgKeyboard: the custom keyboard is hidden and its listeners removed, and
        // focus is dropped and requested again with soft input allowed, so the system keyboard
        // appears; on phones only focus is requested.
        if (MapApplication.isTablet()) {
            mKeyboardManager.hideKeyboardView();
            mKeyboardManager.clearListener();
            mSuggestSearchUI.clearFocus();
            mSearchInput.setShowSoftInputOnFocus(true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchInput, 0);
            mSearchInput.requestFocus();
        } else {
            mSuggestSearchUI.requestFocus();
        }
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    //region 软键盘手动显示
    private void triggerTouchEvent(EditText editText) {
        // A single ACTION_DOWN at position 0,0 imitates a tap on the field; no matching ACTION_UP
        // is sent.
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button cancels only when this screen was started for a result; otherwise the
            // default handling applies.
            if (getCallingActivity() != null) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A back press first scrolls the list to the top if the adapter reports that it did so;
        // only a press made when the list needs no scrolling leaves the screen.
        if (mAdapter.scrollToTop()) return;
        super.onBackPressed();
    }

    private void reportKeyword() {
        // Nothing is recorded when the trimmed query is empty; otherwise the query is saved to
        // history and queued for Reporter as a POI keyword.
        final String typed = SuggestAdapter.trimQuery(String.valueOf(mSuggestSearchUI.getQuery()));
        if (TextUtils.isEmpty(typed)) return;
        History.update(MapApplication.database().historyDao(), typed);
        Reporter.getInstance().keyword.queue(typed, ReportablePoi.Type.POI);
    }

    //region Class
    class MyClickListener implements SuggestAdapter.ClickListener {
        @Override
        public void onTitleClicked(final SearchSuggestItem item, final int position) {
            reportKeyword();
            // The keyword is reported before anything else, so the query that led to this click is
            // kept before the branches below can replace it.
            if (item.getType() == SearchSuggestItem.Type.POI) {//点选某个地点 结束查询 显示地图与Poi详情面板
                // With a caller the picked point is returned; without one its detail screen opens
                // around mCenter.
                if (getCallingActivity() != null) {
                    setResult(Activity.RESULT_OK, makeResult(item.getMapPoint()));
                    finish();
                } else {
                    PoiDetailActivity.start(PoiSuggestActivity.this, mCenter, item.getMapPoint());
                }
            } else if (item.getType() == SearchSuggestItem.Type.OTHER_CITY) {//扩大查询范围
                onActionClicked(item, position);
            } else {//点选某个Query 将新Query显示到输入框中
                String newQuery;
                // History rows use the zh name and fall back to the ug name when it is empty;
                // other suggestions follow what the user typed, so if Translator.isUg is true for
                // the current input the ug name is used, otherwise the zh name.
                if (item.getType() == SearchSuggestItem.Type.HISTORY) {
                    newQuery = item.getMapPoint().getZh().getName();
                    if (TextUtils.isEmpty(newQuery)) newQuery = item.getMapPoint().getUg().getName();
                } else {
                    final CharSequence original = mSuggestSearchUI.getQuery();
                    newQuery = Translator.isUg(original) ? item.getMapPoint().getUg().getName() : item.getMapPoint().getZh().getName();
                }
                mSuggestSearchUI.setQuery(newQuery, true);
            }
        }

        @Override
        public void onActionClicked(final SearchSuggestItem item, final int position) {
            // For a POI row with a caller, the action does the same as a title click and returns
            // the point; without a caller it opens a route from mCenter to the point.
            if (item.getType() == SearchSuggestItem.Type.POI) {//点选导航
                if (getCallingActivity() != null) {
                    onTitleClicked(item, position);
                    return;
                } else {
                    LineActivity.startFor(PoiSuggestActivity.this, mCenter, item.getMapPoint(), true);
                }
            } else {
                final CharSequence original = mSuggestSearchUI.getQuery();
                final String newQuery = Translator.isUg(original) ? item.getMapPoint().getUg().getName() : item.getMapPoint().getZh().getName();
                mSuggestSearchUI.setQuery(newQuery);
                // Any type other than OTHER_CITY is handed to onTitleClicked, which reports the
                // keyword itself, and returns early; only OTHER_CITY reaches the reportKeyword
                // call below.
                if (item.getType() != SearchSuggestItem.Type.OTHER_CITY) {
                    onTitleClicked(item, position);
                    return;
                }
            }
            reportKeyword();
        }

        @Override
        public CharSequence getQuery() {
            return mSuggestSearchUI.getQuery();
        }

        @Override
        public void onClearHistoryClicked() {
            // All history is deleted and then loaded again, so the list shows the empty history at
            // once.
            getDatabase().historyDao().deleteAll();
            mSearcher.findHistoryItems();
        }

        @Override
        public void onScrollForMore() {
            // Paging uses the normalized query while history keeps the trimmed text as typed, and
            // history is updated even when there are no more pages to load.
            final String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;
            final String normalizedQuery = SearchNormalizer.normalize(query);
            if (mSearcher.hasMore(normalizedQuery)) {
                showLoading();
                mSearcher.loadMore(normalizedQuery);
            }
            History.update(MapApplication.database().historyDao(), query);
        }

        @Override
        public void onDragging() {
            mSuggestSearchUI.clearFocus();
        }

        @Override
        public void onSortClicked(boolean asc) {
            final String query = SuggestAdapter.trimQuery(String.valueOf(getQuery()));
            if (TextUtils.isEmpty(query)) return;
            // Sorting gets the trimmed query without normalization, together with the coordinates
            // of the center passed in at start.
            mSearcher.sort(query, mCenter.getLat(), mCenter.getLon(), asc);
        }
    }

    class MyQueryListener implements QueryListener {
        @Override
        public Activity getActivity() {
            return PoiSuggestActivity.this;
        }

        @Override
        public void onQueryRequest(String newQuery) {
            // The loading indicator shown for each request is hidden again in onQueryFinish.
            showLoading();
        }

        @Override
        public void onQueryChange(String newQuery) {
            //No interest.
        }

        @Override
        public void onQuerySubmit(String newQuery) {
            reportKeyword();
        }

        @Override
        public void onQueryFinish(List<SearchSuggestItem> items) {
            hideLoading();
            // The adapter's keyword is read from the search box when the results arrive, and then
            // the whole item list is replaced.
            mAdapter.updateKeyword(String.valueOf(mSuggestSearchUI.getQuery()));
            mAdapter.updateItemList(items);
        }
    }
    //endregion

    //region Life cycle
    @Override
    protected void onStop() {
        super.onStop();
        // Any recording in progress is cancelled when the screen stops; the recorder is released
        // only in onDestroy.
        mRecorder.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearcher != null) mSearcher.onDestroy();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
    //endregion

    //region Result
    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // Without a caller the detail screen opens for the current location, with one that
        // location is returned; in both cases this screen finishes.
        if (id == R.id.my_location) {
            if (getCallingActivity() == null) {
                PoiDetailActivity.start(this, getMapApplication().getMyLocation(), getMapApplication().getMyLocation());
            } else {
                setResult(Activity.RESULT_OK, makeResult(getMapApplication().getMyLocation()));
            }
            finish();
        } else if (id == R.id.from_favorites) {
            // getRequestCode gives -1 when there is no caller, and a negative request code makes
            // startActivityForResult act like startActivity, so child results come back only when
            // this screen must return one.
            FavoritesActivity.startForResult(this, getRequestCode());
        } else if (id == R.id.from_map) {
            PointActivity.startForResult(this, mCenter, mCurrentTarget, getRequestCode());
        } else if (id == R.id.kb_ug) {
            showUgKeyboard();
        } else if (id == R.id.kb_zh) {
            showZhKeyboard();
        }
    }

    private int getRequestCode() {
        return getCallingActivity() == null ? -1 : REQUEST_TARGET;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's target is read with the same suffix and passed on to this screen's caller;
        // cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TARGET) {
            if (getCallingActivity() != null) {
                setResult(Activity.RESULT_OK, makeResult(MapPoint.get(data, EXT_TARGET_SUFFIX)));
                finish();
            }
        }
    }

    private Intent makeResult(@NonNull final MapPoint target) {
        return target.putInto(new Intent(), EXT_TARGET_SUFFIX);
    }
    //endregion

    @Override
    public Recorder getRecorder() {
        return mRecorder;
    }

    @Override
    public MicGroup getMicGroup() {
        return mMicGroup;
    }

    @Override
    public void onAsrComplete(String result) {
        final String typed = SuggestAdapter.trimQuery(result);
        final String normalized = TextUtils.isEmpty(result) ? typed : AsrNormalizer.normalize(typed);
        if (!TextUtils.isEmpty(normalized)) {
            mSuggestSearchUI.setQuery(SuggestAdapter.trimQuery(result), true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_search;
    }
}
