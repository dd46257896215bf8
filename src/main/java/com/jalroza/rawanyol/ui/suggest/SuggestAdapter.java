/*
 * Binds search suggestions to a RecyclerView and prepares user queries for full-text lookup.
 * initFor sets up a vertical list with a divider, click listener and drag callback, then returns
 * the adapter. Callers feed the keyword and origin through updateKeyword and setFrom, so convert
 * can highlight matches and show distances. The static helpers form a pipeline: shortenQuery
 * strips filler phrases and calls trimQuery, which normalises punctuation and spacing, while
 * forMatch turns spaced tokens into a prefix NEAR query. Rows are either suggestion rows or one
 * trailing sort bar, and user actions go back out through ClickListener.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.QuickAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the search suggestion list
 */
public class SuggestAdapter extends QuickAdapter<SearchSuggestItem> {

    @SuppressWarnings(value = {"FieldCanBeLocal", "unused"})
    private static final String TAG = SuggestAdapter.class.getSimpleName();
    /**
     * The punctuation sets and the joiner are concatenated into one regex character class in
     * trimQuery, so each must stay valid inside brackets, which is why PUNC escapes the dot,
     * hyphen and question mark.
     */
    private static final String PUNC_UG = "—،؛؟";
    /**
     * Matches only a whole trimmed query made of digits, an optional space and the fixed word;
     * group 1 captures the digits.
     */
    private final static Pattern BUS_LINE_UG = Pattern.compile("^(\\d+) ?يول$");
    private static final String PUNC = "\\.,;\\-_\\?!'\"/\\r\\n";
    private static final String PUNC_ZH = "。，；？";
    /**
     * Kept as the regex escape rather than the character itself; the regex engine decodes it
     * inside the class.
     */
    private static final String ZERO_WIDTH_JOINER = "\\u200d";
    /**
     * View type codes returned by getItemViewType; only the final row can be BOTTOM_SORTER.
     */
    private static final int SUGGEST_ITEM = 0;
    private static final int BOTTOM_SORTER = 1;

    private RecyclerView mRecyclerView;

    private ClickListener mListener;
    private MapPoint mFrom;
    /**
     * Last keyword given to updateKeyword, used only to highlight matches in titles; null or empty
     * disables highlighting.
     */
    private String mKeyword;

    /**
     * @return SearchSuggesterAdapter;
     */
    public static SuggestAdapter initFor(Context context,
                                         RecyclerView recycler,
                                         final ClickListener listener) {
        // Each adapter keeps its own recycler, so scrollToTop acts on the list it was
        // initialised for.
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        SuggestAdapter adapter = new SuggestAdapter();
        adapter.mRecyclerView = recycler;
        adapter.setClickListener(listener);
        recycler.setAdapter(adapter);
        // The anonymous listener captures the listener argument, not mListener, so a later
        // setClickListener does not change who receives onDragging; it fires when a drag begins,
        // not on every scroll step.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && listener != null) {
                    listener.onDragging();
                }
            }
        });
        return adapter;
    }

    /**
     * Remove unnecessary punctuations etc from query
     */
    public static String trimQuery(String query) {
        if (query == null) {
            return "";
        }
        // Order matters: punctuation and tabs become spaces, digit runs are padded with spaces,
        // space runs collapse, %, * and _ are backslash-escaped, then the ends are trimmed.
        // Example: "bus12," becomes "bus12 ", then "bus 12  ", then "bus 12 ", and finally "bus
        // 12".
        query = query
                .replaceAll("[" + PUNC + PUNC_UG + ZERO_WIDTH_JOINER + PUNC_ZH + "]", " ")
                .replace("\t", " ")
                .replaceAll("\\d+", " $0 ")
                .replaceAll("  +", " ")
                .replaceAll("[%\\*_]", "\\\\$0")
                .trim();

        // Because digit runs were padded, a number followed by the word arrives as digits, space,
        // word, which the optional space accepts; such a query returns just the digits plus a
        // fixed suffix, and anything else is returned as trimmed.
        Matcher matcher = BUS_LINE_UG.matcher(query);
        return matcher.find() ? matcher.group(1) + "路 公交站" : query;
    }

    /**
     * Shorten query to make it easier for better matching when search too long
     */
    public static String shortenQuery(String keyword) {
        // cleanUseless ends with trimQuery, so the split below sees single spaces only.
        keyword = cleanUseless(keyword);
        String s[] = keyword.split(" ");

        String ret = "";
        // Tokens are rejoined with single spaces, each cut through AppUtil.safeSubString(token, 0,
        // 4), so long words keep only their leading part.
        for (int i = 0; i < s.length; i++) {
            if (i > 0) {
                ret += " ";
            }
            String sub = AppUtil.safeSubString(s[i], 0, 4);
            ret += sub;
        }
        return ret;
    }

    private static String cleanUseless(String keyword) {
        // Only the first listed suffix the keyword ends with is handled, and String.replace then
        // removes every occurrence of it, not just the trailing one; the longer phrase is listed
        // before its own prefix so it is removed whole.
        final String endStrings[] = {"بارىمەن", "يول باشلاپ", "يول باشلا", "يولداشلار", "نەدە"};
        for (String endstring : endStrings) {
            if (keyword.endsWith(endstring)) {
                keyword = keyword.replace(endstring, "");
                break;
            }
        }

        // Same first-match rule, but on containment anywhere; the first entry contains the second,
        // so it is tried first to leave no remainder.
        final String nearbyStrings[] = {"ئەڭ يېقىن", "يېقىن"};
        for (String nearby : nearbyStrings) {
            if (keyword.contains(nearby)) {
                keyword = keyword.replace(nearby, "");
                break;
            }
        }
        // Removal can leave doubled or edge spaces, which trimQuery collapses and trims.
        keyword = trimQuery(keyword);
        return keyword;
    }

    /**
     * FTS match query would be treated as NOT operator, causing infix of "浏览器" and "浏" have different result:
     * 浏览器 M NOT (浏 M)
     * 浏 M NOT (览 M NOT (器 M)) -> 浏　
     * Use NEAR to avoid it
     *
     * @return FTS match query string
     */
    public static String forMatch(String keyword) {
        if (keyword == null) {
            return "";
        }
        // Lower-casing stops user text from forming the uppercase NEAR operator.
        keyword = keyword.replace("NEAR", "near");
        String[] tokens = TextUtils.split(keyword, " ");
        // Example: "ab cd" becomes "ab* NEAR cd*", making each token a prefix term.
        String newWord = TextUtils.join("* NEAR ", tokens);
        return newWord + "*";
    }

    public boolean scrollToTop() {
        return AppUtil.scrollToTop(mRecyclerView);
    }

    public void updateKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setClickListener(final ClickListener clickListener) {
        this.mListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is the sort bar only when it is the last one and its item is typed BOTTOM_SORTER;
        // such an item anywhere else renders as a normal suggestion.
        return (position != (getItemCount() - 1)
                || getItem(position).getType() != SearchSuggestItem.Type.BOTTOM_SORTER)
                ? SUGGEST_ITEM : BOTTOM_SORTER;
    }

    @Override
    public void convert(VH vh, SearchSuggestItem item, int position) {
        if (getItemViewType(position) == BOTTOM_SORTER) {
            final AwesomeTextView nearToFar = (AwesomeTextView) vh.getView(R.id.sort_near_to_far);
            final AwesomeTextView farToNear = (AwesomeTextView) vh.getView(R.id.sort_far_to_near);

            // The sort state is read from the item's city code: 1 gives near-to-far the DANGER
            // brand, 2 gives it to far-to-near, and any other value leaves both PRIMARY.
            int currentCityCode = item.getMapPoint().getZh().getCityCode();
            nearToFar.setBootstrapBrand(currentCityCode == 1
                    ? DefaultBootstrapBrand.DANGER : DefaultBootstrapBrand.PRIMARY);
            farToNear.setBootstrapBrand(currentCityCode == 2
                    ? DefaultBootstrapBrand.DANGER : DefaultBootstrapBrand.PRIMARY);

            // Listeners are reassigned on each bind because holders are recycled.
            nearToFar.setOnClickListener(g -> mListener.onSortClicked(true));
            farToNear.setOnClickListener(d -> mListener.onSortClicked(false));
            return;
        }

        final MapPoint.Data ugData = item.getMapPoint().getUg();
        final MapPoint.Data zhData = item.getMapPoint().getZh();

        // Each view below is set in both branches, since a recycled holder would otherwise keep a
        // previous row's text or visibility; clear-history shows only on the last row, and only
        // when that row is history.
        vh.getView(R.id.clear_history)
                .setVisibility(position == getItemCount() - 1
                        && item.getType() == SearchSuggestItem.Type.HISTORY ? View.VISIBLE : View.GONE);

        // Display names with keyword highlighted or raw
        if (item.getType() == SearchSuggestItem.Type.HISTORY
                || item.getType() == SearchSuggestItem.Type.KEYWORD) {
            // Uyghur views are filled only when the app runs in that mode; otherwise they are left
            // untouched.
            if (MapApplication.getStatic().isUg()) {
                vh.setText(R.id.title_ug, ugData.getName());
                vh.setText(R.id.region_ug, "");
            }

            vh.setText(R.id.title_zh, zhData.getName());
            vh.setText(R.id.region_zh, "");
            vh.setText(com.baidu.navisdk.embed.R.id.distance, "");
        } else {
            // Other rows get the keyword highlighted and a distance measured from getFrom,
            // converted with BDConverter.
            String shortName = zhData.getName();
            if (MapApplication.getStatic().isUg()) {
                vh.setText(R.id.title_ug, highlightKeyword(ugData.getName()));
                vh.setText(R.id.region_ug, ugData.getDistrictWithCity());
            }
            vh.setText(R.id.title_zh, highlightKeyword(shortName));
            vh.setText(R.id.region_zh, zhData.getDistrictWithCity());
            String distance = zhData.getDistance(
                    BDConverter.toLatLng(getFrom()));
            vh.setText(com.baidu.navisdk.embed.R.id.distance, distance);
        }

        // Display icon depending on item type
        AwesomeTextView actionIcon = (AwesomeTextView) vh.getView(R.id.action_icon);
        actionIcon.setFontAwesomeIcon(item.getType().getActionIcon());
        // Only POI rows get the larger red icon and the navigation button.
        if (item.getType() == SearchSuggestItem.Type.POI) {
            actionIcon.setTextSize(20);
            actionIcon.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
            vh.getView(R.id.navi).setVisibility(View.VISIBLE);
        } else {
            actionIcon.setTextSize(15);
            actionIcon.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
            vh.getView(R.id.navi).setVisibility(View.GONE);
        }

        // Add onClick Listener
        SuggestOnClickListener.setFor(vh, item, position, mListener);

        // Last item reached: ask for more
        if (position == getItemCount() - 1 && mListener != null) {
            // This runs on every bind of the last row, so the listener can receive repeated
            // requests for the same page.
            mListener.onScrollForMore();
        }
    }

    /**
     * @return the name cut before its parenthesis if it is long, else the name itself
     */
    private String shortenParenthesis(String name) {
        String shortName = name;
        if (shortName != null && shortName.length() >= 35) {
            int pos = shortName.indexOf('(');
            if (pos >= 5) {
                shortName = shortName.substring(0, pos);
            }
        }
        return shortName;
    }

    private SpannableString highlightKeyword(String shortName) {
        SpannableString spannableTitle = new SpannableString(shortName);
        String keyword = mKeyword;
        // Only the first occurrence of the trimmed keyword is coloured, and the match is
        // case-sensitive. Example: name "Central Park" with keyword " Park " trims to "Park", so
        // start 8 and end 12 are marked red.
        if (!TextUtils.isEmpty(shortName) && !TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
            int start = shortName.indexOf(keyword);
            int end = start + keyword.length();
            if (start > -1) {
                spannableTitle.setSpan(
                        new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableTitle;
    }

    public MapPoint getFrom() {
        // The current location is fetched lazily and cached on first use; if it comes back null
        // the next call tries again, and setFrom(null) restores the lazy lookup.
        this.mFrom = this.mFrom == null
                ? MapApplication.getStatic().getMyLocation() : mFrom;
        return this.mFrom;
    }

    public SuggestAdapter setFrom(MapPoint from) {
        this.mFrom = from;
        return this;
    }

    @Override
    public int getItemLayoutId(int position) {
        return position == 0 ? R.layout.item_suggest : R.layout.bottom_sorter;
    }

    /**
     * Callbacks out of the list; onSortClicked gets true from the near-to-far button and false
     * from far-to-near.
     */
    public interface ClickListener {
        CharSequence getQuery();

        /**
         * @param fromLeftToRight sort from left to right
         */
        void onSortClicked(boolean fromLeftToRight);

        void onScrollForMore();

        void onDragging();

        void onTitleClicked(SearchSuggestItem item, int position);

        void onActionClicked(SearchSuggestItem item, int position);

        void onClearHistoryClicked();
    }
}
