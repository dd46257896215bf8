/*
 * Binds VideoCat items into a grid, showing each name in the app's language, its icon, and a
 * highlight for the item whose id equals currentCatId. A click on an item's wrapper view stores
 * that id, redraws every row so the highlight moves, and then calls the ClickListener with the
 * previous id. The caller uses that id to tell a new choice from a repeated one. Each instance
 * chooses its item layout, with the parent-category layout as the default.
 */
package com.jalroza.rawanyol.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.VideoCat;
import com.jalroza.rawanyol.util.QuickAdapter;

public class VideoCatAdapter extends QuickAdapter<VideoCat> {
    private int itemLayoutId;
    private int currentCatId;
    private ClickListener clickListener;

    public VideoCatAdapter() {
        this(R.layout.item_video_cat_parent);
    }

    public VideoCatAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemLayoutId(int position) {
        return itemLayoutId;
    }

    @Override
    public void convert(VH holder, VideoCat item, int position) {
        MapApplication app = MapApplication.getStatic();
        TextView name = (TextView) holder.getView(R.id.name);
        name.setText(app.isUg() ? item.nameUg : item.nameZh);
        // Every bind sets the colour one way or the other, because a recycled holder may still
        // carry the previous highlight.
        if (item.id == currentCatId) {
            uiForClicked(holder, item);
        } else {
            uiRest(holder, item);
        }
        // An icon whose trimmed length is 15 or less counts as absent. The view then drops any
        // pending load and any image left from a recycled row.
        if (item.icon != null && TextUtils.getTrimmedLength(item.icon) > 15) {
            ImageView view = (ImageView) holder.getView(R.id.icon);
            Glide.with(view.getContext())
                    .load(item.icon).into(view);
        } else {
            ImageView view = (ImageView) holder.getView(R.id.icon);
            Glide.with(view.getContext()).clear(view);
            view.setImageDrawable(null);
        }
        // Rows bound before setClickListener get no handler until they are bound again.
        if (clickListener != null) {
            View.OnClickListener ol = v -> {
                int old = currentCatId;
                currentCatId = item.id;
                notifyDataSetChanged();
                clickListener.clicked(item, old);
            };
            holder.getView(R.id.video_cat_w).setOnClickListener(ol);
        }
    }

    private void uiRest(VH holder, VideoCat item) {
        MapApplication app = MapApplication.getStatic();
        TextView name = (TextView) holder.getView(R.id.name);
        name.setTextColor(app.getResources().getColor(R.color.text_color_black));
    }

    protected void uiForClicked(VH holder, VideoCat item) {
        MapApplication app = MapApplication.getStatic();
        TextView name = (TextView) holder.getView(R.id.name);
        name.setTextColor(app.getResources().getColor(R.color.dark_red));
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getCurrentCatId() {
        return currentCatId;
    }

    public void setCurrentCatId(int currentCatId) {
        int old = this.currentCatId;
        this.currentCatId = currentCatId;
        // Rows are redrawn only when the id changes, so setting the same id does nothing.
        if (old != this.currentCatId)
            notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // The selection is reset before clearing, so getCurrentCatId reports no selection once the
        // grid is empty.
        currentCatId = 0;
        super.clear();
    }

    public interface ClickListener {
        void clicked(VideoCat videoCat, int oldCatId);
    }
}
