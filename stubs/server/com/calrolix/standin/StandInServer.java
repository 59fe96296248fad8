// Stand-in for the tracking platform server (not served): answers the app's HTTP calls from state seeded from platform.json.
package com.calrolix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import javax.imageio.ImageIO;

/**
 * One in-memory platform on 127.0.0.1 (ephemeral port). {@link #start()} also points the JVM's HTTP proxy at it,
 * so every http:// host the app names (platform, server list, app urls, version, geocoder, pages) lands here with
 * the full URL. Times in the data file are minutes (days for *Days) relative to the start; dates are UTC+8.
 */
public final class StandInServer {
    private static final long MIN = 60000L, DAY = 86400000L;
    private static final String[] COLS = {"sys_time", "user_name", "jingdu", "weidu", "ljingdu", "lweidu", "datetime",
            "heart_time", "su", "status", "hangxiang", "sim_id", "user_id", "sale_type", "iconType", "server_time",
            "product_type", "expire_date", "group_id", "statenumber", "electric", "describe"};
    /** Methods answered without a login; every other GetDate method answers 403 until loginSystem succeeds. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("AListOfServers", "GetCommandDownloadAddress",
            "GetProvinceAllList", "getUserTypeConfig", "SendVerificationCode"));
    /** Methods that change state: the demo account gets 401 (experience account) for them. */
    private static final Set<String> WRITES = new HashSet<>(Arrays.asList("SetGpsUserDefence", "SetGpsUserSpeedLimit",
            "modifyGpsInformation", "SetGpsUserFullNameAndPlateNumber", "BindingEquipmentById", "BindingEquipment",
            "SetUserSortAlarmSwitch", "SetPushAlarmSwitch", "SetUserNotifyAlarmInfo", "SetUserInfo", "modifyEnterprisePwd",
            "modifyUserPwd", "ModifyNotifyNumber", "SendCommands", "GetDataAndPlaceOrder", "RechargePlaceAnOrder",
            "sellBatchExtension", "VioFunctionDelay", "AppAddVehicleFiles"));
    private static final Gson G = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, JsonObject> sessions = new HashMap<>();
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static HttpServer server;
    private static int tlsPort;
    private static JsonObject db;
    private static long t0;
    private static int seq = 1000;
    private static String lastSid;

    private StandInServer() {
    }

    /** Starts the server once (state from stubs/server/platform.json), sets the proxy properties, returns the port. */
    public static synchronized int start() {
        try {
            if (server == null) {
                reset();
                final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", StandInServer::handle);
                // started from a daemon thread so that its dispatcher thread is a daemon too
                Thread t = new Thread(s::start);
                t.setDaemon(true);
                t.start();
                t.join();
                server = s;
                tlsPort = TlsTunnel.start(s.getAddress().getPort());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort));
        System.setProperty("java.awt.headless", "true");
        return port;
    }

    /** Puts the platform back to the state in stubs/server/platform.json (a test's fresh start). */
    public static synchronized void reset() throws Exception {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/platform.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        t0 = System.currentTimeMillis() / MIN * MIN;
        sessions.clear();
        orders.clear();
        codes.clear();
        lastSid = null;
    }

    /** Publishes the command pack under a new version (its file name ResN.apk), as the platform does on an update. */
    public static synchronized void publishCommandPack(int version) {
        db.addProperty("commandDownloadUrl", "http://www.tracker.example/command/Res" + version + ".apk");
    }

    /** The SMS code last sent to this phone number (read by a test as the phone's owner would), or null. */
    public static synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private static synchronized void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            Object r;
            try {
                r = answer(ex, uri);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = fail("3");
            }
            byte[] body = r instanceof byte[] ? (byte[]) r : r == null ? new byte[0] : r.toString().getBytes("UTF-8");
            String text = r instanceof String ? (String) r : "";
            ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png" : r instanceof JsonElement
                    ? "application/json; charset=utf-8" : text.startsWith("<root") ? "text/xml; charset=utf-8"
                    : text.startsWith("<html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(r == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Object answer(HttpExchange ex, URI uri) throws Exception {
        String path = uri.getPath() == null ? "/" : uri.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = query(uri.getRawQuery());
        if (path.equals("/POI")) {
            return geocode(d(q.get("lat")), d(q.get("lon")));
        } else if (name.matches("Res\\d+\\.apk")) {
            // the command pack, built from stubs/server/respack (pom.xml), under the name of the version it announces
            return s(db, "commandDownloadUrl").endsWith("/" + name) ? Files.readAllBytes(Paths.get(StandInServer.class.getResource("/Res1.apk").toURI())) : null;
        } else if (uri.toString().equals(s(db.getAsJsonObject("appVersion"), "downloadUrl"))) {
            // the published version's package: 256 KiB of bytes generated from its version name
            byte[] apk = new byte[256 * 1024];
            new Random(s(db.getAsJsonObject("appVersion"), "version").hashCode()).nextBytes(apk);
            return apk;
        } else if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
            return image(uri.toString());
        } else if (name.endsWith(".html")) {
            String title = s(db.getAsJsonObject("pages"), name);
            return title.isEmpty() ? null : "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
        }
        switch (name) {
            case "": // a host's home page (the update check's reachability probe, https://www.baidu.com)
                return "<html><head><title>" + ex.getRequestHeaders().getFirst("Host") + "</title></head><body></body></html>";
            case "loginSystem":
                return login(ex, q);
            case "getAppUrl":
                return o("success", true, "errorCode", "", "rows", db.get("appUrls"));
            case "getIsLastAppVersion": {
                JsonObject v = db.getAsJsonObject("appVersion").deepCopy();
                // the app reads a non-zero isLastest as "a newer version is out" (AboutAct, DLBaseAct)
                v.addProperty("isLastest", compareVersions(q.get("version"), s(v, "version")) < 0 ? 1 : 0);
                return ok(list(v));
            }
            case "RegisterNew":
                return register(q);
            case "GetDate":
                return getDate(ex, q);
            default:
                return null;
        }
    }

    // ---- GetDateServices.asmx/GetDate?method=... ----

    private static Object getDate(HttpExchange ex, Map<String, String> q) throws Exception {
        String m = q.get("method");
        String sid = sid(ex);
        JsonObject me = sid == null ? null : sessions.get(sid);
        if (m == null || !OPEN.contains(m) && me == null) {
            return fail("403");
        }
        JsonObject acc = me == null ? null : me.has("owner") ? account(s(me, "owner")) : me;
        if (WRITES.contains(m) && acc.has("demo")) {
            return fail("401");
        }
        long now = System.currentTimeMillis();
        JsonObject dev = device(q.get("macid"));
        switch (m) {
            case "AListOfServers": {
                JsonObject list = db.getAsJsonObject("serverList");
                return s(list, "version").equals(q.get("version")) ? fail("509") : o("success", true, "errorCode", "", "rows", list);
            }
            case "GetCommandDownloadAddress":
                return ok(o("command_downloadUrl", s(db, "commandDownloadUrl")));
            case "GetProvinceAllList": {
                StringBuilder xml = new StringBuilder("<root>");
                regions(xml, db.getAsJsonArray("regions"), 1);
                return xml.append("</root>").toString();
            }
            case "getUserTypeConfig":
                return ok(db.get("userTypes"));
            case "LoginOut":
                sessions.remove(sid);
                lastSid = sid.equals(lastSid) ? null : lastSid;
                return ok(new JsonArray());
            case "getDeviceListByCustomId":
                return ok(list(deviceTable(under(q.get("id")), now)));
            case "getUserAndGpsInfoByIDsUtcNew":
                return ok(list(deviceTable(under(q.get("user_id")), now)));
            case "GetCustomTreeById": {
                JsonArray nodes = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (s(a, "pId").equals(q.get("id"))) { // the node's children: the app holds the node itself
                        boolean parent = false;
                        for (JsonElement c : db.getAsJsonArray("accounts")) {
                            parent |= s(c.getAsJsonObject(), "pId").equals(s(a, "id"));
                        }
                        nodes.add(o("id", s(a, "id"), "pId", s(a, "pId"), "deptName", s(a, "deptName"),
                                "isParent", parent ? 1 : 0, "deviceCount", "" + under(s(a, "id")).size()));
                    }
                }
                return ok(nodes);
            }
            case "getOneHistoryTravel":
                return ok(list(o("Point", points(dev, l(q.get("from")), l(q.get("to"))))));
            case "getHistoryMByMUtcNew": {
                List<JsonObject> ds = under(q.get("userID"));
                return ok(list(o("Point", points(ds.isEmpty() ? null : ds.get(0), l(q.get("from")), l(q.get("to"))))));
            }
            case "GetGpsUserByMacId":
                return dev == null ? fail("12") : ok(o("MacId", s(dev, "macid"), "PlateNumber", s(dev, "plate"),
                        "FullName", s(dev, "name"), "AddTime", fmt(at(dev, "addedDays", DAY)), "LinkName", s(dev, "linkName"),
                        "LinkTel", s(dev, "linkTel"), "Sim", s(dev, "sim"), "MacName", s(dev, "macName"),
                        "Out_Time", fmt(at(dev, "expireDays", DAY)), "BlockDate", "", "MactypeIdSecond", "",
                        "MactypePic", s(dev, "pic"), "SurplusLoan", ""));
            case "modifyGpsInformation": {
                int i = Arrays.asList("fullName", "platenumber", "sim", "linkname", "linktel").indexOf(q.get("fieldName"));
                String field = i < 0 ? null : new String[]{"name", "plate", "sim", "linkName", "linkTel"}[i];
                if (dev == null || field == null) {
                    return fail(dev == null ? "12" : "3");
                }
                dev.addProperty(field, q.get("fieldValue"));
                return ok(new JsonArray());
            }
            case "SetGpsUserFullNameAndPlateNumber":
                if (dev == null) {
                    return fail("12");
                }
                set(dev, "name", q.get("fullName"), "plate", q.get("plateNumber"), "linkName", q.get("LinkName"),
                        "linkTel", q.get("LinkTel"), "pic", q.get("MactypePic"));
                return ok(new JsonArray());
            case "GetGpsUserDefence": {
                if (dev == null) {
                    return fail("12");
                }
                JsonObject f = defence(dev).deepCopy();
                set(f, "macid", s(dev, "macid"), "language", q.get("language"), "mapType", q.get("mapType"));
                return ok(f);
            }
            case "SetGpsUserDefence":
                if (dev == null) {
                    return fail("12");
                }
                JsonObject f = defence(dev);
                f.addProperty("DefenceLat", d(q.get("defenceLat")));
                f.addProperty("DefenceLon", d(q.get("defencelon")));
                f.addProperty("DefenceRad", d(q.get("defenceRad")));
                f.addProperty("DefenceStatus", (int) d(q.get("defenceStatus")));
                return ok(new JsonArray());
            case "SetGpsUserSpeedLimit":
                if (dev == null || !q.getOrDefault("speedLimit", "").matches("\\d+(\\.\\d+)?")) {
                    return fail(dev == null ? "12" : "3");
                }
                defence(dev).addProperty("SpeedLimit", d(q.get("speedLimit")));
                return ok(new JsonArray());
            case "BindingEquipmentById": {
                JsonObject area = region(db.getAsJsonArray("regions"), q.get("areaId"));
                if (dev == null || area == null) {
                    return fail(dev == null ? "12" : "3");
                }
                set(defence(dev), "Id", s(area, "Id"), "RegionName", s(area, "AreaName"), "EventCode", q.get("eventCode"));
                return ok(new JsonArray());
            }
            case "BindingEquipment":
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    if (device(id) != null) {
                        set(defence(device(id)), "Id", "", "RegionName", "", "EventCode", "");
                    }
                }
                return ok(new JsonArray());
            case "GetAlarmBySortId": {
                long before = parseTime(q.get("minTime"));
                List<JsonObject> rows = alarms(q.get("sortyId"), before < 0 ? Long.MAX_VALUE : before, 0, -1);
                JsonArray out = new JsonArray();
                for (JsonObject a : rows.subList(0, Math.min(rows.size(), (int) l(q.get("pageSize"))))) {
                    out.add(o("Id", s(a, "Id"), "Fullname", s(a, "dev"), "Macid", s(a, "macid"), "Lat", a.get("Lat"),
                            "Lon", a.get("Lon"), "Classify", a.get("Classify"), "Speed", s(a, "Speed"), "Dir", s(a, "Dir"),
                            "ClassifyDescribe", s(a, "ClassifyDescribe"), "Ptime", fmt(l(s(a, "t"))),
                            "Addtime", fmt(l(s(a, "t"))), "Visited", "0", "classifyType", s(a, "ClassifyDescribe"), "Notea", s(a, "Notea")));
                }
                return ok(out);
            }
            case "GetAlarmByCustidAndClassify": {
                JsonArray out = new JsonArray();
                for (JsonObject a : alarms(q.get("custid"), now, now - l(q.get("time")) * MIN, (int) l(q.get("classify")))) {
                    JsonObject dv = device(s(a, "macid"));
                    out.add(o("Id", s(a, "Id"), "Ptime", fmt(l(s(a, "t"))), "Macid", s(a, "macid"), "Lon", a.get("Lon"),
                            "Lat", a.get("Lat"), "FullName", s(dv, "name"), "IntervalTime", "" + (now - l(s(a, "t"))) / MIN,
                            "linkName", s(dv, "linkName"), "linkTel", s(dv, "linkTel"),
                            "addr", geocode(d(s(a, "Lat")), d(s(a, "Lon"))), "platenumber", s(dv, "plate")));
                }
                return ok(out);
            }
            case "GetUserSortAlarmSwitch":
            case "SetUserSortAlarmSwitch": {
                JsonObject owner = account(q.get("sortid")) != null ? account(q.get("sortid")) : device(q.get("sortid"));
                if (owner == null) {
                    return fail("13");
                }
                if (m.startsWith("Set")) {
                    owner.addProperty("alarmSwitch", (int) l(q.get("alarmSwitch")));
                    return ok(new JsonArray());
                }
                return ok(o("AlarmSwitch", owner.has("alarmSwitch") ? owner.get("alarmSwitch").getAsInt() : 1));
            }
            case "GetHistoryBySortIdAndGpsTime": {
                long day = parseTime(q.get("today"));
                if (day < 0) {
                    return fail("3");
                }
                JsonArray out = new JsonArray();
                for (JsonObject dv : under(q.get("sortyId"))) {
                    double before = 0, mil = 0;
                    JsonArray prev = null;
                    for (JsonArray p : track(dv, Long.MIN_VALUE, Math.min(now, day + DAY))) {
                        double km = prev == null ? 0 : km(prev, p);
                        if (at(p) <= day) {
                            before += km;
                        } else {
                            mil += km;
                        }
                        prev = p;
                    }
                    double min = dv.get("odometer").getAsDouble() + before;
                    out.add(o("Fullname", s(dv, "name"), "GpsTime", fmtDay(day), "Macid", s(dv, "macid"),
                            "MinMil", round(min), "MaxMil", round(min + mil), "Mil", round(mil)));
                }
                return ok(out);
            }
            case "GetGpsUserOfflineList":
            case "GetGpsUserStopList": {
                boolean offline = m.equals("GetGpsUserOfflineList");
                JsonArray out = new JsonArray();
                for (JsonObject dv : under(q.get("sortid"))) {
                    List<JsonArray> t = track(dv, Long.MIN_VALUE, now);
                    long heart = dv.has("heart") ? at(dv, "heart", MIN) : 0;
                    if (t.isEmpty() || heart == 0 || offline != now - heart > 25 * MIN
                            || !offline && t.get(t.size() - 1).get(3).getAsDouble() > 5) {
                        continue;
                    }
                    long since = heart;
                    if (!offline) {
                        for (int i = t.size() - 1; i >= 0 && t.get(i).get(3).getAsDouble() <= 5; i--) {
                            since = at(t.get(i));
                        }
                    }
                    JsonArray p = t.get(t.size() - 1);
                    out.add(o("platenumber", s(dv, "plate"), "macid", s(dv, "macid"), offline ? "latoffline" : "latstoptime",
                            "" + (now - since) / 1000.0, "latgpstime", fmt(at(p)), "lat", p.get(1), "lng", p.get(0),
                            "linkName", s(dv, "linkName"), "linkTel", s(dv, "linkTel"),
                            "addr", geocode(p.get(1).getAsDouble(), p.get(0).getAsDouble()), "fullName", s(dv, "name")));
                }
                return ok(out);
            }
            case "modifyUserPwd": {
                JsonObject d = device(q.get("macid"));
                if (d == null) {
                    return fail("12");
                }
                if (!s(d, "password").equals(q.get("oldPwd"))) {
                    return fail("607");
                }
                d.addProperty("password", q.get("pwd"));
                return ok(new JsonArray());
            }
            case "modifyEnterprisePwd":
                if (!s(me, "password").equals(q.get("reg_olbpass"))) {
                    return fail("607");
                }
                me.addProperty("password", q.get("reg_pass"));
                return ok(new JsonArray());
            case "GetBalance": {
                JsonObject p = db.getAsJsonObject("prices");
                return ok(list(o("Balance", s(acc, "balance"), "PhoneUnitPrice", s(p, "PhoneUnitPrice"),
                        "SMSUnitPrice", s(p, "SMSUnitPrice"), "ServicePrice", s(p, "ServicePrice"))));
            }
            case "CLBGetBalances": {
                JsonObject p = db.getAsJsonObject("prices");
                return ok(list(o("Balances", s(acc, "wallet"), "Proportion", s(acc, "proportion"), "PhoneUnitPrice",
                        s(p, "PhoneUnitPrice"), "SMSUnitPrice", s(p, "SMSUnitPrice"), "ServicePrice", s(p, "ServicePrice"))));
            }
            case "GetBill": {
                List<JsonObject> bills = new ArrayList<>();
                if (acc.has("bills")) {
                    for (JsonElement e : acc.getAsJsonArray("bills")) {
                        bills.add(e.getAsJsonObject());
                    }
                }
                bills.sort((a, b) -> Double.compare(d(s(b, "min")), d(s(a, "min"))));
                int size = (int) l(q.get("size")), from = Math.max(0, (int) l(q.get("index")) - 1) * size;
                JsonArray out = new JsonArray();
                for (JsonObject b : bills.subList(Math.min(from, bills.size()), Math.min(from + size, bills.size()))) {
                    out.add(o("Amount", s(b, "Amount"), "Content", s(b, "Content"), "Time", "" + at(b, "min", MIN)));
                }
                return ok(out);
            }
            case "GetPushAlarmSwitch": {
                JsonArray off = acc.has("pushOff") ? acc.getAsJsonArray("pushOff") : new JsonArray();
                JsonArray out = new JsonArray();
                out.add(off.size() == 0 ? null : off);
                return ok(out);
            }
            case "SetPushAlarmSwitch":
                acc.add("pushOff", strings(q.get("alarmData")));
                return ok(new JsonArray());
            case "GetUserNotifyAlarmInfo": {
                JsonObject n = notify(acc, q.get("type")).deepCopy();
                n.addProperty("Balance", s(acc, "balance"));
                return ok(n);
            }
            case "SetUserNotifyAlarmInfo":
                notify(acc, q.get("type")).add("AcceptWarns", strings(q.get("acceptWarns")));
                return ok(new JsonArray());
            case "SetUserInfo": {
                String field = "isOpen".equals(q.get("fieldName")) ? "IsOpen" : "isLowerOpen".equals(q.get("fieldName")) ? "IsLowerOpen" : null;
                if (field == null) {
                    return fail("3");
                }
                notify(acc, q.get("type")).addProperty(field, q.get("fieldValue"));
                return ok(new JsonArray());
            }
            case "SendVerificationCode": {
                String phone = q.getOrDefault("telephoneNumber", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail("23");
                }
                String code = String.format("%04d", RANDOM.nextInt(10000));
                codes.put(phone, code);
                System.out.println("[stand-in] SMS code for " + phone + ": " + code);
                return ok(new JsonArray());
            }
            case "ModifyNotifyNumber": {
                String phone = q.getOrDefault("telephoneNumber", "");
                if (!codes.containsKey(phone)) {
                    return fail("21");
                }
                if (!codes.get(phone).equals(q.get("messageCode"))) {
                    return fail("22");
                }
                codes.remove(phone);
                notify(acc, q.get("type")).addProperty("TelephoneNumber", phone);
                return ok(new JsonArray());
            }
            case "GetRechargePackage":
                return ok(list(db.getAsJsonObject("prices").get("packages")));
            case "GetUnitPrices":
                return ok(list(o("ServicePrice", db.getAsJsonObject("prices").get("unitPrices"))));
            case "GetServiceProviderInfo":
                // the dealer is the nearest account up the tree that has one
                for (JsonObject a = acc; a != null; a = account(s(a, "pId"))) {
                    if (a.has("provider")) {
                        return ok(list(a.get("provider")));
                    }
                }
                return ok(new JsonArray());
            case "GetDataAndPlaceOrder": {
                JsonObject order = order(acc, q.get("totalFee"), q.get("attach"));
                return ok(list(o("payment", payment(order), "orderId", s(order, "id"))));
            }
            case "RechargePlaceAnOrder": {
                JsonObject order = order(acc, "" + l(q.get("count")) / 100.0, "recharge");
                return ok(o("OrderId", s(order, "id"), "Data", G.toJson(payment(order))));
            }
            case "GetRechargeStatus":
            case "GetExpendState": {
                JsonObject order = orders.get(q.get("orderId"));
                boolean paid = order != null && order.get("paid").getAsBoolean();
                return m.equals("GetExpendState") ? ok(o("state", paid ? "Success" : "Failure"))
                        : paid ? ok(new JsonArray()) : fail("605");
            }
            case "sellBatchExtension":
            case "VioFunctionDelay":
                return extend(acc, m.equals("VioFunctionDelay"), q);
            case "GetEquipmentAccessSaoeWare":
            case "GetSaleWare": {
                JsonObject w = null;
                for (JsonElement e : db.getAsJsonArray("wares")) {
                    JsonObject x = e.getAsJsonObject();
                    if (m.equals("GetSaleWare") ? s(x, "Id").equals(q.get("wareId"))
                            : w == null && !x.has("recharge") || s(x, "macName").equals(q.get("macName"))) {
                        w = x;
                    }
                }
                return w == null ? fail("3") : ok(w);
            }
            case "GetSaleWareList": {
                JsonArray out = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("wares")) {
                    JsonObject w = e.getAsJsonObject();
                    out.add(o("Id", s(w, "Id"), "WareId", s(w, "Id"), "Theme", s(w, "Theme"), "Name", s(w, "Name"),
                            "CategoryId", s(w, "CategoryId"), "CategoryName", s(w, "CategoryName")));
                }
                return ok(out);
            }
            case "GetRechargeSaleWare":
                for (JsonElement e : db.getAsJsonArray("wares")) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.has("recharge")) {
                        return ok(o("Id", s(w, "Id"), "Theme", s(w, "Theme"), "Name", s(w, "Name"), "Price", s(w, "Price"),
                                "Categories", "", "IsSpecification", w.get("IsSpecification"), "Lines", "",
                                "Content", new JsonArray(), "IsOff", false));
                    }
                }
                return fail("3");
            case "VioGetSupportCities":
                return ok(db.get("vioCities"));
            case "AppAddVehicleFiles": {
                JsonArray files = vehicleFiles(acc);
                for (JsonElement e : files) {
                    if (s(e.getAsJsonObject(), "VINNumber").equalsIgnoreCase(q.get("vINNumber"))) {
                        return fail("2008");
                    }
                }
                files.add(o("VINNumber", q.get("vINNumber"), "OwnerName", "", "OwnerTel", "", "Models", "",
                        "PlateNumber", q.get("plateNumber"), "EngineNumber", q.get("engineNumber"), "City", q.get("city"),
                        "LimitedTimeExp", 0, "SecureTimeExp", 0, "MaintainTimeExp", 0,
                        "addedDays", (now - t0) / (double) DAY, "voiDays", 0));
                return ok(new JsonArray());
            }
            case "VioGetVehicleFiles": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : vehicleFiles(acc)) {
                    JsonObject v = e.getAsJsonObject().deepCopy();
                    v.addProperty("AddTime", at(v, "addedDays", DAY));
                    v.addProperty("VoiExpiration", at(v, "voiDays", DAY));
                    rows.add(v);
                }
                int size = Math.max(1, (int) l(q.get("ppage")));
                return ok(o("total", rows.size(), "page", o("currentPage", l(q.get("currentPage")), "totalCount", rows.size(),
                        "totalPageCount", (rows.size() + size - 1) / size, "pageSize", size), "rows", rows));
            }
            case "VioQueryResult": {
                JsonArray out = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("violations")) {
                    JsonObject v = e.getAsJsonObject();
                    if (s(v, "VIN").equalsIgnoreCase(q.get("vINNumber"))) {
                        out.add(o("Id", s(v, "Id"), "LastUpTime", s(v, "LastUpTime"), "Lists", v.get("Lists")));
                    }
                }
                if (out.size() == 0) {
                    // a car with no violations: its query result holds no records
                    out.add(o("Id", q.get("vINNumber"), "LastUpTime", "", "Lists", new JsonArray()));
                }
                return ok(out);
            }
            case "GetBeforeParam": {
                JsonObject params = dev == null ? null : dev.getAsJsonObject("params");
                return ok(params != null && params.has(q.get("describe")) ? list(params.get(q.get("describe"))) : new JsonArray());
            }
            case "SendCommands": {
                // a command that carries a device password must carry the right one
                String pwd = q.getOrDefault("pwd", "");
                String result = dev == null ? "DeviceNot" : !pwd.isEmpty() && !s(dev, "password").equals(pwd) ? "PWD_ERROR" : "SEND_OK";
                String no = result.equals("SEND_OK") ? "" + ++seq : "";
                if (!no.isEmpty()) {
                    String time = q.getOrDefault("sendTime", "");
                    list(dev, "commands").add(o("CmdNo", no, "Describe", q.get("cmd"), "Param", q.get("param"),
                            "IsOK", "", "Msg", "", "SendTime", time.matches("\\d+") ? l(time) : now));
                }
                return ok(list(o("CmdNo", no, "Status", false, "ReturnMsg", result, "ResponseMsg", "")));
            }
            case "GetCommandResults":
                for (JsonElement e : dev == null ? new JsonArray() : list(dev, "commands")) {
                    JsonObject c = deviceAnswer(dev, e.getAsJsonObject(), now);
                    if (s(c, "CmdNo").equals(q.get("cmdNo"))) {
                        return ok(list(o("CmdNo", q.get("cmdNo"), "Status", s(c, "IsOK").equals("True"), "ResponseMsg", s(c, "Msg"))));
                    }
                }
                return fail("12");
            case "GetSendCmdList": {
                JsonArray out = new JsonArray();
                if (dev != null) {
                    JsonArray cmds = list(dev, "commands");
                    for (int i = cmds.size() - 1; i >= 0; i--) {
                        out.add(deviceAnswer(dev, cmds.get(i).getAsJsonObject(), now));
                    }
                }
                return ok(out);
            }
            case "getJsonTreeByUserType": {
                JsonObject trees = db.getAsJsonObject("commandTree");
                return ok(trees.has(q.get("mactypeId")) ? trees.get(q.get("mactypeId")) : new JsonArray());
            }
            case "GetMultimediaRecords":
            case "GetVoiceHistory": {
                boolean history = m.equals("GetVoiceHistory");
                JsonObject d = history ? dev : device(q.get("target"));
                long edge = l(q.get(history ? "minTime" : "maxTime"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : d == null ? new JsonArray() : list(d, "media")) {
                    JsonObject r = e.getAsJsonObject();
                    long t = at(r, "min", MIN);
                    if (t > edge) { // the records after the time given, oldest first
                        rows.add(o("Id", s(r, "Id"), "UserId", history ? q.get("loingId") : q.get("userId"), "Target", s(d, "macid"),
                                "Content", s(r, "Content"), "InfoType", s(r, "InfoType"), "IsUser", r.get("IsUser"),
                                "Addtime", t, "timeLen", s(r, "timeLen")));
                    }
                }
                if (history) {
                    rows = rows.subList(0, Math.min(rows.size(), (int) l(q.get("count"))));
                }
                return ok(G.toJsonTree(rows));
            }
            case "DownVoice":
                for (JsonElement d : db.getAsJsonArray("devices")) {
                    for (JsonElement e : list(d.getAsJsonObject(), "media")) {
                        if (s(e.getAsJsonObject(), "Content").equals(q.get("FileName"))) {
                            return wav(l(s(e.getAsJsonObject(), "timeLen").replaceAll("\\D", "")));
                        }
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * The device's side of a sent command: one second after its send time a device that is online (heart within 25
     * minutes) answers "True" and takes a set command's values, one that is offline gives "False"; until then it waits.
     */
    private static JsonObject deviceAnswer(JsonObject dev, JsonObject c, long now) {
        if (s(c, "IsOK").isEmpty() && now >= c.get("SendTime").getAsLong() + 1000) {
            boolean online = dev.has("heart") && now - at(dev, "heart", MIN) <= 25 * MIN;
            c.addProperty("IsOK", online ? "True" : "False");
            c.addProperty("Msg", online ? s(c, "Describe") + (s(c, "Param").isEmpty() ? "" : "=" + s(c, "Param")) + " OK" : "");
            if (online && !s(c, "Param").isEmpty()) {
                if (!dev.has("params")) {
                    dev.add("params", new JsonObject());
                }
                dev.getAsJsonObject("params").addProperty(s(c, "Describe"), s(c, "Param"));
            }
        }
        return c;
    }

    /** A voice clip: 8 kHz 8-bit mono WAV of the given seconds (a 440 Hz tone). */
    private static byte[] wav(long seconds) {
        int n = (int) Math.max(1, seconds) * 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }

    // ---- login, registration, sessions ----

    private static Object login(HttpExchange ex, Map<String, String> q) {
        String name = q.getOrDefault("LoginName", ""), password = q.getOrDefault("LoginPassword", "");
        JsonObject who = null;
        if ("USER".equals(q.get("LoginType"))) {
            who = device(name);
        } else {
            for (JsonElement e : db.getAsJsonArray("accounts")) {
                who = s(e.getAsJsonObject(), "name").equalsIgnoreCase(name) ? e.getAsJsonObject() : who;
            }
        }
        if (who == null || name.isEmpty() || password.isEmpty()) {
            return fail(name.isEmpty() || password.isEmpty() ? "29" : "7");
        }
        if (!s(who, "password").equals(password)) {
            // the platform's message for a refused password, which the app matches by its text (UserLogin)
            JsonObject refused = fail("17");
            refused.addProperty("msg", "Wrong user name or password");
            return refused;
        }
        String sid = Long.toHexString(RANDOM.nextLong());
        sessions.put(sid, who);
        lastSid = sid;
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        boolean user = who.has("owner");
        return o("success", true, "errorCode", "", "mds", sid, "id", s(who, user ? "userId" : "id"),
                "grade", user ? "10" : s(who, "grade"));
    }

    /** The session named by the request's sid cookie, else the last login (clients that keep no cookie). */
    private static String sid(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("sid=")) {
                    return c.substring(4);
                }
            }
        }
        return lastSid;
    }

    private static JsonElement register(Map<String, String> q) {
        JsonObject d = device(q.get("Macid"));
        String phone = q.getOrDefault("UserName", ""), password = q.getOrDefault("Password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return fail("29");
        }
        if (d == null) {
            return fail("12");
        }
        if (d.has("registered")) {
            return fail("15");
        }
        set(d, "password", password, "linkTel", phone, "plate", q.getOrDefault("PlaterNumber", s(d, "plate")));
        d.addProperty("registered", true);
        return ok(new JsonArray());
    }

    // ---- devices, tracks, alarms ----

    private static JsonObject deviceTable(List<JsonObject> devices, long now) {
        JsonObject key = new JsonObject();
        for (int i = 0; i < COLS.length; i++) {
            key.addProperty(COLS[i], i);
        }
        JsonArray records = new JsonArray();
        JsonArray groups = new JsonArray();
        Set<String> owners = new HashSet<>();
        for (JsonObject d : devices) {
            List<JsonArray> t = track(d, Long.MIN_VALUE, now);
            JsonArray p = t.isEmpty() ? null : t.get(t.size() - 1);
            String lng = p == null ? "0" : p.get(0).getAsString(), lat = p == null ? "0" : p.get(1).getAsString();
            Map<String, String> v = new HashMap<>();
            set(v, "sys_time", "" + at(d, "addedDays", DAY), "user_name", s(d, "name"), "jingdu", lng, "weidu", lat,
                    "ljingdu", lng, "lweidu", lat, "datetime", p == null ? "0" : "" + at(p),
                    "heart_time", d.has("heart") ? "" + at(d, "heart", MIN) : "0", "su", p == null ? "0" : p.get(3).getAsString(),
                    "status", s(d, "status"), "hangxiang", p == null ? "0" : p.get(4).getAsString(), "sim_id", s(d, "macid"),
                    "user_id", s(d, "userId"), "sale_type", s(d, "saleType"), "iconType", s(d, "iconType"),
                    "server_time", "" + now, "product_type", s(d, "productType"), "expire_date", "" + at(d, "expireDays", DAY),
                    "group_id", s(d, "group"), "statenumber", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + (d.has("lbs") ? 16 : 0),
                    "electric", s(d, "electric"), "describe", s(d, "describe"));
            JsonArray row = new JsonArray();
            for (String c : COLS) {
                row.add(v.get(c));
            }
            records.add(row);
            if (owners.add(s(d, "owner"))) {
                JsonObject a = account(s(d, "owner"));
                groups.addAll(a != null && a.has("groups") ? a.getAsJsonArray("groups") : new JsonArray());
            }
        }
        return o("key", key, "records", records, "groups", groups);
    }

    /** "lng,lat,timeMs,speed,dir,status,signalType;..." of the stored points in [from, to]. */
    private static String points(JsonObject d, long from, long to) {
        StringBuilder sb = new StringBuilder();
        for (JsonArray p : d == null ? new ArrayList<JsonArray>() : track(d, from, to)) {
            sb.append(sb.length() == 0 ? "" : ";").append(p.get(0).getAsString()).append(',').append(p.get(1).getAsString())
                    .append(',').append(at(p)).append(',').append(p.get(3).getAsString()).append(',')
                    .append(p.get(4).getAsString()).append(",0,").append(d.has("lbs") ? 16 : 0);
        }
        return sb.toString();
    }

    private static List<JsonArray> track(JsonObject d, long from, long to) {
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : list(d, "track")) {
            long t = at(e.getAsJsonArray());
            if (t >= from && t <= to) {
                out.add(e.getAsJsonArray());
            }
        }
        out.sort((a, b) -> Long.compare(at(a), at(b)));
        return out;
    }

    /** Alarms of the devices under id with from &lt; time &lt; before (classify 0 = any), newest first. */
    private static List<JsonObject> alarms(String id, long before, long from, int classify) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : under(id)) {
            for (JsonElement e : list(d, "alarms")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                long t = at(a, "min", MIN);
                if (t < before && t > from && (classify <= 0 || a.get("Classify").getAsInt() == classify)) {
                    set(a, "t", "" + t, "dev", s(d, "name"), "macid", s(d, "macid"));
                    out.add(a);
                }
            }
        }
        out.sort((a, b) -> Long.compare(l(s(b, "t")), l(s(a, "t"))));
        return out;
    }

    /** The devices of an account and its sub-accounts, or the one device with this user id or IMEI. */
    private static List<JsonObject> under(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (id != null && (id.equals(s(d, "userId")) || id.equals(s(d, "macid")) || inTree(s(d, "owner"), id))) {
                out.add(d);
            }
        }
        return out;
    }

    private static boolean inTree(String accountId, String root) {
        for (JsonObject a = account(accountId); a != null; a = account(s(a, "pId"))) {
            if (s(a, "id").equals(root)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject account(String id) {
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject device(String macid) {
        for (JsonElement e : db.getAsJsonArray("devices")) {
            if (s(e.getAsJsonObject(), "macid").equals(macid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject defence(JsonObject d) {
        if (!d.has("defence")) {
            d.add("defence", o("DefenceLat", 0, "DefenceLon", 0, "DefenceRad", 0, "DefenceStatus", 0, "SpeedLimit", 0,
                    "Id", "", "RegionName", "", "EventCode", ""));
        }
        return d.getAsJsonObject("defence");
    }

    private static JsonObject notify(JsonObject acc, String type) {
        JsonObject all = acc.has("notify") ? acc.getAsJsonObject("notify") : new JsonObject();
        acc.add("notify", all);
        String k = type == null ? "message" : type;
        if (!all.has(k)) {
            all.add(k, o("TelephoneNumber", "", "IsOpen", "false", "IsLowerOpen", "false", "AcceptWarns", new JsonArray()));
        }
        return all.getAsJsonObject(k);
    }

    private static JsonArray vehicleFiles(JsonObject acc) {
        return list(acc, "vehicleFiles");
    }

    // ---- money: orders are paid only from the wallet; outside payments (WeChat) never arrive here ----

    private static JsonObject order(JsonObject acc, String fee, String what) {
        JsonObject order = o("id", "" + ++seq + Long.toString(System.currentTimeMillis(), 36), "account", s(acc, "id"),
                "fee", fee, "what", what, "paid", false);
        orders.put(s(order, "id"), order);
        return order;
    }

    private static JsonObject payment(JsonObject order) throws Exception {
        JsonObject app = db.getAsJsonObject("prices").getAsJsonObject("payApp");
        JsonObject p = o("appid", s(app, "appid"), "partnerid", s(app, "partnerid"), "prepayid", "wx" + s(order, "id"),
                "packages", "Sign=WXPay", "noncestr", Long.toHexString(RANDOM.nextLong()),
                "timestamp", "" + System.currentTimeMillis() / 1000);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(p.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b));
        }
        p.addProperty("sign", hex.toString());
        return p;
    }

    /** sellBatchExtension / VioFunctionDelay: pays a ware line from the wallet and extends the devices or the vehicle file. */
    private static JsonElement extend(JsonObject acc, boolean violation, Map<String, String> q) {
        JsonObject line = null;
        String ware = "";
        for (JsonElement e : db.getAsJsonArray("wares")) {
            if (s(e.getAsJsonObject(), "Id").equals(q.get("wareId"))) {
                ware = s(e.getAsJsonObject(), "Name");
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("Lines")) {
                    line = s(l.getAsJsonObject(), "Index").equals(q.get("deviceService")) ? l.getAsJsonObject() : line;
                }
            }
        }
        List<JsonObject> targets = new ArrayList<>();
        for (String id : q.getOrDefault(violation ? "vINNumber" : "sim_ids", "").split(",")) {
            for (JsonElement e : violation ? vehicleFiles(acc) : db.getAsJsonArray("devices")) {
                if (s(e.getAsJsonObject(), violation ? "VINNumber" : "macid").equals(id)) {
                    targets.add(e.getAsJsonObject());
                }
            }
        }
        if (line == null || targets.isEmpty()) {
            return fail(line == null ? "3" : "12");
        }
        double price = d(s(line, "Price")) * targets.size(), wallet = d(s(acc, "wallet"));
        if (wallet < price) {
            return ok(o("result", new JsonArray(), "status", "0", "errMag", "NotBalance", "success", false, "OrderId", ""));
        }
        acc.addProperty("wallet", String.format("%.2f", wallet - price));
        list(acc, "bills").add(o("Amount", String.format("-%.2f", price), "Content", ware,
                "min", (System.currentTimeMillis() - t0) / (double) MIN));
        String days = violation ? "voiDays" : "expireDays";
        for (JsonObject t : targets) {
            double base = Math.max(t.get(days).getAsDouble(), (System.currentTimeMillis() - t0) / (double) DAY);
            t.addProperty(days, base + 30.4 * d(s(line, "Data")));
        }
        JsonObject order = order(acc, "" + price, q.get("wareId"));
        order.addProperty("paid", true);
        return ok(o("result", new JsonArray(), "status", "1", "errMag", "", "success", true, "OrderId", s(order, "id")));
    }

    // ---- regions, geocoder, images ----

    private static void regions(StringBuilder xml, JsonArray list, int level) {
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            xml.append("<area Id=\"").append(s(r, "Id")).append("\" AreaName=\"").append(s(r, "AreaName"))
                    .append("\" Level=\"").append(level).append("\" CityCode=\"").append(s(r, "CityCode")).append("\">");
            if (r.has("sub")) {
                regions(xml, r.getAsJsonArray("sub"), level + 1);
            }
            xml.append("</area>");
        }
    }

    private static JsonObject region(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            JsonObject found = s(r, "Id").equals(id) ? r : r.has("sub") ? region(r.getAsJsonArray("sub"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The nearest named place within 3 km, else "No address". */
    private static String geocode(double lat, double lng) {
        String best = "No address";
        double bestKm = 3;
        for (JsonElement e : db.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray a = new JsonArray();
            a.add(lng);
            a.add(lat);
            JsonArray b = new JsonArray();
            b.add(p.get("lng"));
            b.add(p.get("lat"));
            double km = km(a, b);
            if (km < bestKm) {
                bestKm = km;
                best = s(p, "name");
            }
        }
        return best;
    }

    private static double km(JsonArray a, JsonArray b) {
        double lat1 = Math.toRadians(a.get(1).getAsDouble()), lat2 = Math.toRadians(b.get(1).getAsDouble());
        double dLng = Math.toRadians(b.get(0).getAsDouble() - a.get(0).getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** A plain 64x64 image in the colour of the server whose logo or background this is (grey otherwise). */
    private static byte[] image(String url) throws Exception {
        String color = "#9E9E9E";
        for (JsonElement area : db.getAsJsonObject("serverList").getAsJsonArray("data")) {
            for (JsonElement e : area.getAsJsonObject().getAsJsonArray("Servers")) {
                JsonObject sv = e.getAsJsonObject();
                color = url.equals(s(sv, "Logo")) || url.equals(s(sv, "Background")) ? s(sv, "Color") : color;
            }
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            try {
                // the request line arrives as ISO-8859-1 chars; unencoded text in it was sent as UTF-8
                v = URLDecoder.decode(new String(v.getBytes("ISO-8859-1"), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                // left as sent
            }
            q.put(k, v);
        }
        return q;
    }

    private static JsonObject ok(JsonElement data) {
        return o("success", true, "errorCode", "", "data", data);
    }

    private static JsonObject fail(String code) {
        return o("success", false, "errorCode", code);
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The array under key k, created empty when absent. */
    private static JsonArray list(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    private static JsonArray strings(String csv) {
        JsonArray a = new JsonArray();
        for (String v : csv == null ? new String[0] : csv.split(",")) {
            if (!v.trim().isEmpty()) {
                a.add(v.trim());
            }
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    private static void set(Object target, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (target instanceof Map) {
                ((Map<String, String>) target).put(kv[i], kv[i + 1]);
            } else if (kv[i + 1] != null) {
                ((JsonObject) target).addProperty(kv[i], kv[i + 1]);
            }
        }
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static long l(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A track point's time: its third field is minutes relative to the start. */
    private static long at(JsonArray p) {
        return t0 + (long) (p.get(2).getAsDouble() * MIN);
    }

    private static long at(JsonObject o, String k, long unit) {
        return t0 + (long) (o.get(k).getAsDouble() * unit);
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        f.setLenient(false);
        return f;
    }

    private static String fmt(long ms) {
        return format("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    private static String fmtDay(long ms) {
        return format("yyyy-MM-dd").format(ms);
    }

    /** "yyyy-M-d H:m:s" or "yyyy-M-d" ('/' allowed), UTC+8; -1 when neither. */
    private static long parseTime(String v) {
        for (String pattern : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d"}) {
            try {
                return format(pattern).parse(v.trim().replace('/', '-')).getTime();
            } catch (Exception e) {
                // next pattern
            }
        }
        return -1;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? l(x[i]) : 0, i < y.length ? l(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
