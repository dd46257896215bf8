package com.jalroza.rawanyol.util;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name the item layout for a view type and fill a
 * holder in convert. updateItemList keeps the given list itself, so getItemList().remove(...) changes
 * what the adapter shows; clear swaps in a new empty list and leaves the old one untouched.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    private List<T> mItems;

    public QuickAdapter() {
        this(null);
    }

    public QuickAdapter(List<T> items) {
        mItems = items == null ? new ArrayList<>() : items;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void convert(VH holder, T item, int position);

    public void updateItemList(List<T> items) {
        mItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void appendItemList(List<T> items) {
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public List<T> getItemList() {
        return mItems;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void clear() {
        mItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }

        public VH setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
            return this;
        }

        public View getConvertView() {
            return itemView;
        }
    }
}
