/*
 * Shows the child kinds of one parent kind, highlights the selected one and forwards each
 * selection to NearbyLayoutAdapter.onChildKindClicked. updateItems loads a parent's children from
 * the KindDao and preselects one, while convert paints each row and handles taps.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.data.KindDao;
import com.jalroza.rawanyol.util.QuickAdapter;

import java.util.List;

public class ChildKindAdapter extends QuickAdapter<Kind> {

    private final KindDao mDao;
    private final NearbyLayoutAdapter mNearbyLayoutAdapter;
    private int mParentId;
    private int mCurrentId;

    public ChildKindAdapter(KindDao dao, NearbyLayoutAdapter nearbyLayoutAdapter) {
        this.mDao = dao;
        this.mNearbyLayoutAdapter = nearbyLayoutAdapter;
    }

    /**
     * Ignores a repeat of the current parent; since mParentId starts at 0, a first call with 0
     * also does nothing. The first child whose parentId matches is the fallback choice, but the
     * child with id parentId * 100 + 1 wins and ends the scan, e.g. 301 for parent 3. The chosen
     * kind is reported as if clicked; with no children nothing is reported.
     */
    public void updateItems(int parentId) {
        if (mParentId == parentId) {
            return;
        }

        this.mParentId = parentId;
        mCurrentId = 0;
        int recommendId = parentId * 100 + 1;
        List<Kind> kinds = mDao.findKinds(parentId);
        Kind recommendKind = null;
        for (Kind kind : kinds) {

            if (mCurrentId == 0 && kind.parentId == parentId) {
                mCurrentId = kind.id;
                recommendKind = kind;
            }

            if (kind.id == recommendId) {
                mCurrentId = kind.id;
                recommendKind = kind;
                break;
            }
        }

        updateItemList(kinds);
        if (recommendKind != null) {
            mNearbyLayoutAdapter.onChildKindClicked(recommendKind);
        }
    }

    @Override
    public void convert(VH holder, Kind item, int position) {
        holder.setText(R.id.name, item.getName());
        TextView textView = (TextView) holder.getView(R.id.name);
        ImageView imageView = (ImageView) holder.getView(R.id.icon);
        if (item.id == mCurrentId) {
            holder.itemView.setBackgroundColor(0xffeeeeee);
            textView.setTextColor(Color.BLUE);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.GRAY);
        }

        imageView.setImageResource(item.getIconResId(mNearbyLayoutAdapter.getActivity()));
        // Repaints only when the selection changes, but a tap on the already selected kind is
        // still forwarded.
        holder.itemView.setOnClickListener(v -> {
            if (mCurrentId != item.id) {
                mCurrentId = item.id;
                notifyDataSetChanged();
            }
            mNearbyLayoutAdapter.onChildKindClicked(item);
        });
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_child_kind;
    }
}
