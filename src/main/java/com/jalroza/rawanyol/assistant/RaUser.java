/*
 * Device-based login: RaUser.login builds an identity from the stored Uuid and, when no server id
 * is known, posts it to the login endpoint. A reply carrying a positive id re-enters login with
 * that id, which stores a new RaUser in MapApplication.raUser and reports NO_ERROR. Results reach
 * the optional callback through result, asynchronously on the network and uuid-error paths, while
 * login itself returns at once.
 */
package com.jalroza.rawanyol.assistant;

import android.content.Context;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.common.GeneralResponse;
import com.jalroza.rawanyol.common.JsonCallback;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.common.Util;
import com.jalroza.rawanyol.util.Uuid;

public class RaUser {

    /**
     * Positive only after the server has assigned an id; 0 means not logged in.
     */
    public int remoteId;
    public long createTime;
    public String model;
    public String random;

    public int hashCode;
    public String uuidString;
    /**
     * Copied from the Uuid; anything but NO_ERROR makes hasError true and isRaLoggedIn false.
     */
    public Util.Error error;

    public static RaUser login(Context context) {
        return login(context, 0, null, false);
    }

    /**
     * Lets every path report without checking for a null callback.
     */
    private static void result(Consumer<LoginResult> result, LoginResult loginResult) {
        if (result == null) {
            return;
        }
        result.accept(loginResult);
    }

    public static RaUser login(Context context,
                               int remoteId,
                               Consumer<LoginResult> result,
                               boolean isSilent) {
        Uuid uuid = Uuid.getUuid(context, null);

        // Silent mode treats a uuid error as success, so the fields below are copied and the login
        // goes on.
        if (isSilent && uuid.error != Util.Error.NO_ERROR) {
            uuid.error = Util.Error.NO_ERROR;
        }

        RaUser r = new RaUser();
        r.error = uuid.error;

        if (uuid.error == Util.Error.NO_ERROR) {
            r.createTime = uuid.createTime;
            r.model = uuid.model;
            r.random = uuid.random;
            r.hashCode = uuid.hashCode;
            r.uuidString = uuid.toString();

            // A known id skips the network: the user is stored globally and the callback runs
            // synchronously on the caller's thread.
            if (remoteId > 0) {
                r.remoteId = remoteId;
                MapApplication.getStatic().raUser = r;

                result(result, LoginResult.NO_ERROR);
            } else {
                // The returned r keeps remoteId 0 on this path; the logged-in object is the one
                // the recursive call stores.
                PostRequest postRequest = OkGo.post(Srv.loginUrl());
                postRequest.params(GuideParams.commonParams(r.asUser()));
                postRequest.execute(new JsonCallback<GeneralResponse<RaUser>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<RaUser>> response) {
                        if (response == null || response.body() == null) {
                            RaUser.result(result, LoginResult.SRV_RESPONSE_NULL);
                            return;
                        }

                        RaUser user = response.body().data;

                        if (user == null) {
                            RaUser.result(result, LoginResult.SRV_USER_NULL);
                            return;
                        }

                        if (user.remoteId > 0) {
                            // Recursing with the server id reruns the uuid lookup and takes the
                            // known-id branch above.
                            RaUser.login(context, user.remoteId, result, isSilent);
                        } else {
                            RaUser.result(result, LoginResult.SRV_REMOTE_ID_INVALID);
                        }
                    }

                    @Override
                    public void onError(Response<GeneralResponse<RaUser>> response) {
                        super.onError(response);

                        // Any failed request is reported as NETWORK_ERROR after the superclass has
                        // handled it.
                        RaUser.result(result, LoginResult.NETWORK_ERROR);
                    }
                });
            }
        } else {
            // report the error asynchronously, like the network path
            new Thread(() -> {
                try {
                    // Interruption is ignored; USER_ERROR is reported either way, and the returned
                    // r still carries the uuid error.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                result(result, LoginResult.USER_ERROR);
            }).start();
        }

        return r;
    }

    /**
     * The same identity as an assistant User, the type GuideParams.commonParams reads it from.
     */
    private User asUser() {
        // Carries only remoteId, createTime, random and hashCode; model and uuidString are left
        // out.
        User u = new User();
        u.remoteId = remoteId;
        u.createTime = createTime;
        u.random = random;
        u.hashCode = hashCode;
        return u;
    }

    public boolean hasError() {
        return error != Util.Error.NO_ERROR;
    }

    public String toDeviceString() {
        // For example, brand X, model Y and hashCode 42 give "X_B_Y 42H".
        return Build.BRAND + "_B_" + Build.MODEL + " " + hashCode + "H";
    }

    @Override
    public String toString() {
        return "RaUser{" +
                "remoteId=" + remoteId +
                ", createTime=" + createTime +
                ", model='" + model + '\'' +
                ", random='" + random + '\'' +
                ", hashCode=" + hashCode +
                '}';
    }

    /**
     * Outcome passed to the login callback; only NO_ERROR means raUser was stored.
     */
    public enum LoginResult {
        NO_ERROR,
        SRV_RESPONSE_NULL,
        SRV_USER_NULL,
        SRV_REMOTE_ID_INVALID,
        NETWORK_ERROR,
        USER_ERROR
    }
}
