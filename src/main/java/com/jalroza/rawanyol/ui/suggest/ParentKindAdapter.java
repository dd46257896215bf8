/*
 * Shows the parent kinds that KindDao returns at construction as a selectable list and passes each
 * chosen kind to the NearbyLayoutAdapter. mCurrentId holds the selected kind's id. Binding paints
 * that row highlighted with blue text and the other rows plain with gray text, and a change of
 * selection redraws every row.
 */
package com.jalroza.rawanyol.ui.suggest;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Kind;
import com.jalroza.rawanyol.data.KindDao;
import com.jalroza.rawanyol.util.QuickAdapter;

public class ParentKindAdapter extends QuickAdapter<Kind> {

    /**
     * Starts at 0, so no row is highlighted until a click or clickFirst, unless some kind has id
     * 0.
     */
    private int mCurrentId;
    private final NearbyLayoutAdapter mNearbyLayoutAdapter;

    public ParentKindAdapter(KindDao dao, NearbyLayoutAdapter nearbyLayoutAdapter) {
        super(dao.findParentKinds());
        mNearbyLayoutAdapter = nearbyLayoutAdapter;
    }

    @Override
    public void convert(VH holder, Kind item, int position) {
        holder.setText(R.id.name, item.getName());

        TextView textView = (TextView) holder.getView(R.id.name);
        ImageView icon = (ImageView) holder.getView(R.id.icon);

        if (item.id == mCurrentId) {
            holder.itemView.setBackgroundColor(0xffeeeeee);
            textView.setTextColor(Color.BLUE);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.GRAY);
        }

        icon.setImageResource(item.getIconResId(mNearbyLayoutAdapter.getActivity()));

        holder.itemView.setOnClickListener(view -> {
            // Rows are redrawn only when the selection changes, but the click is forwarded even
            // when the kind is already selected.
            if (mCurrentId != item.id) {
                mCurrentId = item.id;
                notifyDataSetChanged();
            }
            mNearbyLayoutAdapter.onParentKindClicked(item);
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_parent_kind;
    }

    /**
     * Selects and reports the first kind without a tap. It does nothing when getItem(0) returns
     * null.
     */
    public void clickFirst() {
        Kind firstKind = getItem(0);
        if (firstKind == null) {
            return;
        }
        mCurrentId = firstKind.id;
        notifyDataSetChanged();
        mNearbyLayoutAdapter.onParentKindClicked(firstKind);
    }
}
