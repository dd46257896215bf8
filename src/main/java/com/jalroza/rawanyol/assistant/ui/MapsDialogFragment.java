/*
 * Shows a dialog with a place's title and optional address, plus two buttons that pass the place
 * to external map apps through AppUtil. Callers go through newInstance or showFor, which store the
 * values in the fragment's arguments bundle. onCreate reads them back into fields, so they are
 * restored when the system recreates the fragment. onCreateDialog builds the view from those
 * fields, and onClick launches the chosen app and then dismisses the dialog.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.Font;

public class MapsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "MapsDialogFragment";
    private double mLon, mLat;
    private String mTitle, mAddress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to have been set by newInstance. A missing coordinate key
        // reads as 0.0.
        Bundle args = getArguments();
        mTitle = args.getString(KEY_TITLE);
        mAddress = args.getString(KEY_ADDRESS);
        mLon = args.getDouble(KEY_LON);
        mLat = args.getDouble(KEY_LAT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The layout is inflated with no parent and is not attached, because the AlertDialog
        // supplies its own container through setView.
        final View customView = layoutInflater.inflate(R.layout.ra_dialog_maps, null,false);
        // Fonts are applied to the whole inflated tree before its texts are filled in.
        Font.get(getActivity()).setFontRecursive((ViewGroup) customView);
        ((TextView) customView.findViewById(R.id.title)).setText(mTitle);
        // When the address is null, the address view keeps whatever text the layout gives it.
        if (mAddress != null) {
            ((TextView) customView.findViewById(R.id.address)).setText(mAddress);
        }
        customView.findViewById(R.id.baidumap).setOnClickListener(this);
        customView.findViewById(R.id.amap).setOnClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(customView)
                .create();
        this.setCancelable(true);
        return dialog;
    }

    public static MapsDialogFragment newInstance(String title, double lon, double lat, String address) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putDouble(KEY_LON, lon);
        args.putDouble(KEY_LAT, lat);
        args.putString(KEY_ADDRESS, address);
        MapsDialogFragment fragment = new MapsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showFor(AppCompatActivity activity, String title, double lon, double lat, String address) {
        newInstance(title,lon,lat,address).show(activity.getSupportFragmentManager(),TAG);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.baidumap) {
            // The Baidu launcher also receives the address, while the Amap launcher gets only the
            // title. Both take latitude before longitude, which is the reverse of newInstance.
            AppUtil.launchBaiduMap(getActivity(),mLat,mLon,mTitle,mAddress);
        } else if (id == R.id.amap) {
            AppUtil.launchAmap(getActivity(),mLat,mLon,mTitle);
        }
        // The dialog is dismissed after either button. Only these two views have this listener.
        this.dismiss();
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_LON = "lon";
    public static final String KEY_LAT = "lat";
    public static final String KEY_ADDRESS = "address";
}
