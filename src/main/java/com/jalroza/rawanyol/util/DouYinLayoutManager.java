package com.jalroza.rawanyol.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages one full-screen item at a time (PagerSnapHelper) and reports
 * page selection and release to an OnViewPagerListener.
 */
public class DouYinLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private RecyclerView mRecyclerView;
    /** The last scroll direction: positive when moving to later pages. */
    private int mDrift;

    public DouYinLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
        mRecyclerView = null;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (mListener != null && getChildCount() == 1 && mRecyclerView != null
                && mRecyclerView.getChildAdapterPosition(view) == 0) {
            // Reported after the layout pass, when the first page's views can be used.
            view.post(() -> {
                if (mListener != null) {
                    mListener.onInitComplete();
                    mListener.onPageSelected(0, getItemCount() == 1);
                }
            });
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (mListener != null && mRecyclerView != null) {
            mListener.onPageRelease(mDrift >= 0, mRecyclerView.getChildAdapterPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null) {
            return;
        }
        View snap = mSnapHelper.findSnapView(this);
        if (snap != null) {
            int position = getPosition(snap);
            mListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
