/*
 * Shows driving route plans between two points on the Baidu navigation SDK's map, lets the user
 * switch the route preference and the plan, and starts real or simulated guidance. newInstance
 * packs both endpoints into arguments, and onCreate rebuilds them. onCreateView attaches the SDK
 * map and builds the plan list and the preference buttons. onActivityCreated restores the saved
 * preference and calls routePlan. The SDK reports back through the main-thread handler, whose
 * message 1002 makes initData refill the plan adapter and auto-select the first plan. A preference
 * click updates the button highlight, saves the choice to default SharedPreferences and plans
 * again.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteResultManager;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.RouteActivityInterface;
import com.jalroza.rawanyol.ui.navi.CarGuideActivity;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.ThredUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarRouteFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = "CarRouteFragment";

  /**
   * Rebuilt from the arguments in onCreate; both are sent to route planning and to
   * CarGuideActivity.
   */
  private MapPoint mFrom, mTo;

  //请求参数
  private static final String FROM_UG = "fromUg";
  /**
   * Each endpoint is stored as two parcelable MapPoint.Data parts; onCreate passes the ZH part
   * first to the MapPoint constructor.
   */
  private static final String FROM_ZH = "fromZh";
  private static final String TO_UG = "toUg";
  private static final String TO_ZH = "toZh";

  /**
   * Key in the default SharedPreferences; it holds the preference value (not the button id), read
   * with a default of 1.
   */
  private static final String ROUTE_PREF = "routePref";

  /**
   * Set by casting the host activity in onActivityCreated, so a host that does not implement the
   * interface throws ClassCastException; routePlan notifies it at the start of each request.
   */
  private RouteActivityInterface mRouteActivityInterface;

  //各方案的路线坐标点
  private Bundle mRoutePoints = new Bundle();

  //总结信息
  private ArrayList<BNRoutePlanItem> mRoutePlanItems;
  /**
   * Created lazily by showRoute and reused, so each call removes the previous drawing first.
   */
  private DrivingRouteOverlay mDrivingOverlay;
  // UI
  private RecyclerView mPlanList;
  private TextView mStartCarNavi;
  /**
   * Created with the field so the SDK route-click listener set in onCreateView can already call
   * setActive.
   */
  private PlanAdapter mPlanAdapter = new PlanAdapter();
  /**
   * Button view id mapped to the preference value passed to routePlan; its keys are also the set
   * of preference buttons.
   */
  private HashMap<Integer, Integer> mRoutePrefIdPrefs;
  /**
   * Bound to the main looper so the SDK's planning results touch views on the UI thread; message
   * codes other than 1002 are ignored.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // route plan success
        case 1002:
          initData();
          if (MapApplication.isTablet()) {
            // On tablets the map is also refitted to both endpoints, after a delay.
            recenterMap();
          }
          if (mListener != null) {
            mListener.onRoutePlanSuccess();
          }
          break;
      }
    }
  };

  private Listener mListener;
  private HashMap<Integer, TextView> mRoutePrefIdButtons;
  /**
   * View id of the highlighted preference button; stays -1 until onActivityCreated resolves it.
   */
  private int mRoutePrefId = -1;

  public CarRouteFragment() {
    // Required empty public constructor
  }

  /**
   * Returns this for chaining; the listener lives only in the field, so a fragment the system
   * recreates has none until it is set again.
   */
  public CarRouteFragment setListener(Listener listener) {
    mListener = listener;
    return this;
  }

  private void showToast(String text, int duration) {
    // The cast throws if the host is not a BaseCompatActivity; the toast is skipped when the
    // fragment is detached.
    BaseCompatActivity activity = (BaseCompatActivity) getActivity();
    if (activity != null) {
      activity.showToast(text, duration);
    }
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment CarRouteFragment.
   */
  public static CarRouteFragment newInstance(MapPoint from, MapPoint to) {
    // Both points must be non-null, since their parts are read straight into the arguments.
    CarRouteFragment fragment = new CarRouteFragment();

    Bundle args = new Bundle();
    args.putParcelable(FROM_UG, from.getUg());
    args.putParcelable(FROM_ZH, from.getZh());
    args.putParcelable(TO_UG, to.getUg());
    args.putParcelable(TO_ZH, to.getZh());
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mFrom = new MapPoint((MapPoint.Data) getArguments().getParcelable(FROM_ZH), (MapPoint.Data) getArguments().getParcelable(FROM_UG));
      mTo = new MapPoint((MapPoint.Data) getArguments().getParcelable(TO_ZH), (MapPoint.Data) getArguments().getParcelable(TO_UG));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // Lets the SDK's route result manager set up before its map is attached and its listeners are
    // set.
    BaiduNaviManagerFactory.getRouteResultManager().onCreate(getActivity());

    View view = inflater.inflate(R.layout.fragment_car_route, container, false);

    ViewGroup mapContainer = view.findViewById(R.id.map_container);
    BaiduNaviManagerFactory.getMapManager().attach(mapContainer);

    mStartCarNavi = view.findViewById(R.id.startCarNavi);
    view.findViewById(R.id.startAnalogNavi).setOnClickListener(this);
    mStartCarNavi.setOnClickListener(this);
    // 设置改页面上下的边距
    BaiduNaviManagerFactory.getRouteResultSettingManager().setRouteMargin(100, 100, 100, 500);
    // 方案点击回调
    BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener(new IBNRouteResultManager.IRouteClickedListener() {
      @Override
      public void routeClicked(int routeIndex) {
        // A route tapped on the map is selected in the SDK and the matching list row is
        // highlighted; any exception, such as from an index without a row, is caught so the tap
        // cannot crash the screen.
        try {
          BaiduNaviManagerFactory.getRouteResultManager().selectRoute(routeIndex);
          mPlanAdapter.setActive(routeIndex);
        } catch (Exception e) {
        }
      }
    });
    mPlanList = view.findViewById(R.id.routePlans);
    LinearLayoutManager layoutManager;
    // Tablets get a vertical list; phones get a horizontal one where each item is forced to a
    // third of the list's width, e.g. 900 px gives 300 px rows, so three plans fit side by side.
    if (MapApplication.isTablet()) {
      layoutManager = new LinearLayoutManager(getActivity());
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    } else {
      layoutManager = new LinearLayoutManager(getActivity()) {
        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
          // set each item width third of list container width
          lp.width = getWidth() / 3;
          // Returning true accepts the params after the width override.
          return true;
        }
      };
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }
    // Reversed, so position 0 sits at the bottom of the vertical list or at the far end of the
    // horizontal one.
    layoutManager.setReverseLayout(true);

    mPlanList.setLayoutManager(layoutManager);
    mPlanList.setAdapter(mPlanAdapter);


    // 按钮 id -> 路线规划偏好
    mRoutePrefIdPrefs = new HashMap<>();
    mRoutePrefIdPrefs.put(R.id.route_pref_0_smart, 1);
    mRoutePrefIdPrefs.put(R.id.route_pref_1_nojam, 16);
    mRoutePrefIdPrefs.put(R.id.route_pref_2_fast, 256);
    mRoutePrefIdPrefs.put(R.id.route_pref_3_notoll, 8);
    mRoutePrefIdPrefs.put(R.id.route_pref_4_nohighway, 4);
    mRoutePrefIdPrefs.put(R.id.route_pref_5_highway, 512);

    mRoutePrefIdButtons = new HashMap<>();
    // The layout must contain every mapped id, or findViewById returns null and setting the
    // listener throws.
    for (Integer vid : mRoutePrefIdPrefs.keySet()) {
      TextView ptv = view.findViewById(vid);
      mRoutePrefIdButtons.put(vid, ptv);
      ptv.setOnClickListener(this);
    }


    // Fills the list from whatever result the SDK already holds, or empties it if none.
    initData();
    initListener();

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Font.setFontRecursive(this);
    mRouteActivityInterface = (RouteActivityInterface) getActivity();

    // Maps the saved value back to a button id by scanning the values. With nothing saved the
    // default 1 matches the smart button; a saved value no button has falls back to smart and is
    // overwritten.
    int pref = readRoutePref();
    for (Map.Entry<Integer, Integer> entry : mRoutePrefIdPrefs.entrySet()) {
      if (pref == entry.getValue()) {
        mRoutePrefId = entry.getKey();
        break;
      }
    }
    if (mRoutePrefId == -1) {
      mRoutePrefId = R.id.route_pref_0_smart;
      saveRoutePref(mRoutePrefIdPrefs.get(mRoutePrefId));
    }
    // Passing -1 as the last id skips resetting a previous button.
    setRoutePrefUI(-1, mRoutePrefId);
    // First plan request; its result arrives through the handler.
    routePlan();
  }

  @Override
  public void onResume() {
    super.onResume();
    BaiduNaviManagerFactory.getMapManager().onResume();
    BaiduNaviManagerFactory.getRouteResultManager().onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    BaiduNaviManagerFactory.getMapManager().onPause();
    BaiduNaviManagerFactory.getRouteResultManager().onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // 销毁导航
    IBNRouteResultManager manager = BaiduNaviManagerFactory.getRouteResultManager();

    if (null != manager) {
      manager.onDestroy();
    }
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    // Only the two navigation buttons are gated: unless the host marks the route free or the user
    // is VIP, the pay dialog opens instead of guidance.
    if ((i == R.id.startCarNavi || i == R.id.startAnalogNavi) && !isFreeRoute() && !MapApplication.getStatic().isVip()) {
      PayDialogFragment.showFor((AppCompatActivity) getActivity());
    } else {
      if (i == R.id.startCarNavi) {
        // Real guidance passes true plus the host's video flag; simulated guidance passes false.
        CarGuideActivity.start(getActivity(), mFrom, mTo, true, isVideo());
      } else if (i == R.id.startAnalogNavi) {
        CarGuideActivity.start(getActivity(), mFrom, mTo, false);
      } else {
        Integer pref = mRoutePrefIdPrefs.get(v.getId());
        // Clicking the already selected preference does nothing, so no replanning happens.
        if (pref != null && v.getId() != mRoutePrefId) {
          int last = mRoutePrefId;
          mRoutePrefId = v.getId();
          setRoutePrefUI(last, mRoutePrefId);
          saveRoutePref(pref);
          routePlan();
        }
      }
    }
  }

  private boolean isFreeRoute() {
    FragmentActivity activity = getActivity();
    // False whenever the host is not a RouteActivity.
    return activity instanceof RouteActivity && ((RouteActivity) activity).isFreeRoute();
  }

  private boolean isVideo() {
    FragmentActivity activity = getActivity();
    return activity instanceof RouteActivity && ((RouteActivity) activity).isVideo();
  }

  private void initData() {
    //设置途径点上限
    BaiduNaviManagerFactory.getCommonSettingManager().setViaPointCount(16);
    ArrayList<BNRoutePlanItem> planList = new ArrayList<>();
    // The SDK bundle holds plan summaries under "info_tab" and per-plan point lists under
    // "info_route_point", keyed by plan index as a string; a null bundle leaves the list empty.
    Bundle bundle = BaiduNaviManagerFactory.getRouteResultManager().getRouteInfo();
    if (bundle == null) {
      mPlanAdapter.updateItemList(planList);
      return;
    }
    mRoutePlanItems = bundle.getParcelableArrayList("info_tab");
    mRoutePoints = bundle.getBundle("info_route_point");
    if (mRoutePlanItems != null) {
      planList.addAll(mRoutePlanItems);
    }
    mPlanAdapter.updateItemList(planList);
    // Posted so the click runs after the RecyclerView lays out the new rows; clicking row 0
    // selects the first plan exactly as a tap would, including onPlanClicked(0). If that row is
    // not bound yet, nothing is selected.
    mPlanList.post(() -> {
      RecyclerView.ViewHolder holder = mPlanList.findViewHolderForAdapterPosition(0);
      if (holder != null) {
        ((QuickAdapter.VH) holder).getConvertView().callOnClick();
      }
    });
  }

  private void initListener() {
    BaiduNaviManagerFactory.getRouteResultManager().setCalcRouteByViaListener(new IBNRouteResultManager.ICalcRouteByViaListener() {

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess() {
      }

      @Override
      public void onFailed(int errorCode) {
      }
    });
  }

  private void routePlan() {
    // Unboxes the mapped value, so mRoutePrefId must already be a button id; this and
    // mRouteActivityInterface are both set in onActivityCreated before the first call.
    int routePlanMode = mRoutePrefIdPrefs.get(mRoutePrefId);
    mRouteActivityInterface.onRoutePlan();
    List<BNRoutePlanNode> list = new ArrayList<>();
    list.add(BDConverter.toBNRoutePlanNode(mFrom));
    list.add(BDConverter.toBNRoutePlanNode(mTo));
    // A running cruise is stopped before a new plan is requested.
    if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
      BaiduNaviManagerFactory.getCruiserManager().stopCruise();
    }
    // Plans only from start to end, with the handler receiving the result messages.
    BaiduNaviManagerFactory.getRoutePlanManager().routePlan(list, routePlanMode, null, handler);
  }

  /**
   * One row per plan summary; a row tap also drives the SDK's route selection.
   */
  private class PlanAdapter extends QuickAdapter<BNRoutePlanItem> {

    @Override
    public int getItemLayoutId(int viewType) {
      return R.layout.item_route_result_tab;
    }

    @Override
    public void convert(VH holder, BNRoutePlanItem item, int position) {
      holder.setText(R.id.prefer, getTitle(position));
      holder.setText(R.id.time, Util.getTimeText(getActivity(), (int) item.getPassTime()));
      holder.setText(R.id.distance, Util.getDistanceText(item.getLength()));
      holder.setText(R.id.traffic_light, String.valueOf(item.getLights()));
      // The toll is shown only when positive, e.g. 15 gives "¥15"; otherwise the field is blank.
      holder.setText(R.id.toll, item.getToll() > 0 ? "¥" + item.getToll() : "");
      // Highlights the row, selects the same index in the SDK, zooms to the full route, then
      // informs the listener.
      holder.getConvertView().setOnClickListener(v -> {
        setActive(position);
        BaiduNaviManagerFactory.getRouteResultManager().selectRoute(position);
        BaiduNaviManagerFactory.getRouteResultManager().fullView();
        if (mListener != null) {
          mListener.onPlanClicked(position);
        }
      });
    }

    private String getTitle(int position) {
      // Position 0 gives "1-" followed by the plan string.
      return position + 1 + "-" + getString(R.string.plan_);
    }

    public void setActive(int position) {
      // Colors the chosen row with the brand color and the others gray, touching the four text
      // fields of each row.
      for (int i = 0; i < getItemCount(); i++) {
        final int color;
        if (i == position) {
          color = getResources().getColor(R.color.bootstrap_brand_primary);
        } else {
          color = Color.GRAY;
        }

        // Rows that are not laid out have no holder and are skipped.
        VH holder = (VH) mPlanList.findViewHolderForAdapterPosition(i);
        if (holder == null) {
          continue;
        }
        ((TextView) holder.getView(R.id.prefer)).setTextColor(color);
        ((TextView) holder.getView(R.id.time)).setTextColor(color);
        ((TextView) holder.getView(R.id.distance)).setTextColor(color);
        ((TextView) holder.getView(R.id.traffic_light)).setTextColor(color);
      }
    }
  }

  private void setRoutePrefUI(int last, int current) {
    // A last id of -1 means there is no previous button to reset.
    if (last > -1) {
      TextView lastView = mRoutePrefIdButtons.get(last);
      if (lastView != null) {
        lastView.setBackground(getResources().getDrawable(R.drawable.rounded));
        lastView.setTextColor(Color.BLACK);
      }
    }
    // The current button gets the blue background and white text; a reset one gets the plain
    // background and black text.
    TextView currentView = mRoutePrefIdButtons.get(current);
    if (currentView != null) {
      currentView.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
      currentView.setTextColor(Color.WHITE);
    }
  }

  private int readRoutePref() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    return sharedPreferences.getInt(ROUTE_PREF, 1);
  }

  public void saveRoutePref(int pref) {
    Context context = getContext();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(ROUTE_PREF, pref);
    // commit writes synchronously, so readRoutePref sees the new value at once.
    editor.commit();
  }

  private void recenterMap() {
    // After 500 ms, centers and zooms the map so both endpoints fit.
    ThredUtil.delayOnUiTread(getActivity(), () -> BDConverter.centerAndFit(getBaiduMap(), mFrom, mTo), 500L);
  }

  /**
   * Draws plan index as an overlay from the stored route points, after clearing the previous
   * overlay.
   */
  private void showRoute(int index) {
    if (mDrivingOverlay == null) {
      mDrivingOverlay = new DrivingRouteOverlay(getBaiduMap());
    }
    mDrivingOverlay.removeFromMap();
    if (mRoutePoints != null) {
      // The list is looked up under the plan index as a string, e.g. "0" for the first plan.
      ArrayList<LatLng> pointList = mRoutePoints.getParcelableArrayList(String.valueOf(index));
      DrivingRouteLine routeLine = new DrivingRouteLine();
      ArrayList<RouteNode> routeNodes = new ArrayList<>();
      for (LatLng latLng : pointList) {
        RouteNode node = new RouteNode();
        node.setLocation(latLng);
        routeNodes.add(node);
      }
      routeLine.setWayPoints(routeNodes);
      mDrivingOverlay.setData(routeLine);
      mDrivingOverlay.addToMap();
    }
  }

  private BaiduMap getBaiduMap() {
    return BaiduNaviManagerFactory.getMapManager().getMapView().getMap();
  }

  /**
   * Callbacks for the host: a plan request, a plan row click, and a successful plan.
   */
  public interface Listener {

    void onRoutePlan();

    void onPlanClicked(int index);

    void onRoutePlanSuccess();
  }
}
