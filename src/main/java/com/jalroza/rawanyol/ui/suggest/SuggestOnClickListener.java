/*
 * Routes taps inside one suggestion row to the adapter's ClickListener. setFor builds one listener
 * per bind, holding the row's item and position, and attaches it to the title background, action
 * icon, clear-history and navigation views; onClick then dispatches by the tapped view's id.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.view.View;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.QuickAdapter;

public class SuggestOnClickListener implements View.OnClickListener {

    private final SearchSuggestItem item;
    private final int position;
    private final SuggestAdapter.ClickListener listener;

    public SuggestOnClickListener(SearchSuggestItem item, int position, SuggestAdapter.ClickListener listener) {
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.title_bg || id == R.id.title_ug || id == R.id.title_zh) {
            listener.onTitleClicked(item, position);
        }

        // The action icon and the navigation button lead to the same callback; the checks are
        // independent, but any id matches at most one of them.
        if (id == R.id.action_icon || id == R.id.navi) {
            listener.onActionClicked(item, position);
        }

        if (id == R.id.clear_history) {
            listener.onClearHistoryClicked();
        }
    }

    public static void setFor(QuickAdapter.VH vh,
                       SearchSuggestItem item,
                       int position,
                       SuggestAdapter.ClickListener listener) {
        if (listener == null) {
            return;
        }

        // A new instance per bind keeps the captured item and position current for recycled
        // holders.
        final SuggestOnClickListener onClickListener
                = new SuggestOnClickListener(item, position, listener);
        vh.getView(R.id.title_bg).setOnClickListener(onClickListener);
        vh.getView(R.id.action_icon).setOnClickListener(onClickListener);
        vh.getView(R.id.clear_history).setOnClickListener(onClickListener);
        vh.getView(R.id.navi).setOnClickListener(onClickListener);
    }
}
