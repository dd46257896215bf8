/*
 * Shows search suggestions in a RecyclerView and holds static helpers that clean up query text.
 * initFor sets up the list and returns an adapter bound to it. convert draws each row either as a
 * two-button sort bar, which happens only for a last item of type BOTTOM_SORTER, or as a
 * suggestion row. A suggestion row's name is highlighted with the keyword from updateKeyword, and
 * its distance is measured from getFrom. Row clicks go through SuggestOnClickListener to the
 * ClickListener, and the text helpers chain: shortenQuery calls cleanUseless, which ends in
 * trimQuery.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.QuickAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestAdapter extends QuickAdapter<SearchSuggestItem> {

    private static final String TAG = SuggestAdapter.class.getSimpleName();

    /**
     * The list this adapter was attached to by initFor(), used by scrollToTop().
     */
    private RecyclerView mRecyclerView;
    private static final int SUGGEST_ITEM = 0;
    private static final int BOTTOM_SORTER = 1;

    private ClickListener mListener;
    private String mKeyword;
    private MapPoint mFrom;

    public static SuggestAdapter initFor(Context context, RecyclerView recyclerView, ClickListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        SuggestAdapter adapter = new SuggestAdapter();
        adapter.mRecyclerView = recyclerView;
        adapter.setClickListener(listener);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a change into DRAGGING reaches onDragging. It calls the listener passed to
                // initFor rather than mListener, so a later setClickListener does not redirect it.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING || listener == null) {
                    return;
                }
                listener.onDragging();
            }
        });

        return adapter;
    }


    public static String trimQuery(String query) {
        if (query == null) {
            return "";
        }
        // Punctuation from the ASCII, Chinese and Uyghur sets, and the zero-width joiner, turn
        // into spaces. Digit runs get spaces around them, repeated spaces collapse, and %, * and _
        // are prefixed with a backslash. Example: "12يول" becomes "12 يول".
        query = query
                .replaceAll("[" + PUNC + "\\u200d" + PUNC_ZH + PUNC_UG + "]", " ")
                .replace("\t", " ")
                .replaceAll("\\d+", " $0 ")
                .replaceAll("  +", " ")
                .replaceAll("[%\\*_]", "\\\\$0")
                .trim();
        // BUS_LINE_UG must match the whole cleaned query: a number, an optional space and the word
        // in the pattern. The number is then kept and the fixed suffix replaces the rest, so "12
        // يول" becomes "12路 公交站".
        Matcher matcher = BUS_LINE_UG.matcher(query);
        if (matcher.find()) {
            query = matcher.group(1) + "路 公交站";
        }
        return query;
    }

    /**
     * query must not be null, because cleanUseless calls endsWith on it. Each cleaned word is cut
     * by AppUtil.safeSubString with bounds 0 and 4, and the pieces are rejoined with single
     * spaces.
     */
    public static String shortenQuery(String query) {
        query = cleanUseless(query);
        String[] q2 = query.split(" ");
        query = "";
        for (int i = 0; i < q2.length; i++) {
            if (i > 0) {
                query += " ";
            }
            query += AppUtil.safeSubString(q2[i], 0, 4);
        }
        return query;
    }

    /**
     * At most one phrase per list is stripped: from the first list, the first phrase the query
     * ends with; from the second, the first phrase it contains anywhere. Longer phrases come
     * before their shorter prefixes so they are removed whole, and replace removes every
     * occurrence of the chosen phrase.
     */
    private static String cleanUseless(String query) {
        String[] useless = new String[] {
                "بارىمەن", "يول باشلاپ", "يول باشلا", "يولداشلار", "نەدە"
        };
        for (String s : useless) {
            if (query.endsWith(s)) {
                query = query.replace(s, "");
                break;
            }
        }
        useless = new String[] {
                "ئەڭ يېقىن", "يېقىن"
        };
        for (String s : useless) {
            if (query.contains(s)) {
                query = query.replace(s, "");
                break;
            }
        }
        return trimQuery(query);
    }

    /**
     * Each space-separated word gets a trailing *, and neighbours are joined by " NEAR ", so "park
     * road" gives "park* NEAR road*". A literal NEAR in the input is lowercased first so it
     * differs from the joiner. Two spaces in a row yield an empty word and a bare *.
     */
    public static String forMatch(String query) {
        if (query == null) {
            return "";
        }
        query = query.replace("NEAR", "near");
        query = TextUtils.join("* NEAR ", TextUtils.split(query, " ")) + "*";
        return query;
    }

    public boolean scrollToTop() {
        return AppUtil.scrollToTop(mRecyclerView);
    }

    public void updateKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setClickListener(ClickListener clickListener) {
        this.mListener = clickListener;
    }

    public SuggestAdapter() {
    }

    /**
     * Only the last position can be the sort bar, and only if its item has type BOTTOM_SORTER;
     * such an item anywhere else is drawn as a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 && getItem(position).getType() == SearchSuggestItem.Type.BOTTOM_SORTER ? BOTTOM_SORTER : SUGGEST_ITEM;
    }

    @Override
    public void convert(VH vh, SearchSuggestItem item, int position) {
        // The item's city code carries the active order here: 1 marks near-to-far in DANGER, 2
        // marks far-to-near, and any other value leaves both PRIMARY.
        if (getItemViewType(position) == BOTTOM_SORTER) {
            AwesomeTextView nearToFar = (AwesomeTextView) vh.getView(R.id.sort_near_to_far);
            AwesomeTextView farToNear = (AwesomeTextView) vh.getView(R.id.sort_far_to_near);
            int cityCode = item.getMapPoint().getZh().getCityCode();
            nearToFar.setBootstrapBrand(cityCode == 1 ? DefaultBootstrapBrand.DANGER : DefaultBootstrapBrand.PRIMARY);
            farToNear.setBootstrapBrand(cityCode == 2 ? DefaultBootstrapBrand.DANGER : DefaultBootstrapBrand.PRIMARY);
            nearToFar.setOnClickListener(v -> mListener.onSortClicked(true));
            farToNear.setOnClickListener(v -> mListener.onSortClicked(false));
            return;
        }

        MapPoint.Data data = item.getMapPoint().getZh();

        // Each view is set on every bind because recycled rows keep what an earlier item left.
        // Clear-history shows only on a last row that is a HISTORY item.
        vh.getView(R.id.clear_history).setVisibility(position == getItemCount() - 1 && item.getType() == SearchSuggestItem.Type.HISTORY ? View.VISIBLE : View.GONE);
        if (item.getType() == SearchSuggestItem.Type.HISTORY || item.getType() == SearchSuggestItem.Type.KEYWORD) {
            vh.setText(R.id.title_zh, data.getName());
            vh.setText(R.id.region_zh, "");
            vh.setText(R.id.distance, "");
        } else {
            vh.setText(R.id.title_zh, highlightKeyword(data.getName()));
            vh.setText(R.id.region_zh, data.getDistrictWithCity());
            vh.setText(R.id.distance, data.getDistance(BDConverter.toLatLng(getFrom())));
        }

        AwesomeTextView icon = (AwesomeTextView) vh.getView(R.id.action_icon);
        icon.setFontAwesomeIcon(item.getType().getActionIcon());
        // POI rows get a larger red icon and the navigation button; the else branch restores the
        // small regular icon and hides navigation.
        if (item.getType() == SearchSuggestItem.Type.POI) {
            icon.setTextSize(20);
            icon.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
            vh.getView(R.id.navi).setVisibility(View.VISIBLE);
        } else {
            icon.setTextSize(15);
            icon.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
            vh.getView(R.id.navi).setVisibility(View.GONE);
        }

        SuggestOnClickListener.setFor(vh, item, position, mListener);

        // Binding the last row asks for more results, and it asks again each time that row is
        // bound.
        if (position == getItemCount() - 1 && mListener != null) {
            mListener.onScrollForMore();
        }
    }

    private String shortenParenthesis(String text) {
        String s = "(";
        if (text != null && text.length() >= 35) {
            int idx = text.indexOf(s);
            if (idx < 5) {
                return text;
            }
            text = text.substring(0, idx);
        }
        return text;
    }

    /**
     * Colours only the first case-sensitive match of the trimmed keyword. Example: title "Park
     * Road" with keyword " Road" gives index 5 and length 4, so characters 5 to 8 turn red. An
     * empty title or keyword returns the text unstyled.
     */
    private SpannableString highlightKeyword(String title) {
        SpannableString span = new SpannableString(title);
        String keyword = mKeyword;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
            int index = title.indexOf(keyword);
            int len = keyword.length();
            if (index > -1) {
                span.setSpan(new ForegroundColorSpan(Color.RED), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * The first call with no origin caches the app's current location, and later calls reuse it
     * until setFrom replaces it. setFrom(null) makes the next call fetch the location again.
     */
    public MapPoint getFrom() {
        this.mFrom = this.mFrom == null ? MapApplication.getStatic().getMyLocation() : mFrom;
        return this.mFrom;
    }

    public SuggestAdapter setFrom(MapPoint mapPoint) {
        mFrom = mapPoint;
        return this;
    }

    @Override
    public int getItemLayoutId(int position) {
        return position == 0 ? R.layout.item_suggest : R.layout.bottom_sorter;
    }

    /**
     * Title, action and clear-history clicks arrive through SuggestOnClickListener. onSortClicked
     * comes from the sort bar, onScrollForMore from binding the last row, and onDragging from
     * initFor's scroll listener.
     */
    public interface ClickListener {
        void onTitleClicked(SearchSuggestItem item, int position);
        void onActionClicked(SearchSuggestItem item, int position);
        void onClearHistoryClicked();
        void onScrollForMore();
        void onSortClicked(boolean nearToFar);
        void onDragging();
        CharSequence getQuery();
    }

    private static final String PUNC = "\\.,;\\-_\\?!'\"/\\r\\n";
    private static final String ZERO_WIDTH_JOINER = "\\u200d";
    private static final String PUNC_ZH = "。，；？";
    private static final String PUNC_UG = "—،؛؟";
    private static final Pattern BUS_LINE_UG = Pattern.compile("^(\\d+) ?يول$");
}
