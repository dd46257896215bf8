package com.jalroza.rawanyol.assistant.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.Font;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AppsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AppsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = AppsFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mRawanYolLabel;
    private TextView mRawanYolVn;
    private TextView mRawanYolWxLabel;
    private TextView mRawanYolWxVn;
    private TextView mRawanYolALabel;
    private TextView mRawanYolAVn;

    private String mParam1;
    private String mParam2;

    public AppsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AppsFragment.
     */

    public static AppsFragment newInstance(String param1, String param2) {
        AppsFragment fragment = new AppsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        view.findViewById(R.id.rawanyol).setOnClickListener(this);

        mRawanYolLabel = view.findViewById(R.id.rawanyol_label);
        mRawanYolVn = view.findViewById(R.id.rawanyol_vn);
        mRawanYolWxLabel = view.findViewById(R.id.rawanyolwx_label);
        mRawanYolWxVn = view.findViewById(R.id.rawanyolwx_vn);
        mRawanYolALabel = view.findViewById(R.id.rawanyola_label);
        mRawanYolAVn = view.findViewById(R.id.rawanyola_vn);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Font.setFontRecursive(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        readOurPackages();
    }


    private void readOurPackages() {
        HashMap<String, PackageInfo> packageInfos = new HashMap<>();
        FragmentActivity activity = getActivity();
        checkPackage(packageInfos, "com.jalroza.rawanyol", mRawanYolLabel, mRawanYolVn);
        checkPackage(packageInfos, "com.sogou.map.android.maps", mRawanYolWxLabel, mRawanYolWxVn);
        checkPackage(packageInfos, "com.jalroza.rawanyol.assistant", mRawanYolALabel, mRawanYolAVn);

        if (activity instanceof AppsInterface) {
            ((AppsInterface) activity).onGotApps(packageInfos);
        }
    }


    private void checkPackage(HashMap<String, PackageInfo> packageInfos, String packageName, TextView label, TextView vn) {
        FragmentActivity activity = getActivity();
        PackageManager pm = activity.getPackageManager();
        PackageInfo packageInfo = AppUtil.getPackage(activity, packageName);
        packageInfos.put(packageName, packageInfo);
        if (packageInfo == null) {
            label.setText(R.string.not_installed);
            vn.setText("-");
        } else {
            CharSequence lable = packageInfo.applicationInfo.loadLabel(pm);
            label.setText(lable);
            vn.setText(packageInfo.versionName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rawanyol) {
            FragmentActivity activity = getActivity();
            if (activity instanceof AppsInterface) {
                ((AppsInterface) activity).onRawanYolClicked();
            }
        }
    }

    public interface AppsInterface {
        void onGotApps(HashMap<String, PackageInfo> packageInfos);

        void onRawanYolClicked();
    }
}
