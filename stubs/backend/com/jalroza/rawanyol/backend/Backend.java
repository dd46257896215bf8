package com.jalroza.rawanyol.backend;

// Stand-in for the app's own server (not served): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers every access point the client calls, in the client's reply
// shapes. Main-app access points ("?r=api/<name>", util/server/Api) answer {code:0,...}; the
// assistant's routes ("?r=assistant/...", common/Srv) answer {code:1,...}; web pages are small HTML
// pages naming the page; files (offline database, voice packs, the app's next version, video
// pictures and clips) are under /files/. It keeps users, favourites, shares and every report it is
// sent, in memory. Users stay unpaid: nothing sent to it makes anyone VIP.
//
// Point the app at it with the system property app.server (read in common/Srv), e.g.
//   System.setProperty("app.server", Backend.start(0));
// Run alone: java -cp <test classes>:<fastjson>:<sqlite-jdbc> com.jalroza.rawanyol.backend.Backend [port]

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class Backend {
    /** The developer user of this server's own data: phone 19900000001 (isDev 1, still unpaid). */
    public static final String DEV_TEL = "19900000001";

    /** Test switches: the server offers a newer app version (upgrade, vipandinc) / one data update (vipandinc). */
    public static volatile boolean offerNewerApp, offerNewerData, announceAnotherAppSize;
    /** Test switch: the assistant's home answer asks for the downloader. */
    public static volatile boolean offerDownloader;

    private static HttpServer sServer;
    private static String sBase;
    private static ServedFiles sFiles;

    private static final Map<Integer, JSONObject> sUsers = new LinkedHashMap<>();
    private static final Map<String, Integer> sRaUsers = new HashMap<>();
    private static final Map<Long, Integer> sSmsCodes = new HashMap<>();
    private static final Map<Integer, List<JSONObject>> sFavs = new HashMap<>();
    private static final Map<Integer, JSONObject> sShares = new LinkedHashMap<>();
    private static final Map<Integer, JSONObject> sLonlats = new LinkedHashMap<>();
    private static final List<JSONObject> sUsages = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> sReports = new LinkedHashMap<>();
    private static final List<String> sLog = new CopyOnWriteArrayList<>();
    /** The message the server has for a user (by phone), sent once in vipandinc's marquee. */
    private static final Map<String, JSONObject> sMarquees = new HashMap<>();
    private static int sNextId;

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns the base URL, ending with "/". */
    public static synchronized String start(int port) throws Exception {
        if (sServer != null) return sBase;
        reset();
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (sFiles == null) sFiles = new ServedFiles("http://127.0.0.1:" + sServer.getAddress().getPort() + "/");
        sServer.createContext("/", Backend::handle);
        sServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        sServer.start();
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
        System.out.println("backend: serving at " + sBase);
        return sBase;
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }

    public static String baseUrl() {
        return sBase;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: start the app with -Dapp.server=" + sBase);
        Thread.currentThread().join();
    }

    /** The last SMS code the server would have texted to this phone, or null. */
    public static synchronized Integer smsCode(long phone) {
        return sSmsCodes.get(phone);
    }

    /** Everything received on a report access point (e.g. "addguide", "rate", "feedback"), in order. */
    public static synchronized List<Map<String, String>> reports(String name) {
        return new ArrayList<>(sReports.getOrDefault(name, Collections.emptyList()));
    }

    /** The user registered under this phone, as the server keeps it, or null. */
    public static synchronized JSONObject user(String tel) {
        for (JSONObject u : sUsers.values()) if (tel.equals(u.getString("tel"))) return (JSONObject) u.clone();
        return null;
    }

    public static synchronized List<JSONObject> favorites(int remoteId) {
        return new ArrayList<>(sFavs.getOrDefault(remoteId, Collections.emptyList()));
    }

    /** Sets the marquee message (text, and a page url or null) that this user gets once, at the next sync. */
    public static synchronized void setMarquee(String tel, String text, String url) {
        JSONObject m = new JSONObject(true);
        m.put("newReplies", 0);
        m.put("text", text);
        m.put("url", url);
        sMarquees.put(tel, m);
    }

    public static synchronized List<JSONObject> usages() {
        return new ArrayList<>(sUsages);
    }

    /** One line per request: method, route and parameters. */
    public static List<String> log() {
        return new ArrayList<>(sLog);
    }

    private static synchronized void reset() {
        sUsers.clear();
        sRaUsers.clear();
        sSmsCodes.clear();
        sFavs.clear();
        sShares.clear();
        sLonlats.clear();
        sUsages.clear();
        sReports.clear();
        sMarquees.clear();
        sLog.clear();
        sNextId = 1000;
        newUser(DEV_TEL).put("isDev", 1);
        double[][] lonlats = {{43.8256, 87.6168}, {39.4677, 75.9938}, {39.9042, 116.4074}};
        for (double[] ll : lonlats) {
            JSONObject o = new JSONObject(true);
            o.put("id", sLonlats.size() + 1);
            o.put("lat", ll[0]);
            o.put("lon", ll[1]);
            sLonlats.put(o.getInteger("id"), o);
        }
    }

    private static JSONObject newUser(String tel) {
        JSONObject u = new JSONObject(true);
        int id = ++sNextId;
        u.put("id", id);
        u.put("name", "");
        u.put("tel", tel);
        u.put("device", null);
        u.put("hash", 0);
        u.put("remoteId", id);
        u.put("deviceId", 0);
        u.put("isDev", 0);
        // unpaid, and nothing here changes that
        u.put("state", 1);
        u.put("vipUntil", null);
        u.put("freeNaviCount", 0);
        u.put("freeDzg", 0);
        u.put("noDzgMsg", "VIP only");
        sUsers.put(id, u);
        return u;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, p);
            else if (body.length > 0) parseQuery(new String(body, StandardCharsets.UTF_8), p);
            String r = p.getOrDefault("r", "");
            sLog.add(ex.getRequestMethod() + " " + (path.startsWith("/files/") ? path : r) + " " + p);
            if (path.startsWith("/files/")) {
                byte[] file = sFiles.files.get(path.substring(7));
                if (file == null) file = media(path.substring(7));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else if (cut(path.substring(7))) send(ex, 200, contentType(path), java.util.Arrays.copyOf(file, file.length / 2));
                else send(ex, 200, contentType(path), file);
                return;
            }
            if (path.equals("/s")) {
                html(ex, p.containsKey("vid") ? "video " + p.get("vid") : "share " + p.get("s"));
                return;
            }
            Object reply;
            synchronized (Backend.class) {
                if (r.startsWith("api/")) reply = api(r.substring(4), p);
                else if (r.equals("assistant") || r.startsWith("assistant/")) reply = assistant(r, p);
                else reply = null;
            }
            if (reply instanceof String) text(ex, (String) reply);
            else if (reply != null) send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
            else page(ex, r, p);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters; a file part is noted by its size. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            boolean isFile = part.substring(0, head).contains("filename=");
            p.put(name, isFile ? "<file " + content.length() + " bytes>"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            // A HEAD reply tells the length of the body it leaves out, as a file server does.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void text(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String name) throws IOException {
        html(ex, name, "");
    }

    private static void html(HttpExchange ex, String name, String extra) throws IOException {
        String esc = name.replace("&", "&amp;").replace("<", "&lt;");
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc + "</title></head>"
                + "<body><h1>" + esc + "</h1><p>RawanYol backend replacement page: " + esc + "</p>" + extra
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------------------------------
    // Web pages: me/*, static/*, dev/test, poi/detail, assistant/other, Srv.page(...)

    private static void page(HttpExchange ex, String r, Map<String, String> p) throws IOException {
        if (r.isEmpty()) {
            html(ex, "index");
        } else if (r.equals("me/index")) {
            // the embedded "me" page tells the app its height through the JS bridge
            html(ex, r, "<script>if (window.qtry) qtry.setWindowHeight(document.body.scrollHeight);</script>");
        } else if (r.equals("static")) {
            html(ex, "static/" + p.get("page"));
        } else if (r.equals("me/feedback")) {
            if (p.containsKey("text")) {
                report("feedback", p);
                html(ex, "me/feedback", "<p>Thank you.</p>");
            } else {
                html(ex, "me/feedback", "<form method=\"post\" action=\"?r=me/feedback\">"
                        + "<input type=\"hidden\" name=\"u\" value=\"" + p.getOrDefault("u", "0") + "\">"
                        + "<textarea name=\"text\"></textarea><button type=\"submit\">OK</button></form>");
            }
        } else if (r.equals("poi/detail")) {
            html(ex, "poi/detail", "<p>" + (p.getOrDefault("name", "") + " " + p.getOrDefault("address", ""))
                    .replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        } else {
            html(ex, r);
        }
    }

    private static byte[] media(String name) throws IOException {
        // video<id>.png, video<id>.wav, cat<id>.png
        String id = name.replaceAll("\\D", "");
        if (id.isEmpty()) return null;
        if (name.matches("(video|cat)\\d+\\.png")) return ServedFiles.png(Integer.parseInt(id), 320, 180);
        if (name.matches("video\\d+\\.wav")) return ServedFiles.wav(300 + 40 * Integer.parseInt(id), 2);
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Assistant routes (code 1)

    private static Object assistant(String r, Map<String, String> p) {
        switch (r) {
            case "assistant":
                // the home flag: exactly "true" opens the downloader
                return String.valueOf(offerDownloader);
            case "assistant/check": {
                JSONObject check = new JSONObject(true);
                check.put("showDownload", true);
                check.put("msg", "");
                check.put("kfNo", "008");
                check.put("apk", apk());
                return gr(1, check);
            }
            case "assistant/login": {
                String key = p.getOrDefault("random", "") + "/" + p.getOrDefault("hash", "0");
                Integer id = sRaUsers.get(key);
                if (id == null) sRaUsers.put(key, id = ++sNextId);
                JSONObject u = new JSONObject(true);
                u.put("remoteId", id);
                u.put("random", p.get("random"));
                u.put("hashCode", intParam(p, "hash"));
                return gr(1, u);
            }
            case "assistant/unreg":
                // the client sends its id (u), not its random/hash
                sRaUsers.values().remove(intParam(p, "u"));
                report("unreg", p);
                return gr(1, null);
            default:
                return null;
        }
    }

    /** The map app's package offered for download: a file of our own making, whole and in three parts. */
    private static JSONObject apk() {
        String name = "rawanyol.apk";
        byte[] whole = new byte[3000];
        for (int i = 0; i < whole.length; i++) whole[i] = (byte) (i * 7);
        sFiles.files.put(name, whole);
        JSONArray parts = new JSONArray();
        for (int i = 0; i < 3; i++) {
            sFiles.files.put(name + i, java.util.Arrays.copyOfRange(whole, i * 1000, i * 1000 + 1000));
            JSONObject part = new JSONObject(true);
            part.put("url", sBase + "files/" + name + i);
            part.put("size", 1000);
            parts.add(part);
        }
        JSONObject apk = new JSONObject(true);
        apk.put("name", name);
        apk.put("url", sBase + "files/" + name);
        apk.put("vn", "1.0");
        apk.put("vc", 1);
        apk.put("total", whole.length);
        apk.put("parts", parts);
        return apk;
    }

    // ---------------------------------------------------------------------------------------
    // Main-app access points (code 0)

    private static Object api(String name, Map<String, String> p) {
        JSONObject user = sUsers.get(intParam(p, "u"));
        switch (name) {
            case "launcher":
                return gr(0, "0");
            case "dat1":
                return gr(0, downloadInfo(ServedFiles.DB_NAME));
            case "dat2":
                return gr(0, ttsInfos());
            case "sms": {
                long phone = Long.parseLong(p.getOrDefault("phone", "0"));
                int code = intParam(p, "code");
                sSmsCodes.put(phone, code);
                System.out.println("backend: SMS to " + phone + ": code " + code);
                return gr(0, null);
            }
            case "reg": {
                String tel = p.getOrDefault("tel", "0");
                JSONObject u = null;
                for (JSONObject x : sUsers.values()) if (tel.equals(x.getString("tel"))) u = x;
                if (u == null) u = newUser(tel);
                u.put("device", p.get("device"));
                u.put("hash", intParam(p, "hash"));
                u.put("deviceId", deviceId(p.get("device")));
                return gr(0, u);
            }
            case "autologin": {
                for (JSONObject x : sUsers.values()) {
                    if (p.getOrDefault("device", "").equals(x.getString("device"))
                            && intParam(p, "hash") == x.getIntValue("hash")) {
                        return gr(0, x);
                    }
                }
                return grMessage(0, null, "not registered on this device");
            }
            case "gettel":
                return gr(0, user);
            case "vip":
                return gr(0, user);
            case "favs":
                return gr(0, sFavs.getOrDefault(intParam(p, "u"), Collections.emptyList()));
            case "addfav": {
                if (user == null) return gr(0, null);
                List<JSONObject> favs = sFavs.computeIfAbsent(user.getInteger("remoteId"), k -> new ArrayList<>());
                favs.removeIf(f -> sameFav(f, p));
                JSONObject f = new JSONObject(true);
                f.put("id", ++sNextId);
                f.put("nameUg", p.get("nameUg"));
                f.put("nameZh", p.get("nameZh"));
                f.put("lat", Double.parseDouble(p.getOrDefault("lat", "0")));
                f.put("lon", Double.parseDouble(p.getOrDefault("lon", "0")));
                f.put("areaId", intParam(p, "areaId"));
                favs.add(f);
                return gr(0, null);
            }
            case "delfav":
                if (user != null) sFavs.getOrDefault(user.getInteger("remoteId"), new ArrayList<>()).removeIf(f -> sameFav(f, p));
                return gr(0, null);
            case "share": {
                JSONObject s = new JSONObject(true);
                s.put("id", ++sNextId);
                s.put("type", p.get("type"));
                for (String k : new String[]{"fromUg", "fromZh", "toUg", "toZh"}) {
                    s.put(k, p.containsKey(k) ? JSON.parseObject(p.get(k)) : null);
                }
                s.put("u", intParam(p, "u"));
                sShares.put(s.getInteger("id"), s);
                return gr(0, s);
            }
            case "getshare": {
                JSONObject s = sShares.get(intParam(p, "id"));
                return s == null ? grMessage(0, null, "no such share") : gr(0, s);
            }
            case "sharebyscan":
                report(name, p);
                return "ok";
            case "vipandinc": {
                JSONArray usage = JSON.parseArray(p.getOrDefault("usage", "[]"));
                if (usage != null) for (Object o : usage) sUsages.add((JSONObject) o);
                report(name, p);
                JSONObject info = new JSONObject(true);
                info.put("marquee", user != null ? sMarquees.remove(user.getString("tel")) : null);
                JSONArray infoList = new JSONArray();
                if (offerNewerData) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("url", sBase + "?r=api/update");
                    entry.put("count", 1);
                    entry.put("size", 100);
                    infoList.add(entry);
                }
                info.put("infoList", infoList);
                info.put("user", user != null ? user : unknownUser());
                info.put("latest", offerNewerApp ? newerApp() : null);
                info.put("ttsInfo", null);
                info.put("isNewDb", false);
                return gr(0, info);
            }
            case "upgrade":
                return offerNewerApp ? gr(0, newerApp()) : grMessage(0, null, "up to date");
            case "update": {
                // one data update entry: a word added to the dictionary
                JSONObject dict = new JSONObject(true);
                dict.put("id", 9001);
                dict.put("zh", "收费站");
                dict.put("ug", "ھەق ئېلىش پونكىتى");
                JSONObject update = new JSONObject(true);
                update.put("dictI", Collections.singletonList(dict));
                return update;
            }
            case "videocatsall":
                return gr(0, videoCats());
            case "videos25":
                return gr(0, videos(p));
            case "lonlats": {
                JSONArray list = new JSONArray();
                int size = Math.max(1, intParam(p, "pageSize"));
                for (JSONObject o : sLonlats.values()) if (list.size() < size) list.add(o);
                return gr(0, list);
            }
            case "updatelonlats": {
                JSONArray list = JSON.parseArray(p.getOrDefault("lonlats", "[]"));
                if (list != null) for (Object o : list) {
                    JSONObject ll = (JSONObject) o;
                    if (ll.containsKey("id")) sLonlats.put(ll.getInteger("id"), ll);
                }
                report(name, p);
                return gr(0, null);
            }
            case "trs":
                return gr(0, Templates.trs());
            case "asrtpls":
                return gr(0, Templates.asr());
            case "searchtpls":
                return gr(0, Templates.search());
            case "weathericon":
                return gr(0, sBase + "files/cat1.png");
            case "asr":
            case "reportasr":
                // keeps what it is sent; speech is not recognised here
                report(name, p);
                return grMessage(1, null, "speech recognition is not served");
            default:
                // loginerror, addtts, addpathlines, addrawanpoi, adshown, adclicked, tr, gotpois,
                // reportpoi, addkeywords, addguide, rate, videoplayed, videoshared, videoliked, addcruise
                report(name, p);
                return gr(0, null);
        }
    }

    private static synchronized void report(String name, Map<String, String> p) {
        sReports.computeIfAbsent(name, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
    }

    private static boolean sameFav(JSONObject f, Map<String, String> p) {
        return String.valueOf(f.get("nameZh")).equals(String.valueOf(p.get("nameZh")))
                && Math.abs(f.getDoubleValue("lat") - Double.parseDouble(p.getOrDefault("lat", "0"))) < 1e-6
                && Math.abs(f.getDoubleValue("lon") - Double.parseDouble(p.getOrDefault("lon", "0"))) < 1e-6;
    }

    /**
     * The app's next version (the client is version code 1), full download only: the client
     * patches from its installed package, which this server doesn't hold.
     */
    private static JSONObject newerApp() {
        JSONObject l = new JSONObject(true);
        l.put("v", 2);
        l.put("vn", "1.1");
        l.put("url", sBase + "files/" + ServedFiles.APP_NAME);
        l.put("size", sFiles.files.get(ServedFiles.APP_NAME).length + (announceAnotherAppSize ? 1 : 0));
        l.put("patchUrl", null);
        l.put("patchSize", 0);
        l.put("isForce", false);
        return l;
    }

    private static JSONObject unknownUser() {
        JSONObject u = new JSONObject(true);
        u.put("remoteId", 0);
        u.put("state", 1);
        u.put("vipUntil", null);
        u.put("freeNaviCount", 0);
        u.put("freeDzg", 0);
        u.put("noDzgMsg", "VIP only");
        return u;
    }

    private static final Map<String, Integer> sDeviceIds = new HashMap<>();

    private static int deviceId(String device) {
        return sDeviceIds.computeIfAbsent(String.valueOf(device), k -> sDeviceIds.size() + 1);
    }

    static int intParam(Map<String, String> p, String key) {
        try {
            return (int) Double.parseDouble(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject gr(int code, Object data) {
        return grMessage(code, data, "ok");
    }

    private static JSONObject grMessage(int code, Object data, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private static JSONObject downloadInfo(String name) {
        byte[] file = sFiles.files.get(name);
        JSONObject d = new JSONObject(true);
        d.put("url", sBase + "files/" + name);
        d.put("name", name);
        d.put("size", file.length);
        d.put("crc32", ServedFiles.crc32(file));
        return d;
    }

    private static int sVoices = 2;
    private static String sCutNext;

    /** Tests: how many voices dat2 lists (2 unless a test asks for up to 6). */
    public static synchronized void voices(int n) {
        sVoices = n;
    }

    /** Tests: the next download of this file breaks off halfway. */
    public static synchronized void cutNext(String name) {
        sCutNext = name;
    }

    private static synchronized boolean cut(String name) {
        if (!name.equals(sCutNext)) return false;
        sCutNext = null;
        return true;
    }

    private static JSONArray ttsInfos() {
        JSONArray list = new JSONArray();
        String[] names = {"ئەر ئاۋاز", "ئايال ئاۋاز", "ئاۋاز 3", "ئاۋاز 4", "ئاۋاز 5", "ئاۋاز 6"};
        for (int i = 1; i <= sVoices; i++) {
            JSONObject t = new JSONObject(true);
            t.put("id", i);
            t.put("name", names[i - 1]);
            t.put("icon", i);
            t.put("downloadInfo", downloadInfo("voice" + i + ".dat"));
            list.add(t);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Videos: categories (a tree) and a few videos about places of the offline database

    private static final Object[][] CATS = {
            {1, 0, "گۈزەل مەنزىرە", "风景"}, {11, 1, "شەھەر", "城市"}, {12, 1, "تاماق", "美食"},
            {2, 0, "يېتەكچى", "教程"}, {21, 2, "يول باشلاش", "导航"}, {22, 2, "ئاۋاز", "语音"}};

    // id, catId, poiId, name, lat, lon, title, recommended, cityId (0: a video for every city)
    private static final Object[][] VIDEOS = {
            {1, 11, 1, "人民广场", 43.7935, 87.6275, "خەلق مەيدانى", true, 650100},
            {2, 11, 2, "红山公园", 43.8105, 87.6064, "قىزىلتاغ باغچىسى", false, 650100},
            {3, 12, 8, "丝路清真餐厅", 43.7882, 87.6215, "يىپەك يولى ئاشخانىسى", true, 650100},
            {4, 11, 22, "喀什古城", 39.4690, 75.9920, "قەشقەر كونا شەھەر", true, 653100},
            {5, 21, 0, null, null, null, "يول باشلاشنى باشلاش", false, 0},
            {6, 22, 0, null, null, null, "ئاۋاز بولىقىنى چۈشۈرۈش", false, 0},
            {7, 11, 31, "天安门", 39.9087, 116.3975, "تيەنئەنمېن", false, 110100}};

    private static JSONArray videoCats() {
        JSONArray roots = new JSONArray();
        Map<Integer, JSONObject> byId = new HashMap<>();
        for (Object[] c : CATS) {
            JSONObject o = new JSONObject(true);
            o.put("id", c[0]);
            o.put("nameUg", c[2]);
            o.put("nameZh", c[3]);
            o.put("icon", sBase + "files/cat" + c[0] + ".png");
            o.put("videoCats", new JSONArray());
            byId.put((Integer) c[0], o);
            if ((Integer) c[1] == 0) roots.add(o);
            else byId.get((Integer) c[1]).getJSONArray("videoCats").add(o);
        }
        return roots;
    }

    private static int parentCat(int catId) {
        for (Object[] c : CATS) if ((Integer) c[0] == catId) return (Integer) c[1];
        return 0;
    }

    private static int sVideoPageSize = 5;

    /** Tests: how many videos a page holds (5 unless a test asks). */
    public static synchronized void videoPageSize(int n) {
        sVideoPageSize = n;
    }

    /** Filters by city (0: any), category (or its parent) and keyword; serves the page the client asks for (from 1). */
    private static JSONObject videos(Map<String, String> p) {
        int city = intParam(p, "city_id");
        int cat = intParam(p, "category_id");
        int parent = intParam(p, "category_parent_id");
        int videoId = intParam(p, "video_id");
        String keyword = p.getOrDefault("keyword", "");
        List<JSONObject> all = new ArrayList<>();
        for (Object[] v : VIDEOS) {
            int id = (Integer) v[0], catId = (Integer) v[1];
            if (city > 0 && (Integer) v[8] != 0 && (Integer) v[8] != city) continue;
            if (cat > 0 && catId != cat) continue;
            if (parent > 0 && parentCat(catId) != parent && catId != parent) continue;
            if (!keyword.isEmpty() && !(v[6] + " " + v[3]).contains(keyword)) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("picture", sBase + "files/video" + id + ".png");
            o.put("video", sBase + "files/video" + id + ".wav");
            o.put("title", v[6]);
            o.put("weight", 100 - id);
            o.put("poiId", v[2]);
            o.put("name", v[3]);
            o.put("lat", v[4]);
            o.put("lon", v[5]);
            o.put("play", reportCount("videoplayed", id));
            o.put("like", 0);
            o.put("isLiked", 0);
            o.put("share", reportCount("videoshared", id));
            o.put("videocatId", catId);
            o.put("isRecommend", v[7]);
            if (id == videoId) all.add(0, o);
            else all.add(o);
        }
        int pageSize = intParam(p, "pageSize") > 0 ? intParam(p, "pageSize") : sVideoPageSize;
        int page = Math.max(1, intParam(p, "page"));
        JSONObject paged = new JSONObject(true);
        paged.put("page", page);
        paged.put("pageSize", pageSize);
        paged.put("total", all.size());
        paged.put("videos", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * pageSize),
                Math.min(all.size(), page * pageSize))));
        return paged;
    }

    private static int reportCount(String name, int videoId) {
        int n = 0;
        for (Map<String, String> r : sReports.getOrDefault(name, Collections.emptyList())) {
            if (intParam(r, "videoId") == videoId) n++;
        }
        return n;
    }

}
