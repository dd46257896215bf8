/*
 * Walks an Android view tree depth-first, handing each child view to a ViewConsumer. The consumer
 * decides whether to descend into that view and can stop the walk through isEnded. Only the
 * outermost traverse call resets the count and fires the begin and end callbacks; recursive calls
 * see the begun flag and skip them. SimpleViewConsumer descends into every group and remembers the
 * latest main-parent name it finds. It also feeds RecyclerView and ListView rows through consume,
 * and leaves plain views to subclasses. getShortResName is a separate lookup from resource names
 * to short codes.
 */
package com.jalroza.rawanyol.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.TreeMap;

public class ViewTraverser {

    /**
     * Static and shared by all callers. It is filled lazily on the first lookup.
     */
    private static TreeMap<String, String> dict = new TreeMap<>();

    public static String getShortResName(String resName) {
        if (dict.size() == 0) {
            // 资源名到短名的映射
            dict.put("bluetooth_bottom_panel_title", "1");
            dict.put("bluetooth_default_play_checkbox", "2");
            dict.put("bluetooth_default_play_sub_title", "3");
        }
        String shortName = dict.get(resName);
        // Names missing from the map come back unchanged.
        return shortName != null ? shortName : resName;
    }

    /**
     * 遍历Android Views，每个View交给ViewConsumer处理。
     *
     * @see #traverse(ViewGroup)
     * @see SimpleViewConsumer
     */
    private ViewTraverser(ViewConsumer viewConsumer) {
        this.viewConsumer = viewConsumer;
    }

    /**
     * Sum of the child counts returned by nested calls, so the root's own children are not
     * included. For a root holding groups A and B with three plain children each, traverse returns
     * 2 and this becomes 6.
     */
    private int mTotalCount = 0;

    /**
     * Tells the outermost call apart from recursive ones, so begin and end fire once per walk.
     */
    private boolean mTraverseBegun;

    // 消费每个View
    private final ViewConsumer viewConsumer;

    public static ViewTraverser build(ViewConsumer viewConsumer) {
        return new ViewTraverser(viewConsumer);
    }

    /**
     * 遍历ViewGroup的所有子View
     *
     * @param viewGroup 为null时返回0
     * @return viewGroup的直接子View个数
     */
    public int traverse(ViewGroup viewGroup) {
        // 检查遍历是否已经开始
        boolean isRoot = !hasTraverseBegun();
        if (isRoot) {
            mTraverseBegun = true; // 开始遍历
            mTotalCount = 0;
            viewConsumer.onTraverseBegin(viewGroup);
        }

        if (viewGroup == null) return 0;

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            // Checked before each child, so ending the walk stops this loop and, through the
            // returns, every loop above it.
            if (viewConsumer.isEnded()) break;

            View view = viewGroup.getChildAt(i);
            // Descends only when the consumer asks to and the view really is a group.
            if (viewConsumer.consume(view)) { // 返回false时不再递归
                if (view instanceof ViewGroup) {
                    mTotalCount += traverse((ViewGroup) view);
                }
            }
        }

        if (isRoot) {
            mTraverseBegun = false; // 遍历结束
            viewConsumer.onTraverseEnd(viewGroup);
        }
        return count;
    }

    private boolean hasTraverseBegun() {
        return mTraverseBegun;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * 简单实现ViewConsumer
     */
    public static abstract class SimpleViewConsumer implements ViewConsumer {
        private static final String TAG = "SimpleViewConsumer";

        /**
         * Holds the most recent non-null name from BDCarGuideViews.getMainParent, so views handled
         * later can tell which section they sit under.
         */
        public BDCarGuideViews.ViewName mMainParent;

        private void log(String msg) {
        }

        @Override
        public boolean consume(View v) {
            if (isEnded()) {
                return false;
            }
            if (v instanceof ViewGroup) {
                // Groups always return true so the traverser descends into them. Plain views
                // return false because they have no children.
                return handleGroupView((ViewGroup) v);
            } else {
                handleNonGroupView(v);
                return false;
            }
        }

        /**
         * 记录主父View，并处理RecyclerView或ListView的条目
         *
         * @param vg view group
         */
        private boolean handleGroupView(ViewGroup vg) {
            BDCarGuideViews.ViewName name = BDCarGuideViews.getMainParent(vg);
            if (name != null) {
                mMainParent = name;
            }
            if (vg instanceof RecyclerView) {
                handleRecyclerView((RecyclerView) vg);
            } else if (vg instanceof ListView) {
                handleListView((ListView) vg);
            }
            return true;
        }

        /**
         * Walks adapter positions. findViewHolderForAdapterPosition returns null for rows not
         * currently laid out, and those are skipped.
         */
        private void handleRecyclerView(RecyclerView vg) {
            if (vg.getAdapter() == null) return;
            for (int i = 0; i < vg.getAdapter().getItemCount(); i++) {
                if (isEnded()) return;
                // item view
                RecyclerView.ViewHolder vh = vg.findViewHolderForAdapterPosition(i);
                if (vh == null) continue;
                // 继续递归
                consume(vh.itemView);
            }
        }

        private void handleListView(ListView vg) {
            // 注意：ListView需要遍历子View
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child == null) continue;
                // 继续递归
                consume(child);
            }
        }

        /**
         * 处理不是ViewGroup的View。
         *
         * @param v target view
         */
        protected abstract void handleNonGroupView(View v);

        @Override
        public void onTraverseBegin(View root) {
        }

        @Override
        public void onTraverseEnd(View root) {
        }
    }

    /**
     * 遍历View，并让其被消费。
     */
    public interface ViewConsumer {
        /**
         * @param v The view to be used.
         * @return 是否继续递归该View的子View
         */
        boolean consume(View v);

        /**
         * @return 是否结束遍历
         */
        boolean isEnded();

        /**
         * @param root can be null.
         */
        void onTraverseBegin(View root);

        /**
         * @param root can be null.
         */
        void onTraverseEnd(View root);
    }
}
