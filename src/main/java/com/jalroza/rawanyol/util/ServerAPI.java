/*
 * Builds and sends the app's requests to its backend. Every request-building method starts from
 * Api.commonParams() and adds its own fields. Some then hand the set to Api.sendAp or
 * Api.sendPostAp and ignore any reply. Others sign it with Api.sign and issue an OkGo GET or POST,
 * whose callback unwraps a GeneralResponse and passes the result to a caller-supplied Consumer or
 * listener. Replies come back through OkGo callbacks, except in getPhoneNumber, which blocks on a
 * synchronous execute. Shared state is read from MapApplication.getStatic() and the app database,
 * and getFavorites and getVipAndIncrementalUpdateInfo also write back into local tables.
 */
package com.jalroza.rawanyol.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.RaUser;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.data.Dict;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.FavoriteDao;
import com.jalroza.rawanyol.data.FavoriteWithArea;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.data.Lonlat;
import com.jalroza.rawanyol.data.PagedVideos;
import com.jalroza.rawanyol.data.ParamMapPoint;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.QrText;
import com.jalroza.rawanyol.data.Usage;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.data.VideoCat;
import com.jalroza.rawanyol.data.VideoParams;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.tts.TtsInfo;
import com.jalroza.rawanyol.ui.CruiseActivity;
import com.jalroza.rawanyol.ui.RateActivity;
import com.jalroza.rawanyol.util.downloader.DownloadInfo;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.util.server.GeneralResponse;
import com.jalroza.rawanyol.util.server.JsonCallback;
import com.jalroza.rawanyol.util.server.ReportableBaiduPoi;
import com.jalroza.rawanyol.util.server.ReportablePoi;
import com.jalroza.rawanyol.util.server.Share;
import com.jalroza.rawanyol.util.server.UpdateInfo;
import com.jalroza.rawanyol.util.server.reporter.KeywordReporter;
import com.jalroza.rawanyol.util.translator.Tr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and one constant, so callers use it without creating an instance.
 */
public class ServerAPI {
    private static final String TAG = ServerAPI.class.getSimpleName();

    /**
     * Sends a failed-login report and expects no result. The Context is used only to read the app
     * version name; the device brand and model come from Build.
     */
    public static void reportLoginError(Context context, String tel, String device, int hash) {
        HttpParams params = Api.commonParams();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("vn", AppUtil.getVersionName(context));
        params.put("tel", tel);
        params.put("device", device);
        params.put("hash", hash);
        Api.sendAp("loginerror", params);
    }

    /**
     * Reports a text to be spoken together with the part that was not found. The cruise flag is
     * sampled from CruiseActivity at call time and sent as 1 or 0.
     */
    public static void addTts(String text, String notFounds) {
        HttpParams params = Api.commonParams();
        params.put("text", text);
        params.put("notFounds", notFounds);
        params.put("cruise", CruiseActivity.isCruising()? 1:0);
        Api.sendAp("addtts", params);
    }

    public static void addPathLines(List<String> zhs) {
        HttpParams params = Api.commonParams();
        // Entries are joined with newlines, so an entry that itself contains a newline cannot be
        // told apart from two entries. An empty list is sent as an empty string.
        params.put("zhs", TextUtils.join("\n", zhs));
        Api.sendAp("addpathlines", params);
    }

    /**
     * Reports a named point. Every location field is read from the point's Zh data, so
     * point.getZh() must be non-null. Only the names, zoom and rotate come from the arguments.
     */
    public static void addRawanPoi(MapPoint point, String name, String nameUg, int zoom,
                                   int rotate) {
        HttpParams params = Api.commonParams();
        params.put("name", name);
        params.put("lat", point.getZh().getLat());
        params.put("lon", point.getZh().getLon());
        params.put("cityCode", point.getZh().getCityCode());
        params.put("city", point.getZh().getCity());
        params.put("zoom", zoom);
        params.put("rotate", rotate);
        params.put("area", point.getZh().getDistrict());
        params.put("address", point.getZh().getAddress());
        params.put("nameUg", nameUg);
        Api.sendAp("addrawanpoi", params);
    }

    /**
     * Signed GET to the "sms" access point. The consumer is called only from onSuccess, so it
     * hears nothing from this callback when the request fails.
     */
    public static void sendSms(long phone, int smsCode, Consumer<GeneralResponse<Void>> responseConsumer) {
        HttpParams params = Api.commonParams();
        params.put("phone", phone);
        params.put("code", smsCode);
        GetRequest request = OkGo.get(Api.getAccessPoint("sms"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<Void>> response) {
                        // The consumer may be null. The body is passed on as received, so it may
                        // itself be null.
                        if (responseConsumer != null)
                            responseConsumer.accept(response.body());
                    }
                }
        );
    }

    /**
     * Signed GET to "reg" that logs in with the phone number plus device, RaUser and screen
     * details. The reply body goes to the consumer only on success.
     */
    public static void login(long tel, String device, int hash, Consumer<GeneralResponse<User>> responseConsumer) {
        HttpParams params = Api.commonParams();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        RaUser raUser = MapApplication.getStatic().raUser;
        // Without a RaUser, the request still carries raRandom and raHash, set to an empty string
        // and 0.
        params.put("raRandom", raUser != null ? raUser.random : "");
        params.put("raHash", raUser != null ? raUser.hashCode : 0);
        params.put("tel", tel);
        params.put("device", device);
        params.put("hash", hash);
        // density is Android's scale factor relative to 160 dpi. For example, it is 3.0 on a 480
        // dpi screen, so it is a float, not a dot count.
        DisplayMetrics displayMetrics = MapApplication.getStatic().getResources().getDisplayMetrics();
        params.put("wd", displayMetrics.widthPixels);
        params.put("ht", displayMetrics.heightPixels);
        params.put("dpi", displayMetrics.density);
        GetRequest request = OkGo.get(Api.getAccessPoint("reg"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<User>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<User>> response) {
                        if (responseConsumer != null)
                            responseConsumer.accept(response.body());
                    }
                }
        );
    }

    /**
     * Blocking call: execute() without a callback runs the request on the calling thread, so this
     * must not be called on Android's main thread. Any thrown error is swallowed. The method
     * returns 0 when the reply's data is null. Otherwise it returns the parsed tel, which starts
     * as "0" and is replaced only after a successful response.
     */
    public static long getPhoneNumber(String token) {
        User user = new User();
        user.tel = "0";
        HttpParams params = Api.commonParams();
        params.put("token", token);
        try {
            okhttp3.Response response =
                    OkGo.get(Api.getAccessPoint("gettel"))
                            .params(Api.sign(params))
                            .execute();
            if (response.isSuccessful()) {
                // The anonymous JsonCallback is created only to reuse convertResponse, so the body
                // is parsed the same way as in the asynchronous calls. Its onSuccess is never
                // dispatched, so it is left empty.
                user = new JsonCallback<GeneralResponse<User>>(){
                    @Override
                    public void onSuccess(Response<GeneralResponse<User>> response) {
                    }
                }.convertResponse(response).data;
            }
        } catch (Throwable ignored) {
        }
        // A reply whose data is null yields 0 here instead of failing in parseLong.
        return user == null? 0:Util.parseLong(user.tel);
    }

    /**
     * Signed GET to "autologin" keyed by the Uuid's text and hashCode. On success, the listener
     * gets serverLoginOk when the reply has user data and serverLoginFailed when it does not. A
     * request error also ends in serverLoginFailed.
     */
    public static void autoLogin(Uuid uuid, Login.ServerLoginResultListener serverLoginResultListener) {
        HttpParams params = Api.commonParams();
        params.put("brand", Build.BRAND);
        params.put("device", uuid.toString());
        params.put("hash", uuid.hashCode);
        DisplayMetrics displayMetrics = MapApplication.getStatic().getResources().getDisplayMetrics();
        params.put("wd", displayMetrics.widthPixels);
        params.put("ht", displayMetrics.heightPixels);
        params.put("dpi", displayMetrics.density);
        GetRequest request = OkGo.get(Api.getAccessPoint("autologin"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<User>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<User>> response) {
                        // A null listener means the reply is ignored entirely.
                        if (serverLoginResultListener == null)
                            return;
                        GeneralResponse<User> generalResponse = response.body();
                        if (generalResponse.data != null)
                            serverLoginResultListener.serverLoginOk(generalResponse.data);
                        else
                            serverLoginResultListener.serverLoginFailed();
                    }

                    @Override
                    public void onError(Response<GeneralResponse<User>> response) {
                        // The base handler runs first, then the failure is forwarded.
                        super.onError(response);
                        if (serverLoginResultListener != null)
                            serverLoginResultListener.serverLoginFailed();
                    }
                }
        );
    }

    /**
     * Shared body of the two ad reports; only the action name differs. A null area is sent as
     * areaId 0.
     */
    private static void reportAd(String action, int adId, Pcas area, String areaNameZh) {
        HttpParams params = Api.commonParams();
        params.put("adId", adId);
        params.put("areaId", area == null ? 0 : area.id);
        params.put("areaNameZh", areaNameZh);
        Api.sendAp(action, params);
    }

    public static void reportAdShown(int adId, Pcas area, String areaNameZh) {
        reportAd("adshown", adId, area, areaNameZh);
    }

    public static void reportAdClicked(int adId, Pcas area, String areaNameZh) {
        reportAd("adclicked", adId, area, areaNameZh);
    }

    /**
     * Only mirrors a new favorite to the server when a user is logged in; the local table is not
     * touched here.
     */
    public static void addFavorite(Favorite favorite) {
        if (MapApplication.getStatic().user == null)
            return;
        HttpParams params = Api.commonParams();
        params.put("nameUg", favorite.nameUg);
        params.put("nameZh", favorite.nameZh);
        params.put("lat", favorite.lat);
        params.put("lon", favorite.lon);
        params.put("areaId", favorite.areaId);
        Api.sendAp("addfav", params);
    }

    /**
     * Sends exactly the same five fields as addFavorite; only the action "delfav" differs.
     */
    public static void deleteFavorite(Favorite favorite) {
        if (MapApplication.getStatic().user == null)
            return;
        HttpParams params = Api.commonParams();
        params.put("nameUg", favorite.nameUg);
        params.put("nameZh", favorite.nameZh);
        params.put("lat", favorite.lat);
        params.put("lon", favorite.lon);
        params.put("areaId", favorite.areaId);
        Api.sendAp("delfav", params);
    }

    /**
     * Variant used when the caller only wants the local table refreshed and needs no callback.
     */
    public static void getFavorites(FavoriteDao favoriteDao) {
        ServerAPI.getFavorites(favoriteDao, null);
    }

    /**
     * Replaces the local favorites with the server's list, then reads them back through the DAO.
     * This way the consumer receives area-joined rows rather than the raw reply. Nothing happens
     * when no user is logged in.
     */
    public static void getFavorites(FavoriteDao favoriteDao, Consumer<List<FavoriteWithArea>> favoritesConsumer) {
        if (MapApplication.getStatic().user == null)
            return;
        HttpParams params = Api.commonParams();
        GetRequest request = OkGo.get(Api.getAccessPoint("favs"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<Favorite>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<Favorite>>> response) {
                        GeneralResponse<List<Favorite>> serverFavsResp = response.body();
                        // The table is cleared before the null check. A successful reply without
                        // data therefore leaves it empty. A failed request reaches onError
                        // instead, which this callback does not override, so the table is left
                        // unchanged.
                        favoriteDao.deleteAll();
                        if (serverFavsResp != null && serverFavsResp.data != null)
                            favoriteDao.insertAll(response.body().data);
                        if (favoritesConsumer != null)
                            favoritesConsumer.accept(favoriteDao.findAllWithArea());
                    }
                }
        );
    }

    /**
     * Sends three parallel newline-joined lists in which position i of each belongs to the same
     * Dict. For example, dicts ("a", cat 1, type 2) and ("b", cat 3, type 4) give zhList "a\nb",
     * catList "1\n3" and typeList "2\n4".
     */
    public static void reportTranslate(List<Dict> dicts) {
        HttpParams params = Api.commonParams();
        List<String> zhs = new ArrayList<>();
        List<Integer> cats = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        for (Dict dict : dicts) {
            zhs.add(dict.zh);
            cats.add(dict.category);
            types.add(dict.type);
        }
        params.put("zhList", TextUtils.join("\n", zhs));
        params.put("catList", TextUtils.join("\n", cats));
        params.put("typeList", TextUtils.join("\n", types));
        Api.sendAp("tr", params);
    }

    /**
     * The whole list is serialized to one JSON string and sent through the POST variant.
     */
    public static void reportPoi(ArrayList<ReportablePoi> pois) {
        HttpParams params = Api.commonParams();
        params.put("pois", JSON.toJSONString(pois));
        Api.sendPostAp("gotpois", params);
    }

    /**
     * Same shape as reportPoi, but for a single object.
     */
    public static void reportBaidupoiUg(ReportableBaiduPoi baiduPoiUg) {
        HttpParams params = Api.commonParams();
        params.put("poi", JSON.toJSONString(baiduPoiUg));
        Api.sendPostAp("reportpoi", params);
    }

    /**
     * The report is dropped silently when the application object or the current location is
     * missing. The city and area come from the location's Zh data.
     */
    public static void reportKeyword(ArrayList<KeywordReporter.Keyword> zhs) {
        if (MapApplication.getStatic() == null || MapApplication.getStatic().getMyLocation() == null) {
            return;
        }
        MapPoint.Data data = MapApplication.getStatic().getMyLocation().getZh();
        HttpParams params = Api.commonParams();
        params.put("keywords", JSON.toJSONString(zhs));
        params.put("cityId", data.getCityId());
        // A location without a resolved area is sent with areaId 0.
        params.put("areaId", data.getArea() == null? 0:data.getArea().id);
        params.put("city", MapApplication.getStatic().getMyLocation().getZh().getCity());
        Api.sendAp("addkeywords", params);
    }

    /**
     * Signed GET of a stored share by id. The reply body goes to the consumer only on success.
     */
    public static void getShare(int id, Consumer<GeneralResponse<Share>> responseConsumer) {
        HttpParams params = Api.commonParams();
        params.put("id", id);
        GetRequest request = OkGo.get(Api.getAccessPoint("getshare"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<Share>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<Share>> response) {
                        if (responseConsumer != null)
                            responseConsumer.accept(response.body());
                    }
                }
        );
    }

    /**
     * Creates a share on the server. With no from point the type is DETAIL; with one it is LINE.
     * The to point must be non-null. Each point is sent twice, as Ug and as Zh data, through
     * Share.Data.from.
     */
    public static void share(MapPoint to, MapPoint from, Consumer<GeneralResponse<Share>> responseConsumer) {
        HttpParams params = Api.commonParams();
        String type = (from == null? Visited.Type.DETAIL:Visited.Type.LINE).name();
        params.put("type", type);
        params.put("toUg", JSON.toJSONString(Share.Data.from(to.getUg())));
        params.put("toZh", JSON.toJSONString(Share.Data.from(to.getZh())));
        if (from != null) {
            params.put("fromUg", JSON.toJSONString(Share.Data.from(from.getUg())));
            params.put("fromZh", JSON.toJSONString(Share.Data.from(from.getZh())));
        }
        GetRequest request = OkGo.get(Api.getAccessPoint("share"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<Share>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<Share>> response) {
                        if (responseConsumer != null)
                            responseConsumer.accept(response.body());
                    }

                    @Override
                    public void onError(Response<GeneralResponse<Share>> response) {
                        // Only the base handler runs, so the consumer is not called when the
                        // request fails.
                        super.onError(response);
                    }
                }
        );
    }

    /**
     * The consumer must be non-null. It receives the user when the reply carries one, and null for
     * an empty reply or a request error.
     */
    public static void getVipInfo(Consumer<User> responseConsumer) {
        HttpParams params = Api.commonParams();
        GetRequest request = OkGo.get(Api.getAccessPoint("vip"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<User>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<User>> response) {
                        GeneralResponse<User> data = response.body();
                        responseConsumer.accept(data != null && data.data != null ? data.data : null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<User>> response) {
                        super.onError(response);
                        GeneralResponse<User> data = response.body();
                        responseConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * POST to "vipandinc". It carries the device and version, the preferred TTS info, the time of
     * the last large update, and all locally stored usage records. The consumer gets the
     * UpdateInfo, or null for an empty reply or an error.
     */
    public static void getVipAndIncrementalUpdateInfo(Consumer<UpdateInfo> responseConsumer) {
        HttpParams params = Api.commonParams();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("vn", AppUtil.getVersionName(MapApplication.getStatic()));
        params.put("ttsInfo",
                JSON.toJSONString(SimpleTts.getPrefTtsInfo(MapApplication.getStatic())));
        Latest latest = MapApplication.database().latestDao().find();
        // When no Latest row exists yet, a fixed timestamp literal is sent instead. getUpgradeInfo
        // uses the same literal.
        params.put("last", latest == null? "2023-09-14 12:37:00":latest.lastLargeUpdate);
        List<Usage> usages = MapApplication.database().usageDao().findAll();

        // lastUsageId is the id of the last row in the list. For example, rows with ids 5, 6 and 9
        // give 9 and send all three as JSON. An empty or null list leaves 0, which sends "[]".
        int lastUsageId = 0;
        if (usages != null && usages.size() > 0)
            lastUsageId = usages.get(usages.size() - 1).id;
        params.put("usage", lastUsageId == 0? "[]":JSON.toJSONString(usages));
        PostRequest request = OkGo.post(Api.getAccessPoint("vipandinc"))
                .params(Api.sign(params));
        // The cutoff is fixed before sending and captured for the callback. It is not re-read from
        // the database when the reply arrives.
        final int finalLastUsageId = lastUsageId;
        request.execute(
                new JsonCallback<GeneralResponse<UpdateInfo>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<UpdateInfo>> response) {
                        GeneralResponse<UpdateInfo> data = response.body();
                        // Usage rows are only cleared when the reply carries data. After an error
                        // or an empty reply they stay and are sent again on the next call.
                        if (data != null && data.data != null) {
                            // If no error, clear old usages
                            MapApplication.database().usageDao().deleteBefore(finalLastUsageId);
                            responseConsumer.accept(data.data);
                        } else {
                            responseConsumer.accept(null);
                        }
                    }

                    @Override
                    public void onError(Response<GeneralResponse<UpdateInfo>> response) {
                        super.onError(response);
                        GeneralResponse<UpdateInfo> data = response.body();
                        responseConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * Same device, version and last-update fields as getVipAndIncrementalUpdateInfo, but without
     * TTS info or usage. The consumer gets the Latest record or null.
     */
    public static void getUpgradeInfo(Consumer<Latest> responseConsumer) {
        HttpParams params = Api.commonParams();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("vn", AppUtil.getVersionName(MapApplication.getStatic()));
        Latest latest = MapApplication.database().latestDao().find();
        params.put("last", latest == null? "2023-09-14 12:37:00":latest.lastLargeUpdate);
        PostRequest request = OkGo.post(Api.getAccessPoint("upgrade"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<Latest>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<Latest>> response) {
                        GeneralResponse<Latest> data = response.body();
                        if (data != null && data.data != null) {
                            responseConsumer.accept(data.data);
                        } else {
                            responseConsumer.accept(null);
                        }
                    }

                    @Override
                    public void onError(Response<GeneralResponse<Latest>> response) {
                        super.onError(response);
                        GeneralResponse<Latest> data = response.body();
                        responseConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * Names, cities and coordinates are taken in the current display language chosen by isUg().
     * The city ids are always read from the Zh data. The two flags are sent as 1 or 0.
     */
    public static void reportGuide(MapPoint from, MapPoint to, boolean isVideo, boolean isReal) {
        HttpParams params = Api.commonParams();
        MapPoint.Data fromData = from.getData(MapApplication.getStatic().isUg());
        MapPoint.Data toData = to.getData(MapApplication.getStatic().isUg());
        params.put("fromCityId", from.getZh().getCityId());
        params.put("fromCity", fromData.getCity());
        params.put("fromName", fromData.getName());
        params.put("fromLat", fromData.getLat());
        params.put("fromLon", fromData.getLon());
        params.put("toCityId", to.getZh().getCityId());
        params.put("toCity", toData.getCity());
        params.put("toName", toData.getName());
        params.put("toLat", toData.getLat());
        params.put("toLon", toData.getLon());
        params.put("isVideo", isVideo? 1:0);
        params.put("isReal", isReal? 1:0);

        Api.sendAp("addguide", params);
    }

    /**
     * The enum ordinal is sent, so reordering the constants of RateActivity.Rate changes what each
     * sent number means.
     */
    public static void rate(RateActivity.Rate rate) {
        HttpParams params = Api.commonParams();
        params.put("rate", rate.ordinal());
        Api.sendAp("rate", params);
    }


    /**
     * Uses the same "dat1" access point and DT value as getDat1, but parses the reply's data as a
     * plain String. Any failure gives the consumer null.
     */
    public static void getDataUrl(Consumer<String> urlConsumer) {
        HttpParams params = Api.commonParams();
        params.put("DT", "2023-09-14 12:37:00");
        GetRequest request = OkGo.get(Api.getAccessPoint("dat1"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<String>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<String>> response) {
                        GeneralResponse<String> data = response.body();
                        urlConsumer.accept(data != null && data.data != null ? data.data : null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<String>> response) {
                        super.onError(response);
                        urlConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * Same request as getDataUrl, but the data is parsed into a DownloadInfo. The consumer gets
     * null for an empty reply or an error.
     */
    public static void getDat1(Consumer<DownloadInfo> consumer) {
        HttpParams params = Api.commonParams();
        params.put("DT", "2023-09-14 12:37:00");
        GetRequest request = OkGo.get(Api.getAccessPoint("dat1"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<DownloadInfo>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<DownloadInfo>> response) {
                        GeneralResponse<DownloadInfo> data = response.body();
                        consumer.accept(data != null && data.data != null ? data.data : null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<DownloadInfo>> response) {
                        super.onError(response);
                        consumer.accept(null);
                    }
                }
        );
    }

    /**
     * Fetches a list of TtsInfo with only the common parameters. The consumer gets null for an
     * empty reply or an error.
     */
    public static void getDat2(Consumer<List<TtsInfo>> consumer) {
        HttpParams params = Api.commonParams();
        GetRequest request = OkGo.get(Api.getAccessPoint("dat2"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<TtsInfo>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<TtsInfo>>> response) {
                        GeneralResponse<List<TtsInfo>> data = response.body();
                        consumer.accept(data != null && data.data != null ? data.data : null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<List<TtsInfo>>> response) {
                        super.onError(response);
                        consumer.accept(null);
                    }
                }
        );
    }

    /**
     * Sends a weather text and passes the returned string, or null, to the consumer.
     */
    public static void getWeatherIcon(String text, Consumer<String> urlConsumer) {
        HttpParams params = Api.commonParams();
        params.put("text", text);
        GetRequest request = OkGo.get(Api.getAccessPoint("weathericon"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<String>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<String>> response) {
                        GeneralResponse<String> data = response.body();
                        urlConsumer.accept(data != null && data.data != null ? data.data : null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<String>> response) {
                        super.onError(response);
                        urlConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * Returns without calling the consumer when no user is logged in. Otherwise VideoParams writes
     * its own fields first, then the current area and videoId are added. The consumer gets the
     * page, or null for an empty reply or an error.
     */
    public static void getVideos(Consumer<PagedVideos> videosConsumer, VideoParams videoParams, int videoId) {
        if (MapApplication.getStatic().user == null)
            return;
        HttpParams params = Api.commonParams();
        videoParams.putInto(params);
        params.put("area_id", MapApplication.getStatic().getAreaId());
        params.put("video_id", videoId);
        GetRequest request = OkGo.get(Api.getAccessPoint("videos25"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<PagedVideos>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<PagedVideos>> response) {
                        GeneralResponse<PagedVideos> data = response.body();
                        if (data != null && data.data != null)
                            videosConsumer.accept(response.body().data);
                        else
                            videosConsumer.accept(null);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<PagedVideos>> response) {
                        // Here the consumer is told before the base error handler runs.
                        videosConsumer.accept(null);
                        super.onError(response);
                    }
                }
        );
    }

    /**
     * Both the empty-reply case and the error case go through failed(), so the consumer always
     * receives either the category list or null.
     */
    public static void getVideoCats(Consumer<List<VideoCat>> consumer) {
        HttpParams params = Api.commonParams();
        GetRequest request = OkGo.get(Api.getAccessPoint("videocatsall"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<VideoCat>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<VideoCat>>> response) {
                        if (response == null || response.body() == null || response.body().data == null) {
                            failed();
                            return;
                        }

                        consumer.accept(response.body().data);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<List<VideoCat>>> response) {
                        super.onError(response);
                        failed();
                    }

                    private void failed() {
                        consumer.accept(null);
                    }
                }
        );
    }

    /**
     * Fire-and-forget play counter for one video.
     */
    public static void reportVideoPlayed(int videoId) {
        HttpParams params = Api.commonParams();
        params.put("videoId", videoId);
        Api.sendAp("videoplayed", params);
    }

    /**
     * Fire-and-forget share counter for one video.
     */
    public static void reportVideoShared(int videoId) {
        HttpParams params = Api.commonParams();
        params.put("videoId", videoId);
        Api.sendAp("videoshared", params);
    }

    /**
     * The like state is sent as 1 or 0, so the same action can report both a like and an unlike.
     */
    public static void reportVideoLiked(int videoId, boolean like) {
        HttpParams params = Api.commonParams();
        params.put("videoId", videoId);
        params.put("isLike", like? 1:0);
        Api.sendAp("videoliked", params);
    }

    /**
     * Unlike most fetches, the consumer receives the whole GeneralResponse on success and null on
     * error. A null consumer is allowed.
     */
    public static void getLonlats(int pageSize, Consumer<GeneralResponse<List<Lonlat>>> consumer) {
        HttpParams params = Api.commonParams();
        params.put("pageSize", pageSize);
        GetRequest request = OkGo.get(Api.getAccessPoint("lonlats"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<Lonlat>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<Lonlat>>> response) {
                        if (consumer != null)
                            consumer.accept(response.body());
                    }

                    @Override
                    public void onError(Response<GeneralResponse<List<Lonlat>>> response) {
                        super.onError(response);
                        if (consumer != null)
                            consumer.accept(null);
                    }
                }
        );
    }

    /**
     * The list is serialized to JSON and sent through the POST variant.
     */
    public static void updateLonlats(List<Lonlat> lonlats) {
        HttpParams params = Api.commonParams();
        params.put("lonlats", JSON.toJSONString(lonlats));
        Api.sendPostAp("updatelonlats", params);
    }

    /**
     * Uses a StringCallback, so the consumer receives the raw response text rather than an
     * unwrapped GeneralResponse, or null on error. Both points are converted with
     * ParamMapPoint.fromMapPoint before serialization.
     */
    public static void shareByScan(MapPoint fromPoint, MapPoint toPoint, QrText qrText, Consumer<String> consumer) {
        HttpParams params = Api.commonParams();
        params.put("from", JSON.toJSONString(ParamMapPoint.fromMapPoint(fromPoint)));
        params.put("to", JSON.toJSONString(ParamMapPoint.fromMapPoint(toPoint)));
        params.put("qrText", qrText.getEncQr());
        GetRequest request = OkGo.get(Api.getAccessPoint("sharebyscan"))
                .params(Api.sign(params));
        request.execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        consumer.accept(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        consumer.accept(null);
                    }
                }
        );
    }

    /**
     * Unlike reportKeyword, this report is always sent; the city and area fields are added only
     * when the current location is known.
     */
    public static void reportCruise() {
        HttpParams params = Api.commonParams();
        if (MapApplication.getStatic() != null && MapApplication.getStatic().getMyLocation() != null) {
            MapPoint.Data data = MapApplication.getStatic().getMyLocation().getZh();
            params.put("cityId", data.getCityId());
            params.put("areaId", data.getArea() == null? 0:data.getArea().id);
            params.put("city", MapApplication.getStatic().getMyLocation().getZh().getCity());
        }
        Api.sendAp("addcruise", params);
    }

    /**
     * Uploads a recording and passes the reply's data to the consumer, or null on error. The
     * parameters are signed before the file is added, so the file part is not among what Api.sign
     * sees. Adding a File makes OkGo send the POST as multipart.
     */
    public static void asr(File wavFile, Consumer<String> consumer) {
        HttpParams params = Api.sign(Api.commonParams());
        params.put("wav", wavFile);

        PostRequest request = OkGo.post(Api.getAccessPoint("asr"))
                .params(params);
        request.execute(
                new JsonCallback<GeneralResponse<String>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<String>> response) {
                        consumer.accept(response.body().data);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<String>> response) {
                        super.onError(response);
                        consumer.accept(null);
                    }
                }
        );
    }

    /**
     * Same ordering as asr: the text fields are signed, then the recording is attached. The reply
     * is discarded through Api.emptyCallback.
     */
    public static void reportAsr(File wavFile, String origin, String key) {
        HttpParams params = Api.commonParams();
        params.put("text", origin);
        params.put("normalized", key);
        params = Api.sign(params);
        params.put("wav", wavFile);

        PostRequest request = OkGo.post(Api.getAccessPoint("reportasr"))
                .params(params);
        request.execute(Api.emptyCallback);
    }

    /**
     * The isDev flag is sent as 1 or 0. The consumer gets the list, or null for an empty reply.
     * Only onSuccess is overridden, so a failed request does not reach it.
     */
    public static void getTrs(Consumer<List<Tr>> trsConsumer, boolean dev) {
        HttpParams params = Api.commonParams();
        params.put("isDev", dev? 1: 0);
        GetRequest request = OkGo.get(Api.getAccessPoint("trs"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<Tr>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<Tr>>> response) {
                        if (response.body() == null || response.body().data == null) {
                            trsConsumer.accept(null);
                            return;
                        }
                        trsConsumer.accept(response.body().data);
                    }

                }
        );
    }

    /**
     * Same request and reply shape as getTrs, only against the "asrtpls" access point.
     */
    public static void getAsrtpls(Consumer<List<Tr>> trsConsumer, boolean dev) {
        HttpParams params = Api.commonParams();
        params.put("isDev", dev? 1: 0);
        GetRequest request = OkGo.get(Api.getAccessPoint("asrtpls"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<Tr>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<Tr>>> response) {
                        if (response.body() == null || response.body().data == null) {
                            trsConsumer.accept(null);
                            return;
                        }
                        trsConsumer.accept(response.body().data);
                    }

                }
        );
    }

    /**
     * Same request and reply shape as getTrs, only against the "searchtpls" access point.
     */
    public static void getSearchtpls(Consumer<List<Tr>> trsConsumer, boolean dev) {
        HttpParams params = Api.commonParams();
        params.put("isDev", dev? 1: 0);
        GetRequest request = OkGo.get(Api.getAccessPoint("searchtpls"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<List<Tr>>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<List<Tr>>> response) {
                        if (response.body() == null || response.body().data == null) {
                            trsConsumer.accept(null);
                            return;
                        }
                        trsConsumer.accept(response.body().data);
                    }

                }
        );
    }

    /**
     * Fetches a single string. The consumer gets it, or null for an empty reply or a request
     * error.
     */
    public static void getLauncher(Consumer<String> launcherConsumer) {
        HttpParams params = Api.commonParams();
        GetRequest request = OkGo.get(Api.getAccessPoint("launcher"))
                .params(Api.sign(params));
        request.execute(
                new JsonCallback<GeneralResponse<String>>() {
                    @Override
                    public void onSuccess(Response<GeneralResponse<String>> response) {
                        if (response.body() == null || response.body().data == null) {
                            launcherConsumer.accept(null);
                            return;
                        }
                        launcherConsumer.accept(response.body().data);
                    }

                    @Override
                    public void onError(Response<GeneralResponse<String>> response) {
                        super.onError(response);
                        launcherConsumer.accept(null);
                    }
                }
        );
    }

    /**
     * Contract for objects that write their own fields into a set of request parameters and return
     * a HttpParams. It has the same putInto shape that getVideos calls on VideoParams.
     */
    public interface Paramable {
        HttpParams putInto(HttpParams params);
    }
}
