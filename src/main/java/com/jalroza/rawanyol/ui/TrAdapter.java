/*
 * RecyclerView adapter for translation templates with a single selection. Each row shows a
 * template's examples joined by newlines above its pattern, colored with either the selected or
 * the normal color pair. A tap goes through click, which records the new selection, passes the new
 * and previous item to the ClickListener, and then redraws all rows through setSelectedItem.
 * Colors are stored as resource ids and resolved at bind time.
 */
package com.jalroza.rawanyol.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.translator.Tr;

public class TrAdapter extends QuickAdapter<Tr> {
    private static final String TAG = "TrAdapter";
    private Tr mSelectedItem;
    private ClickListener<Tr> mClickListener;
    private int mBgColorRes;
    private int mTextColorRes;
    private int mSelectedBgColorRes;
    private int mSelectedTextColorRes;

    public TrAdapter() {
        // Default palette: normal rows use bootstrap_gray_lighter with text_color_black, and the
        // selected row uses white with black.
        this(R.color.bootstrap_gray_lighter, R.color.text_color_black, R.color.white, R.color.black);
    }

    public TrAdapter(int bgColorRes, int textColorRes, int selectedBgColorRes, int selectedTextColorRes) {
        super();
        this.mBgColorRes = bgColorRes;
        this.mTextColorRes = textColorRes;
        this.mSelectedBgColorRes = selectedBgColorRes;
        this.mSelectedTextColorRes = selectedTextColorRes;
    }

    @Override
    public void convert(VH holder, final Tr item, final int position) {
        final View view = holder.getView(R.id.root);
        final TextView zhView = (TextView) holder.getView(R.id.zh);
        final TextView ugView = (TextView) holder.getView(R.id.ug);
        zhView.setText(TextUtils.join("\n", item.examples));
        ugView.setText(item.pattern);

        // The row is matched against the stored selection with Tr.equals; while the selection is
        // null, no row matches.
        if (item.equals(mSelectedItem)) {
            view.setBackgroundColor(getColor(mSelectedBgColorRes));
            zhView.setTextColor(getColor(mSelectedTextColorRes));
            ugView.setTextColor(getColor(mSelectedTextColorRes));
        } else {
            view.setBackgroundColor(getColor(mBgColorRes));
            zhView.setTextColor(getColor(mTextColorRes));
            ugView.setTextColor(getColor(mTextColorRes));
        }
        // The position is captured at bind time and the listener is replaced on every rebind.
        view.setOnClickListener(v -> click(position));
    }

    private int getColor(int colorRes) {
        // Resolved through the application's resources rather than the row's own context.
        return MapApplication.getStatic().getResources().getColor(colorRes);
    }

    public void setClickListener(ClickListener<Tr> clickListener) {
        mClickListener = clickListener;
    }

    public ClickListener<Tr> getClickListener() {
        return mClickListener;
    }

    public void setSelectedItem(Tr item) {
        mSelectedItem = (item);
        // notifyDataSetChanged rebinds every row, so the previously selected row reverts to normal
        // colors.
        notifyDataSetChanged();
    }

    public Tr getSelectedItem() {
        return mSelectedItem;
    }

    public void click(int position) {
        Tr newSelectedItem = getItem(position);
        final Tr oldSelectedItem = mSelectedItem;
        // Assigned before the listener runs, so getSelectedItem inside the callback already
        // returns the new item. setSelectedItem then stores the same value again and triggers the
        // redraw.
        mSelectedItem = newSelectedItem;
        if (mClickListener != null) {
            mClickListener.clicked(newSelectedItem, oldSelectedItem);
        }
        setSelectedItem(newSelectedItem);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_name_zh_ug;
    }

    /**
     * Receives the new item first and the previous one second; the previous item is null on the
     * first tap.
     */
    interface ClickListener<T> {
        void clicked(T newSelectedItem, T oldSelectedItem);
    }
}
