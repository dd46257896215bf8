/*
 * Builds the app's server URLs from a base taken from the app.server system property and runs two
 * request flows through OkGo. check calls the check endpoint with the common parameters and marks
 * the result successful even when the body has no data. It may move the CDN base to the host of
 * the returned apk URL before passing the result to checkCdn, and a failed request passes on a new
 * Check. unreg posts the same common parameters and gives the consumer the raw response text, or
 * null on error.
 */
package com.jalroza.rawanyol.common;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.GuideParams;

public class Srv {

    public static final String BASE = System.getProperty("app.server", "https://www.backend.example/");
    /**
     * Reads the same property as BASE, so setting app.server points both at one server; check can
     * later replace this value.
     */
    private static String sCDN_HOST_BASE = System.getProperty("app.server", "https://s.backend.example/");

    public static final String C = "assistant";
    public static final String SRV = BASE + "rawanyol-2020-server/";

    /**
     * Static pages hang off BASE, not SRV: page("ra-privacy") gives BASE +
     * "?r=static&page=ra-privacy".
     */
    private static String page(String name) {
        return BASE + "?r=static&page=" + name;
    }


    public static String urlPrivacy() {
        return page("ra-privacy");
    }

    public static String urlAgreement() {
        return page("ra-agreement");
    }

    public static String srvRoute(String route) {
        return SRV + "?r=" + route;
    }

    public static String homeUrl() {
        return srvRoute(C);
    }

    public static String otherUrl() {
        return srvRoute(C + "/other");
    }

    public static String reportUrl() {
        return srvRoute(C +"/ss");
    }


    public static String loginUrl() {
        return srvRoute(C +"/login");
    }

    public static String checkUrl() {
        return srvRoute(C +"/check");
    }

    public static String unregUrl() {
        return srvRoute(C +"/unreg");
    }

    public static void check(Consumer<Check> checkConsumer) {
        HttpParams params = GuideParams.commonParams();

        OkGo.<GeneralResponse<Check>>get(checkUrl())
                .params(params)
                .execute(new JsonCallback<GeneralResponse<Check>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<Check>> response) {
                        // A missing body or missing data becomes a new Check, so the consumer
                        // never receives null from this path.
                        Check check = response.body() == null ? null : response.body().data;
                        if (check == null) check = new Check();
                        check.isSuccess = true;
                        if (check.apk != null && !TextUtils.isEmpty(check.apk.url) && check.apk.url.length() > 10) {
                            // scheme and host of the apk download url
                            sCDN_HOST_BASE = check.apk.url.substring(0, check.apk.url.indexOf('/', 10));
                        }
                        checkCdn(checkConsumer, check);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<Check>> response) {
                        super.onError(response);
                        // The consumer still receives a Check on failure, but isSuccess is not set
                        // on this path.
                        checkCdn(checkConsumer, new Check());
                    }
                });
    }

    /**
     * Sets the CDN flag on the same Check object and hands that object to the consumer.
     */
    private static void checkCdn(Consumer<Check> checkConsumer, Check data) {
        data.isCdnSuccess = true;
        checkConsumer.accept(data);

        if (data.isCdnSuccess) return;

        OkGo.<String>get(sCDN_HOST_BASE + "/favicon.ico")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        data.isCdnSuccess = true;
                        checkConsumer.accept(data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        data.isCdnSuccess = response.code() == 200;
                        checkBaidu(checkConsumer, data);
                    }
                });
    }

    /**
     * Probes a public site and reports to the consumer on both outcomes; on error a 200 status
     * still counts as reachable.
     */
    private static void checkBaidu(Consumer<Check> checkConsumer, Check data) {
        OkGo.<String>get("https://www.baidu.com/")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        data.isBaiduSuccess = true;
                        checkConsumer.accept(data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        data.isBaiduSuccess = response.code() == 200;
                        checkConsumer.accept(data);
                    }
                });
    }

    /**
     * The body is passed on as raw text without parsing, and any request error yields null.
     */
    public static void unreg(Consumer<String> consumer) {
        HttpParams params = GuideParams.commonParams();

        OkGo.<String>post(unregUrl())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        consumer.accept(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        consumer.accept(null);
                    }
                });
    }
}
