/*
 * Dialog for choosing a city from a two-level province and city list stored in the database
 * through PcasDao. newInstance stores the preselected city id. onCreate resolves the listener and
 * loads that city. onCreateDialog builds both lists, and populate then fills the provinces and
 * clicks the preselected city's province. A province click loads its children into the city list.
 * A city click reports that city, and a tap on the province title reports null; either one
 * dismisses the dialog.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.ui.zhug.NameZhUgAdapter;
import com.jalroza.rawanyol.ui.zhug.ZhUg;
import com.jalroza.rawanyol.common.Font;

import java.util.List;

public class CityDialogFragment extends DialogFragment implements View.OnClickListener {

  public static final String TAG = "CityDialogFragment";
  private static final String KEY_CITY_ID = "cityId";
  private PcasDao mPcasDao;
  private NameZhUgAdapter<Pcas> mProvinceAdapter;
  private NameZhUgAdapter<Pcas> mCityAdapter;
  private RecyclerView mProvincesView;
  private RecyclerView mCitysView;
  private Pcas mCity;
  /**
   * Set through setListener or newInstance, or else found in onCreate.
   */
  private Listener mListener;

  public void setListener(Listener listener) {
    mListener = listener;
  }

  /**
   * The listener given here lives only in the field, so after recreation onCreate falls back to
   * the parent fragment or activity.
   */
  public static CityDialogFragment newInstance(int cityId, Listener listener) {
    Bundle args = new Bundle();
    args.putInt(KEY_CITY_ID, cityId);
    CityDialogFragment fragment = new CityDialogFragment();
    fragment.setArguments(args);
    fragment.setListener(listener);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPcasDao = MapApplication.database().pcasDao();
    if (mListener == null) {
      // The parent fragment takes precedence over the activity.
      if (getParentFragment() instanceof Listener) {
        mListener = (Listener) getParentFragment();
      } else if (getActivity() instanceof Listener) {
        mListener = (Listener) getActivity();
      }
    }
    if (getArguments() != null) {
      setCityId(getArguments().getInt(KEY_CITY_ID));
    }
  }

  private void setCityId(int id) {
    // Queries again only when the id changes; an id of 0 or less clears the city to null.
    if (mCity == null || id != mCity.id) {
      mCity = null;
      if (id > 0) {
        mCity = mPcasDao.findById(id);
      }
    }
  }

  @Override
  public @NonNull
  Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    // Inflated without a parent, since the AlertDialog hosts the view.
    View rootView = inflater.inflate(R.layout.dialog_city, null, false);
    Font.get(getActivity()).setFontRecursive((ViewGroup) rootView);

    rootView.findViewById(R.id.province_title).setOnClickListener(this);

    mProvincesView = rootView.findViewById(R.id.provinces);
    mCitysView = rootView.findViewById(R.id.citys);

    // Both adapters must exist before populate, because the province click handler fills
    // mCityAdapter.
    setUpProvinces();
    setUpCitys();

    populate();

    return new AlertDialog.Builder(getActivity())
            .setTitle("")
            .setView(rootView)
            .create();
  }

  private void populate() {
    List<Pcas> provinces = mPcasDao.findProvinces();
    List<ZhUg<Pcas>> zhUgs = ZhUg.pcasConverter.from(provinces);
    mProvinceAdapter.updateItemList(zhUgs);
    if(mCity != null){
      // Marks the current city as selected before its list loads, then clicks its parent province,
      // which loads the cities. It stops at the first match; with no match the city list stays
      // empty.
      mCityAdapter.setSelectedItem(ZhUg.pcasConverter.from(mCity));
      for (int i = 0; i < mProvinceAdapter.getItemCount(); i++) {
        if (((Pcas) mProvinceAdapter.getItem(i).obj).id == mCity.parentId) {
          mProvinceAdapter.click(i);
          mProvincesView.scrollToPosition(i);
          return;
        }
      }
    }
  }

  private void setUpCitys() {
    mCityAdapter = new NameZhUgAdapter<>(R.color.white, R.color.text_color_black, R.color.white, R.color.red);
    mCityAdapter.setClickListener((name, ug) -> {
      // Picking a city reports it and closes the dialog.
      selected((Pcas) name.obj);
    });
    mCitysView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mCitysView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    mCitysView.setAdapter(mCityAdapter);
  }

  private void setUpProvinces() {
    mProvinceAdapter = new NameZhUgAdapter<>();
    mProvinceAdapter.setClickListener((obj, view) -> {
      // Each province click queries the children of that province's id and replaces the city list.
      List<Pcas> citys = mPcasDao.findByParent(((Pcas) obj.obj).id);
      List<ZhUg<Pcas>> zhUgs = ZhUg.pcasConverter.from(citys);
      mCityAdapter.updateItemList(zhUgs);
    });
    mProvincesView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mProvincesView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    mProvincesView.setAdapter(mProvinceAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.province_title: {
        // Tapping the province title reports null, meaning no city is chosen.
        selected(null);
        break;
      }
    }
  }

  /**
   * Stores the choice, notifies the listener if there is one, and always dismisses the dialog.
   */
  private void selected(Pcas city) {
    mCity = city;
    if (mListener != null) {
      mListener.onCitySelected(mCity);
    }
    dismiss();
  }

  public interface Listener {

    void onCitySelected(Pcas city);

  }
}
