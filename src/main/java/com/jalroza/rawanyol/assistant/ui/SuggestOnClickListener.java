/*
 * Attaches one click handler to each bound suggestion row. Each click is routed by the id of the
 * clicked view to the matching SuggestAdapter.ClickListener callback, along with the item and
 * position captured at bind time.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.view.View;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.util.QuickAdapter;

public class SuggestOnClickListener implements View.OnClickListener {

    private final SuggestAdapter.ClickListener listener;
    private final SearchSuggestItem item;
    private final int position;

    public SuggestOnClickListener(SearchSuggestItem item, int position, SuggestAdapter.ClickListener listener) {
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    /**
     * With no listener nothing is attached; otherwise one shared instance serves all four views.
     */
    public static void setFor(QuickAdapter.VH vh, SearchSuggestItem item, int position, SuggestAdapter.ClickListener listener) {
        if (listener == null) {
            return;
        }
        SuggestOnClickListener l = new SuggestOnClickListener(item, position, listener);
        vh.getView(R.id.title_bg).setOnClickListener(l);
        vh.getView(R.id.action_icon).setOnClickListener(l);
        vh.getView(R.id.clear_history).setOnClickListener(l);
        vh.getView(R.id.navi).setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Title ids go to onTitleClicked, and the icon and navigation go to onActionClicked; each
        // id falls into at most one branch.
        if (id == R.id.title_bg || id == R.id.title_ug || id == R.id.title_zh) {
            listener.onTitleClicked(item, position);
        }
        if (id == R.id.action_icon || id == R.id.navi) {
            listener.onActionClicked(item, position);
        }
        if (id == R.id.clear_history) {
            listener.onClearHistoryClicked();
        }
    }
}
