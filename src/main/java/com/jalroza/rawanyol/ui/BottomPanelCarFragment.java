/*
 * Shows the driving-route plans from one route result as a horizontal list of selectable tabs,
 * plus a button that starts navigation. The result travels in the fragment arguments from
 * newInstance, is read back in onCreate, and is handed to PlanAdapter when the view is built.
 * Clicking a tab recolours it as active and asks the host activity to recenter the map. The host
 * activity is kept as a RouteActivityInterface and shared by the navigation button and the tab
 * listeners.
 */
package com.jalroza.rawanyol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.RouteActivityInterface;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.QuickAdapter;

public class BottomPanelCarFragment extends Fragment implements View.OnClickListener {
    private static final String ROUTE_RESULT = "routeResult";
    private DrivingRouteResult mRouteResult;
    private RouteActivityInterface mRouteActivityInterface;
    private RecyclerView mPlanList;
    private TextView mStartCarNavi;

    /**
     * Stores the result under ROUTE_RESULT so onCreate can read it back when the fragment is
     * created or recreated.
     */
    public static BottomPanelCarFragment newInstance(DrivingRouteResult result) {
        BottomPanelCarFragment fragment = new BottomPanelCarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ROUTE_RESULT, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRouteResult = getArguments().getParcelable(ROUTE_RESULT);
        }
        // The host activity must implement RouteActivityInterface, or this cast throws
        // ClassCastException.
        mRouteActivityInterface = (RouteActivityInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_car_route, container, false);
        mStartCarNavi = rootView.findViewById(R.id.startCarNavi);
        mStartCarNavi.setOnClickListener(this);
        mPlanList = rootView.findViewById(R.id.routePlans);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        // With reverse layout on a horizontal list, item 0 sits at the end edge, which is the
        // right side in a left-to-right layout.
        mPlanList.setLayoutManager(layoutManager);
        QuickAdapter adapter = new PlanAdapter();
        // Needs mRouteResult to be set, so the fragment must be built through newInstance with a
        // result.
        adapter.updateItemList(mRouteResult.getRouteLines());
        mPlanList.setAdapter(adapter);
        // The click is posted so that it runs after layout, when the view holder for position 0
        // exists; it fires the listener set in convert, which highlights plan 0 and recenters the
        // map.
        if (mPlanList.getAdapter().getItemCount() > 0) {
            // Select the first plan once the list has been laid out
            mPlanList.post(() -> ((QuickAdapter.VH)mPlanList.findViewHolderForAdapterPosition(0)).getConvertView().callOnClick());
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated views already exist when fonts are applied.
        Font.setFontRecursive(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startCarNavi) {
            // Passes true to the host's startNavi.
            mRouteActivityInterface.startNavi(true);
        }
    }

    private class PlanAdapter extends QuickAdapter<DrivingRouteLine> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_route_result_tab;
        }

        @Override
        public void convert(VH holder, final DrivingRouteLine item, final int position) {

            holder.setText(R.id.prefer, getTitle(position));
            holder.setText(com.baidu.navisdk.embed.R.id.distance, Util.getDistanceText(item.getDistance()));
            holder.setText(com.baidu.navisdk.embed.R.id.traffic_light, String.valueOf(item.getLightNum()));
            // The listener captures the position from bind time; clicking a tab marks that
            // position active, then recenters the map.
            holder.getConvertView().setOnClickListener(v -> {
                setActive(position);
                mRouteActivityInterface.recenterMap();
            });
        }

        private String getTitle(int position) {
            // Position 0 gives "1" followed by the fixed suffix, so the tab numbers start at one.
            return String.valueOf((position+1)) + "-لايىھە";
        }

        /**
         * Walks every adapter position, giving the active one the brand colour and the rest black.
         * Positions without an attached view holder return null and are skipped.
         */
        public void setActive(int activeIndex) {
            int color;
            for (int i = 0; i < getItemCount(); i++) {
                if (i == activeIndex) {
                    color = getResources().getColor(R.color.bootstrap_brand_primary);
                } else {
                    // Opaque black, with alpha 0xFF.
                    color = 0xFF000000;
                }
                VH holder = (VH) mPlanList.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    continue;
                }
                ((TextView) holder.getView(R.id.prefer)).setTextColor(color);
                ((TextView) holder.getView(androidx.media.R.id.time)).setTextColor(color);
                ((TextView) holder.getView(com.baidu.navisdk.embed.R.id.distance)).setTextColor(color);
                ((TextView) holder.getView(com.baidu.navisdk.embed.R.id.traffic_light)).setTextColor(color);
            }
        }
    }
}
