/*
 * Application subclass that stores itself as a static instance in onCreate, then opens the local
 * database, registers icon sets and configures the OkGo HTTP client. The database helper is a
 * static field shared by the database methods: initDatabase, getDatabase, closeDatabase and
 * prepareDb create it lazily or null it. Callers get null rather than an exception when the
 * database is not READY. The class also keeps session state: both logged-in users, the last known
 * location, the isUg flag, and whether navigation TTS is wired up. Baidu map and navigation setup
 * is static and must be called separately through initBaiduSdk.
 */
package com.jalroza.rawanyol;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.RaUser;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.data.DbHelper;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.util.EmptyBaiduTTS;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.QuickLatLon;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;

import java.io.File;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MapApplication extends com.jalroza.rawanyol.assistant.MyApplication {
    public static final String TAG = MapApplication.class.getSimpleName();
    /**
     * Also names the navigation SDK folder and, with slashes and dots removed, the database file.
     */
    public static final String APP_FOLDER_NAME = "rawanyol";


    /**
     * Package name plus a trailing dot, for example "com.jalroza.rawanyol.".
     */
    public final static String EXT_ = MapApplication.class.getPackage().getName() + ".";
    /**
     * Null until a logged-in user is assigned; isDev, isLoggedIn and isVip all treat null as not
     * logged in.
     */
    public User user = null;
    public RaUser raUser;
    public boolean shouldCenterMap;

    /**
     * Set only after SimpleBaiduTTS reports itself initialized and has been handed to the
     * navigation TTS manager; cleared by clearTts and release.
     */
    private boolean mIsTtsInitialized;
    private boolean mIsUg;
    private MapPoint mMyLocation;

    /**
     * Assigned in onCreate, so getStatic returns null before then, and static helpers that
     * dereference it would fail.
     */
    private static MapApplication sThis;
    /**
     * Static, so it outlives any Activity; null means not yet opened, or dropped by closeDatabase.
     */
    private static DbHelper sDbHelper;


    public static MapApplication getStatic() {
        return sThis;
    }

    public static boolean isDev() {
        return getStatic().user != null && getStatic().user.isDeveloper();
    }

    public static boolean isTablet() {
        // Reads a boolean resource, so the answer follows the resource qualifiers chosen for the
        // current configuration.
        return getStatic().getResources().getBoolean(R.bool.isTablet);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes each new configuration through LocaleUtils so the app's locale handling runs
        // again after every change.
        LocaleUtils.updateConfig(this, null, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything reached from the following steps can already find the instance
        // through getStatic.
        sThis = this;

        initDatabase();

        TypefaceProvider.registerDefaultIconSets();

        initOkGo();
    }

    public static void initBaiduSdk(Context context) {
        initBaiduSdk(context, true);
    }

    /**
     * The privacy agreements are declared before SDKInitializer.initialize, and the coordinate
     * type is set right after it, so map coordinates are handled as GCJ02; navigation is set up
     * only when initNavi is true.
     */
    public static void initBaiduSdk(Context context, Boolean initNavi) {
        // 设置是否同意SDK协议
        LocationClient.setAgreePrivacy(true);
        // 地图和检索模块都需要声明隐私政策并获得用户同意才可以使用，否则无法正常使用地图和检索功能
        SDKInitializer.setAgreePrivacy(context, true);
        // 在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(context);
        // 设置使用国测局坐标
        SDKInitializer.setCoordType(CoordType.GCJ02);
        if (initNavi) {
            initNavi(context);
        }
    }

    /**
     * Creates and opens the helper once; later calls return at once while sDbHelper is non-null.
     * If the opened database is READY but isDbNotOld reports false, it is closed again while the
     * helper object is kept, so a later initDatabase will not reopen it.
     */
    public synchronized void initDatabase() {
        if (sDbHelper != null)
            return;

        sDbHelper = new DbHelper();
        sDbHelper.open(getApplicationContext(), getDbName());

        if (sDbHelper.getState() == DbHelper.State.READY && !sDbHelper.isDbNotOld())
            sDbHelper.closeDbIfOpen();
    }

    private String getDbName() {
        // Strips slashes and dots so the folder name works as a plain file name; "rawanyol" has
        // neither and stays unchanged.
        return APP_FOLDER_NAME.replaceAll("[/\\.]", "");
    }

    public void deleteDb() {
        // Closing first releases and nulls the helper, so the file is not deleted while open and
        // the next initDatabase starts over.
        closeDatabase();
        deleteDatabase(getDbName());
    }

    public boolean isDbReady() {
        // Opens the helper lazily; false means the helper is absent or in any state other than
        // READY, including one closed for being old.
        initDatabase();
        return sDbHelper != null && sDbHelper.getState() == DbHelper.State.READY;
    }

    public String getCounts() {
        // Called only for its side effect of opening the database if needed.
        isDbReady();
        String result = "";
        Database database = getDatabase();
        // Empty string, not null, when no database is available.
        if (database == null)
            return result;

        // Each count goes on its own line, so the result starts with a newline, e.g. "\ndict:
        // 12\npathline:    3...".
        result += "\ndict:    " + database.dictDao().count();
        result += "\npathline:    " + database.pathlineDao().count();
        result += "\npcas:    " + database.pcasDao().count();
        result += "\npinyin:    " + database.pinyinDao().count();
        result += "\npoi:    " + database.poiDao().count();
        result += "\nbaidupoi:    " + database.baidupoiDao().count();
        result += "\nvideo:    " + database.videoDao().count();

        return result;
    }

    /**
     * Locks on the class, while getDatabase locks the instance, so the two do not share a monitor.
     */
    public static synchronized Database database() {
        return getStatic().getDatabase();
    }

    /**
     * Returns null instead of throwing when the helper is missing or not READY; callers must
     * handle null.
     */
    private synchronized Database getDatabase() {
        if (sDbHelper == null)
            return null;

        if (sDbHelper.getState() != DbHelper.State.READY)
            return null;

        return sDbHelper.getDb();
    }

    private synchronized void closeDatabase() {
        if (sDbHelper == null)
            return;

        DbHelper.State state = sDbHelper.getState();
        // Closes before dropping the reference so no open database is left behind once sDbHelper
        // is null.
        sDbHelper.closeDbIfOpen();

        sDbHelper = null;
    }

    /**
     * Makes sure a helper exists, then lets it prepare the database from the given file under the
     * same name that initDatabase and deleteDb use.
     */
    public synchronized Database prepareDb(File file) {
        if (sDbHelper == null)
            initDatabase();

        return sDbHelper.prepareDb(getApplicationContext(), getDbName(), file);
    }

    private static void initNavi(Context context) {
        // Skips a second initialization of the navigation manager, so the method can be called
        // repeatedly.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }
        // 初始化导航SDK
        IBaiduNaviManager.INaviInitListener mInitListener = new IBaiduNaviManager.INaviInitListener() {

            @Override
            public void onAuthResult(int status, String msg) {
                // Only a failed key check is logged; a zero status and the other callbacks are
                // ignored.
                if (0 != status) {
                    String result = "key校验失败, " + msg;
                    Log.e(TAG, result);
                }
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initSuccess() {
            }

            @Override
            public void initFailed(int e) {
            }
        };

        // Uses the app's external files directory as the SDK storage root, with APP_FOLDER_NAME as
        // its folder.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context,
                context.getExternalFilesDir(null).getPath(),
                APP_FOLDER_NAME,
                mInitListener);
    }

    public void initTTS() {
        // Repeat calls do nothing once the TTS engine is wired into navigation.
        if (mIsTtsInitialized) {
            return;
        }

        SimpleBaiduTTS instance = SimpleBaiduTTS.getInstance(getApplicationContext());

        // If the engine is not ready yet, the flag stays false, so a later call tries again.
        if (instance.hasInitialized()) {
            mIsTtsInitialized = true;
            BaiduNaviManagerFactory.getTTSManager().initTTS(instance);
        }
    }

    public boolean isTtsInitialized() {
        return mIsTtsInitialized;
    }

    public void clearTts() {
        if (!mIsTtsInitialized) {
            return;
        }

        // Hands navigation a silent EmptyBaiduTTS in place of the real engine before resetting the
        // flag.
        BaiduNaviManagerFactory.getTTSManager().initTTS(EmptyBaiduTTS.getInstance(getApplicationContext()));
        mIsTtsInitialized = false;
    }

    public void unInitTts() {
        // Navigation is switched away from SimpleBaiduTTS before that singleton is cleared.
        clearTts();
        SimpleBaiduTTS.clearInstance();
    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //logging
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // Print level NONE keeps the interceptor in the chain but makes it print nothing; the
        // color level is only the log level it would use.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.SEVERE);
        builder.addInterceptor(loggingInterceptor);

        // Registers the client globally for OkGo and allows one retry per failed request.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(1);
    }

    public boolean isLoggedIn() {
        // Counts as logged in only with a positive server id; 0 or a negative value means not
        // registered.
        return user != null && user.remoteId > 0;
    }

    public boolean isRaLoggedIn() {
        // Requires a RaUser with no uuid error and a positive server id, as stored by
        // RaUser.login.
        if (raUser == null) {
            return false;
        }
        if (raUser.hasError()) {
            return false;
        }
        return raUser.remoteId > 0;
    }

    public void setMyLocation(MapPoint myLocation) {
        mMyLocation = myLocation;
    }

    public MapPoint getMyLocation() {
        return mMyLocation;
    }

    public MapPoint.Data getLocationZh() {
        // Null when there is no location or it has no Zh data.
        if (mMyLocation == null || mMyLocation.getZh() == null) {
            return null;
        }

        return mMyLocation.getZh();
    }

    public int getCityId() {
        // 0 stands for unknown when no Zh location exists.
        return getLocationZh() == null ? 0 : getLocationZh().getCityId();
    }

    public int getAreaId() {
        // Also 0 when the location, its Zh data or its area is missing.
        return mMyLocation == null || mMyLocation.getZh() == null || mMyLocation.getZh().getArea() == null ? 0 : mMyLocation.getZh().getArea().id;
    }

    public void setUg(boolean isUg) {
        mIsUg = isUg;
    }

    public boolean isUg() {
        return mIsUg;
    }

    public void release() {
        closeDatabase();
        mIsTtsInitialized = false;

        // Ends the whole process after cleanup, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }

    public void retrieveVip() {
        // The lambda's user is the server result and shadows the field, which this.user names; the
        // field is updated in place, not replaced, when the server returns a user.
        ServerAPI.getVipInfo(user -> {
            if (user != null) {
                this.user.setVipAndState(user);
            }
        });
    }

    public void quickLatLon(QuickLatLon.Listener listener) {
        // Fetches anew only when isPermitted is set and either no longitude is cached (0) or the
        // cached fix is old; otherwise a cached positive longitude is delivered at once. Example:
        // permitted, lon 87.6 and recent goes to the second branch and calls onSuccess
        // immediately; lon 0 without permission calls nothing.
        if (QuickLatLon.instance.isPermitted && (QuickLatLon.instance.lon == 0 || QuickLatLon.instance.isLongAgo())) {
            if (listener != null) {
                // A null listener leaves any previously set listener in place.
                QuickLatLon.instance.setListener(listener);
            }

            QuickLatLon.instance.retrieveLatLon(this);
        } else if (listener != null && QuickLatLon.instance.lon > 0) {
            listener.onSuccess(QuickLatLon.instance);
        }
    }

    public boolean isVip() {
        // Any non-empty vipUntil counts; the value is not compared with the current time.
        return user != null && !TextUtils.isEmpty(user.vipUntil);
    }
}
