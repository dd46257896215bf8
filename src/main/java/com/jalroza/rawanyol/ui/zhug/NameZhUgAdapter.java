/*
 * Shows items with a zh and a ug text as list rows and highlights one selected item with its own
 * text and background colors. A tap on a row goes through click. It records the new selection,
 * tells the optional listener which item replaced which, then calls setSelectedItem, whose
 * notifyDataSetChanged redraws every row. Selection is matched with equals, so any item equal to
 * the stored one is highlighted.
 */
package com.jalroza.rawanyol.ui.zhug;

import android.view.View;
import android.widget.TextView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.QuickAdapter;

public class NameZhUgAdapter<T> extends QuickAdapter<ZhUg<T>> {

    /**
     * Raw type, compared with equals against each bound item; null means no row is highlighted.
     */
    private ZhUg mSelectedItem;
    private int mBgColorRes;
    private int mTextColorRes;
    private int mSelectedBgColorRes;
    private int mSelectedTextColorRes;
    private ClickListener<T> mClickListener;

    public NameZhUgAdapter() {
        this(
                R.color.bootstrap_gray_lighter,
                R.color.text_color_black,
                R.color.white,
                R.color.black
        );
    }

    public NameZhUgAdapter(int mBgColorRes, int mTextColorRes, int mSelectedBgColorRes, int mSelectedTextColorRes) {
        this.mBgColorRes = mBgColorRes;
        this.mTextColorRes = mTextColorRes;
        this.mSelectedBgColorRes = mSelectedBgColorRes;
        this.mSelectedTextColorRes = mSelectedTextColorRes;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_name_zh_ug;
    }

    @Override
    public void convert(VH holder, ZhUg<T> item, int position) {
        View root = holder.getView(R.id.root);
        TextView zh = (TextView)holder.getView(R.id.zh);
        TextView ug = (TextView)holder.getView(R.id.ug);
        zh.setText(item.zh);
        ug.setText(item.ug);

        // Both branches set all three colors, so a reused row view never keeps the colors of the
        // item it showed before.
        if (item.equals(mSelectedItem)) {
            zh.setTextColor(getColor(mSelectedTextColorRes));
            ug.setTextColor(getColor(mSelectedTextColorRes));
            root.setBackgroundColor(getColor(mSelectedBgColorRes));
        } else {
            zh.setTextColor(getColor(mTextColorRes));
            ug.setTextColor(getColor(mTextColorRes));
            root.setBackgroundColor(getColor(mBgColorRes));
        }

        // The lambda captures the position of this bind, so the row reports the index it had when
        // it was last bound.
        root.setOnClickListener(v -> {
            click(position);
        });
    }

    private int getColor(int id) {
        return MapApplication.getStatic().getResources().getColor(id);
    }

    public void setClickListener(ClickListener<T> clickListener) {
        mClickListener = clickListener;
    }

    public ClickListener<T> getClickListener() {
        return mClickListener;
    }

    public void setSelectedItem(ZhUg<T> selectedItem) {
        mSelectedItem = selectedItem;
        this.notifyDataSetChanged();
    }

    public void click(int position) {
        ZhUg<T> item = (ZhUg)getItem(position);
        // The old selection is kept before overwriting so the listener gets both; it is null on
        // the first click.
        ZhUg<T> selectedItem = mSelectedItem;
        mSelectedItem = item;

        if (mClickListener != null) {
            mClickListener.clicked(item, selectedItem);
        }

        // Runs after the listener, so the rows still show the old highlight while the listener
        // executes.
        setSelectedItem(item);
    }
}
