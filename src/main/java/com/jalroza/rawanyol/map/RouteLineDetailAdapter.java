/*
 * Fills a list with the steps of a planned route, one row per step, showing a Uyghur line above
 * the Chinese text. getView reuses rows through a ViewHolder and always makes the first row the
 * user's location and the last row the end point. Rows in between are filled from transit steps
 * only when the type is 1. The Uyghur line is hidden when the app is not in Uyghur mode.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.translator.BusInstructionTranslator;

import java.util.List;

public class RouteLineDetailAdapter extends BaseAdapter {
    private List<? extends RouteStep> mRouteSteps;
    private LayoutInflater mLayoutInflater;
    /**
     * Only the value 1 fills middle rows from transit steps; with any other value those rows get
     * just their divider.
     */
    private int mType;
    public RouteLineDetailAdapter(Context context, List<? extends RouteStep> routeSteps, int type)
    {
        mRouteSteps = routeSteps;
        mLayoutInflater = LayoutInflater.from(context);
        mType = type;

    }
    @Override
    public int getCount() {
        return mRouteSteps.size();
    }

    /**
     * Returns the position, not the step at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (mRouteSteps == null) return null;
        View v = view;
        ViewHolder holder;

        // Fonts are applied and views looked up only when a row is inflated; a recycled row gets
        // its holder back from the view tag.
        if(v == null){
            v = mLayoutInflater.inflate(R.layout.routeplan_detail_item, null);
            Font.get(v.getContext()).setFontRecursive((ViewGroup) v);
            holder = new ViewHolder();
            holder.iv_tips = v.findViewById(R.id.route_detail_iv_tips);
            holder.tv_desc = v.findViewById(R.id.route_detail_tv_desc);
            holder.tv_desc_zh = v.findViewById(R.id.route_detail_tv_desc_zh);
            holder.devide_line = v.findViewById(R.id.devide_line);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (!isUg()) {
            holder.tv_desc.setVisibility(View.INVISIBLE);
        }
        // The first and last rows ignore the step data at their positions; in a one-step list,
        // position 0 takes the start branch.
        if (position == 0) {
            holder.iv_tips.setImageResource(R.drawable.route_detail_start);
            holder.tv_desc.setText(R.string.my_location);
            holder.tv_desc_zh.setText(LocaleUtils.getZhString(R.string.my_location));
            holder.devide_line.setVisibility(View.VISIBLE);
            return v;
        }
        if (position == (mRouteSteps.size() - 1)) {
            holder.iv_tips.setImageResource(R.drawable.route_detail_end);
            holder.tv_desc.setText(R.string.end_point);
            holder.tv_desc_zh.setText(LocaleUtils.getZhString(R.string.end_point));
            holder.devide_line.setVisibility(View.GONE);
            return v;
        }
        holder.devide_line.setVisibility(View.VISIBLE);
        if (mType == 1) updateTransitItem(position, holder);
        return v;
    }

    private void updateTransitItem(int position, ViewHolder holder) {
        if (mRouteSteps == null || position >= mRouteSteps.size()) return;
        // When mType is 1 the elements must be TransitStep, or the cast throws ClassCastException;
        // a step type other than these three keeps the icon from the row's earlier use.
        TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep)mRouteSteps.get(position);
        TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
        switch (stepType) {
            case BUSLINE:
                holder.iv_tips.setImageResource(R.drawable.icon_busline);
                break;
            case SUBWAY:
                holder.iv_tips.setImageResource(R.drawable.icon_subway);
                break;
            case WAKLING:
                holder.iv_tips.setImageResource(R.drawable.icon_walk);
                break;
        }
        // The Uyghur line is a translation of the Chinese instructions made by
        // BusInstructionTranslator using the step type; the Chinese line shows the instructions
        // unchanged.
        holder.tv_desc.setText(translateInstructions(step.getInstructions(), step.getStepType()));
        holder.tv_desc_zh.setText(step.getInstructions());
    }

    private String translateInstructions(String zhInstructions, TransitRouteLine.TransitStep.TransitRouteStepType stepType) {
        return new BusInstructionTranslator(zhInstructions, stepType).translate(mLayoutInflater.getContext());
    }

    private boolean isUg() {
        return MapApplication.getStatic().isUg();
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById.
     */
    private static class ViewHolder
    {
        private ImageView iv_tips;
        private TextView tv_desc;
        private TextView tv_desc_zh;
        private View devide_line;
    }
}
