/*
 * Builds a User from the device identifier returned by Uuid.getUuid. When no remote id is
 * supplied, it posts that user to the login endpoint to get one. A good server reply re-enters
 * login with the returned id, which publishes the user on MyApplication and reports NO_ERROR. Each
 * failure path instead reports its own LoginResult to the optional consumer. The User returned
 * straight away holds only the local identifier fields. The same class is also the type the
 * server's response data is parsed into.
 */
package com.jalroza.rawanyol.assistant;

import android.content.Context;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.common.GeneralResponse;
import com.jalroza.rawanyol.common.JsonCallback;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.common.Util;
import com.jalroza.rawanyol.util.Uuid;

public class User {
    /**
     * NO_ERROR unless the identifier lookup failed and the login was not silent; hasError compares
     * against that value.
     */
    public Util.Error error;

    public long createTime;
    public String model;
    public String random;
    public int hashCode;
    public String uuidString;
    /**
     * Positive only once an id is known; it stays 0 on the User returned while the server round
     * trip is still pending.
     */
    public int remoteId;

    public boolean hasError() {
        return error != Util.Error.NO_ERROR;
    }

    public String toDeviceString() {
        // Joins build brand, model and identifier hash, e.g. brand "X", model "Y" and hash 42 give
        // "X_B_Y 42H".
        return Build.BRAND + "_B" + "_" + Build.MODEL + " " + hashCode + "H";
    }

    public enum LoginResult {
        NO_ERROR,
        SRV_RESPONSE_NULL,
        SRV_USER_NULL,
        SRV_REMOTE_ID_INVALID,
        NETWORK_ERROR,
        USER_ERROR
    }

    /**
     * Always goes to the server, keeps identifier errors and reports to no one.
     */
    public static User login(Context context) {
        return login(context, 0, null, false);
    }

    /**
     * Lets every call site pass a null consumer, in which case the result is dropped.
     */
    private static void result(Consumer<LoginResult> consumer, LoginResult result) {
        if (consumer == null) {
            return;
        }
        consumer.accept(result);
    }

    /**
     * Returns at once. The consumer is called synchronously only on the remoteId > 0 path; every
     * other outcome arrives later from a callback or thread.
     */
    public static User login(Context context, int remoteId, Consumer<LoginResult> consumer, boolean silent) {
        Uuid uuid = Uuid.getUuid(context, null);
        // Silent mode clears the identifier error, so the user is still built and sent to the
        // server.
        if (silent && uuid.error != Util.Error.NO_ERROR) {
            uuid.error = Util.Error.NO_ERROR;
        }

        User user = new User();
        user.error = uuid.error;
        if (uuid.error == Util.Error.NO_ERROR) {
            user.createTime = uuid.createTime;
            user.model = uuid.model;
            user.random = uuid.random;
            user.hashCode = uuid.hashCode;
            user.uuidString = uuid.toString();
            // Reached from the server callback or by a caller that already knows the id: no
            // request is sent, and this user becomes the application's current one.
            if (remoteId > 0) {
                user.remoteId = remoteId;
                MyApplication.getStatic().user = user;
                result(consumer, LoginResult.NO_ERROR);
            } else {
                // The common params are taken from this user, so its local fields must be copied
                // before the request is built.
                OkGo.<GeneralResponse<User>>post(Srv.loginUrl())
                        .params(GuideParams.commonParams(user))
                        .execute(new JsonCallback<GeneralResponse<User>>() {
                            @SuppressWarnings("ConstantConditions")
                            @Override
                            public void onSuccess(Response<GeneralResponse<User>> response) {
                                if (response == null || response.body() == null) {
                                    result(consumer, LoginResult.SRV_RESPONSE_NULL);
                                    return;
                                }
                                User s = response.body().data;
                                if (s == null) {
                                    result(consumer, LoginResult.SRV_USER_NULL);
                                    return;
                                }
                                if (s.remoteId <= 0) {
                                    result(consumer, LoginResult.SRV_REMOTE_ID_INVALID);
                                    return;
                                }

                                // Recursion with a positive id lands in the branch above and
                                // publishes a fresh User with the same fields; the object first
                                // returned to the caller keeps remoteId 0.
                                login(context, s.remoteId, consumer, silent);
                            }

                            @Override
                            public void onError(Response<GeneralResponse<User>> response) {
                                super.onError(response);
                                result(consumer, LoginResult.NETWORK_ERROR);
                            }
                        });
            }
        } else {
            // The failure is reported from a new thread after about 100 ms, so the consumer runs
            // after login has returned, as on the network paths. An interrupt only ends the wait
            // early.
            new Thread(() -> {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignored
                }
                result(consumer, LoginResult.USER_ERROR);
            }).start();
        }
        return user;
    }

    @Override
    public String toString() {
        // uuidString and error are not part of the text.
        return "User{" +
                "remoteId=" + remoteId +
                ", createTime=" + createTime +
                ", model='" + model + '\'' +
                ", random='" + random + '\'' +
                ", hashCode=" + hashCode +
                '}';
    }
}
