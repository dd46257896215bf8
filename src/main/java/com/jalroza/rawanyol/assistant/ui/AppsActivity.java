package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;

import java.util.HashMap;

public class AppsActivity extends BaseCompatActivity implements View.OnClickListener, AppsFragment.AppsInterface {
    private HashMap<String, PackageInfo> mOurApps;
    private EditText mPName;
    private TextView mPInfo;
    private TextView mRawanYolLabel;
    private TextView mRawanYolVn;
    private TextView mRawanYolWxLabel;
    private TextView mRawanYolWxVn;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAppsFragment();
        findViewById(R.id.find).setOnClickListener(this);
        mPName = findViewById(R.id.p_name);
        mPInfo = findViewById(R.id.p_info);
    }


    private void loadAppsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.apps_container, AppsFragment.newInstance(null, null), AppsFragment.TAG)
                .commit();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find) {
            String pName = mPName.getText().toString().trim();
            if (TextUtils.isEmpty(pName)) {
                mPInfo.setText(R.string.enter_package_name);
                return;
            }
            PackageInfo packageInfo = AppUtil.getPackage(this, pName);
            if (packageInfo == null) {
                mPInfo.setText(R.string.not_installed);
            } else {
                mPInfo.setText(packageInfo.packageName + "\n" + packageInfo.applicationInfo.loadLabel(getPackageManager()) + "\n" + packageInfo.versionName);
            }
        }
    }


    @Override
    public void onGotApps(HashMap<String, PackageInfo> packageInfos) {
        mOurApps = packageInfos;
    }


    @Override
    public void onRawanYolClicked() {
        boolean isAlreadyInstalled = isAlreadyInstalled();
        if (MyApplication.getStatic().isUg() && !isAlreadyInstalled) {
            if (PermissionActivity.getCheckResponse() == null) {
                PermissionActivity.start(this);
            } else if (AppUtil.isStorageGranted(this)) {
                DownActivity.start(this, PermissionActivity.getCheckResponse());
            } else {
                showToast(getString(R.string.grant_writing_files));
            }
        } else {
            if (isAlreadyInstalled) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.jalroza.rawanyol");
                if (intent == null) {
                    showToast("RawanYol يوق");
                } else {
                    startActivity(intent);
                }
            }
        }
    }


    private boolean isAlreadyInstalled() {
        if (mOurApps == null) {
            return false;
        }
        Check checkResponse = PermissionActivity.getCheckResponse();
        if (checkResponse == null) {
            // In Ug the row runs the device check first, which also compares the versions.
            return !MyApplication.getStatic().isUg() && mOurApps.get("com.jalroza.rawanyol") != null;
        }
        PackageInfo pi = mOurApps.get("com.jalroza.rawanyol");
        if (pi == null) {
            return false;
        }
        int serverVc = checkResponse == null || checkResponse.apk == null ? 0 : checkResponse.apk.vc;
        return pi.versionCode >= serverVc;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_apps;
    }
}
