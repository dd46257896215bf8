package com.jalroza.rawanyol.ui.bd;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Items shown by a TagFlowLayout; getView makes the view of one item. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
