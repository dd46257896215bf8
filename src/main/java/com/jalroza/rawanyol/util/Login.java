package com.jalroza.rawanyol.util;

import android.content.Context;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.UserDao;

/**
 * 登录与注销工具
 */
public class Login {
    private static final String TAG = "Login";
    private static final long MAX_STAY_DURATION = 10 * 60 * 1000;// 10分钟

    public Uuid uuid;
    private static Login sThis;
    private static long sLastUpdate;

    /**
     * Always true until login() has refreshed sLastUpdate, because it starts at 0 and the gap then
     * far exceeds 10 minutes.
     */
    public static boolean isStayedTooLong() {
        return System.currentTimeMillis() - sLastUpdate > MAX_STAY_DURATION;
    }

    /**
     * 是否手动注销的
     * 手动注销的，会在本地数据库保存手机号，以及remote id为0
     */
    public boolean wasLoggedOutManually(Context context, Database database) {
        // uuid must be filled first, since isUserDbFromSameDevice compares against it and never
        // computes it.
        getUuid(context);
        return isUserDbFromSameDevice(database);
    }

    public static Login getInstance() {
        if (sThis == null) {
            sThis = new Login();
        }
        return sThis;
    }

    /**
     * 只能登录本地hash与本地数据库中的hash相同的账号
     * 不相同时，清理本地数据库中user的登录信息
     */
    public boolean autoLogin(MapApplication app) {
        UserDao dao = MapApplication.database().userDao();

        User user = dao.find();
        // uuid is computed even when no user row exists, so it is available after an early false
        // return.
        Uuid dbUuid = user == null? null: Uuid.from(user.device, user.hash);
        uuid = Uuid.getUuid(app, dbUuid);

        if (user == null) return false;

        // 登录判断
        if (uuid.equals(dbUuid)) {
            // user id 若大于0，表明登录状态
            if (user.remoteId> 0) app.user = user;
        } else {
            // 记录登录失败日志
            if (user.remoteId > 0) {
                ServerAPI.reportLoginError(app, user.tel, user.device, user.hash);
            }
            // 清理登录信息
            user.device = null;
            user.hash = 0;
            user.remoteId = 0;
            // 更新数据库
            dao.update(user);
        }

        return app.isLoggedIn();
    }

    public void login(MapApplication app, User user) {
        UserDao dao = MapApplication.database().userDao();

        // 更新数据库
        User dbUser = dao.find();
        // The table holds a single user: the first login inserts id 1, and later logins overwrite
        // that row's id. sLastUpdate is refreshed only on this update branch.
        if (dbUser != null) {
            user.id = dbUser.id;
            dao.update(user);
            sLastUpdate = System.currentTimeMillis();
        } else {
            user.id = 1;
            dao.insert(user);
        }

        // 更新app
        app.user = user;
    }

    public void logout(MapApplication app) {
        UserDao dao = MapApplication.database().userDao();

        // 更新数据库
        User user = dao.find();
        // A no-op unless logged in. The row and tel are kept with remoteId 0, which marks a manual
        // logout.
        if (user == null || user.remoteId <= 0) return;

        user.remoteId = 0;
        dao.update(user);

        // 更新app
        app.user = user;
    }

    public Uuid getUuid(Context context) {
        if (uuid == null) {
            uuid = Uuid.getUuid(context, null);
        }
        return uuid;
    }

    /**
     * 用户数据库所记录的hash和设备号，是否是同一台设备
     */
    public boolean isUserDbFromSameDevice(Database db) {
        // False when there is no row or its device and hash do not form a valid Uuid.
        boolean isUserDbFromSameDevice = false;

        User user = db.userDao().find();
        if (user != null) {
            Uuid dbUuid = Uuid.from(user.device, user.hash);
            if (dbUuid != null && dbUuid.isValid()) {
                isUserDbFromSameDevice = dbUuid.equals(uuid);
            }
        }

        return isUserDbFromSameDevice;
    }

    public interface ServerLoginResultListener {

        void serverLoginOk(User newUser);
        void serverLoginFailed();
    }
}
