/*
 * Collects a one-time snapshot of device and app state when constructed: screen size and density,
 * the stored latest record, the user both in memory and from the database, counts, version code
 * and name, CPU ABIs and 64-bit flag, and the channel value.
 */
package com.jalroza.rawanyol.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.server.Api;

public class DebugInfo {
    public final int width;
    public final int height;
    public final float density;
    public Latest latest;
    public User user, userDb;
    public String DB_TIME = "2023-09-14 12:37:00";
    public String counts;
    public int v;
    public String vn;
    public String cnl;
    public String[] abis;
    public boolean is64;

    public DebugInfo(BaseCompatActivity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        latest = MapApplication.database().latestDao().find();
        user = MapApplication.getStatic().user;
        userDb = MapApplication.database().userDao().find();
        counts =  MapApplication.getStatic().getCounts();
        v = AppUtil.getVersionCode(activity);
        vn = AppUtil.getVersionName(activity);
        // `SUPPORTED_ABIS` exists from API 21. Older devices fall back to the primary and
        // secondary ABI fields, and the second of these may be empty.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            abis = Build.SUPPORTED_ABIS;
        else
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        is64 = AppUtil.isCpu64();
        cnl = Api.getCNL();
    }
}
