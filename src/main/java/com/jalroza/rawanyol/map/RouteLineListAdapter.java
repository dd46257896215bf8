package com.jalroza.rawanyol.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.bd.TagFlowLayout;
import com.jalroza.rawanyol.ui.bd.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the transit routes found: per route its distance and time, and the lines it rides as tags
 * (TransitListItemFlowLayoutAdapter). Rows are built in code.
 */
public class RouteLineListAdapter extends BaseAdapter {
    public enum Type {
        TRANSIT_ROUTE
    }

    private final BaseCompatActivity mActivity;
    private final List<TransitRouteLine> mRouteLines;
    private final Type mType;

    public RouteLineListAdapter(BaseCompatActivity activity, List<TransitRouteLine> routeLines, Type type) {
        mActivity = activity;
        mRouteLines = routeLines;
        mType = type;
    }

    @Override
    public int getCount() {
        return mRouteLines == null ? 0 : mRouteLines.size();
    }

    @Override
    public Object getItem(int position) {
        return mRouteLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);

        TransitRouteLine line = mRouteLines.get(position);
        TextView summary = new TextView(context);
        summary.setText(Util.getDistanceText(line.getDistance()) + " " + Util.getTimeText(mActivity, line.getDuration()));
        Font.get(context).setFont(summary);
        row.addView(summary);

        List<TagInfo> tags = new ArrayList<>();
        for (TransitRouteLine.TransitStep step : line.getAllStep()) {
            VehicleInfo vehicleInfo = step.getVehicleInfo();
            if (vehicleInfo != null) {
                TagInfo tag = new TagInfo();
                tag.setTagType(step.getStepType().ordinal());
                tag.setTagDesc(vehicleInfo.getTitle());
                tags.add(tag);
            }
        }
        TagFlowLayout flow = new TagFlowLayout(context);
        flow.setAdapter(new TransitListItemFlowLayoutAdapter(context, tags));
        row.addView(flow);
        return row;
    }
}
