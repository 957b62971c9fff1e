/*
 * Routes requests by path in handle: /s/api goes to api, /s/img/, /s/audio/ and /s/font/…zip get
 * generated bytes, /h5/ gets a page, and any other path returns false, unhandled. The synchronized
 * api picks a reply by cmd and wraps it in the err/res/ext envelope; an error's errType is the
 * part of err after its first dot. A login maps a new SPSSID (random hex followed by the userId)
 * to that user in mSessions, and later calls that pass the SPSSID are matched through it when
 * marking or granting unlocks. Accounts are read from data/app.json once in the constructor, and
 * new ones are added only in memory. Zb.getRes answers on its own, with image bytes or a JSON
 * error, so its reply never gets the ext.isUnlock marks.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own API and CDN hosts (the real ones can't be had here). It answers every cmd the
 * app posts to /s/api from the request and the small data set in data/app.json: lists filtered by type and
 * paged by idCompare and limit, search by keyword, login against its own accounts, verification codes it
 * "sends" (kept in {@link #sentCodes()}, its outbox), per-user unlocks (watchAd and share only: billing
 * answers unpaid, so nothing is ever paid for), orders, and Zb.getRes, which draws the submitted texts
 * and pictures onto the template's image. It also serves the CDN's images, audio and font zips and the
 * web pages the app opens.
 */
public final class AppApi implements LocalServer.Handler {

    public static final String[] HOSTS = {"www.app-host.example", "cdn.app-host.example", "test.host.example",
            "h5.share.example"};
    private static final String CDN = "http://cdn.app-host.example";

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonObject mData;
    private final Map<String, JsonObject> mAccounts = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mSentCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Set<String>> mUnlocks = new HashMap<>();
    private JsonObject mSplash;

    public AppApi() {
        try (InputStream in = AppApi.class.getResourceAsStream("data/app.json")) {
            mData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : mData.getAsJsonArray("accounts")) {
            mAccounts.put(e.getAsJsonObject().get("userCode").getAsString(), e.getAsJsonObject());
        }
    }

    /** Routes every host of the app to this stand-in. */
    public AppApi routeOn(LocalServer server) {
        for (String host : HOSTS) {
            server.route(host, this);
        }
        return this;
    }

    /** The codes this server sent by SMS or e-mail, by phone ("+86-...") or address. */
    public Map<String, String> sentCodes() {
        return mSentCodes;
    }

    /** The splash the server's config hands out (Secret.getServer), or none for null. */
    public synchronized void setSplash(String imageSign, String url, long durationMs) {
        if (imageSign == null) {
            mSplash = null;
            return;
        }
        mSplash = new JsonObject();
        mSplash.addProperty("image", CDN + "/s/img/" + imageSign + ".jpg");
        mSplash.addProperty("url", url);
        mSplash.addProperty("title", imageSign);
        mSplash.addProperty("duration", durationMs);
    }

    @Override
    public boolean handle(Request request, Response response) throws IOException {
        String path = request.path;
        if (path.equals("/s/api")) {
            api(request, response);
        } else if (path.startsWith("/s/img/")) {
            response.bytes("image/png", image(path.substring("/s/img/".length())));
        } else if (path.startsWith("/s/audio/")) {
            response.bytes("audio/wav", tone(path.substring("/s/audio/".length())));
        } else if (path.startsWith("/s/font/") && path.endsWith(".zip")) {
            response.bytes("application/zip", fontZip(path.substring("/s/font/".length(), path.length() - 4)));
        } else if (path.startsWith("/h5/")) {
            response.html(page(path));
        } else {
            return false;
        }
        return true;
    }

    private synchronized void api(Request request, Response response) throws IOException {
        String cmd = request.param("cmd", "");
        JsonObject reply;
        switch (cmd) {
            case "Secret.getServer": reply = ok(server()); break;
            case "Secret.loginV2": reply = login(request); break;
            case "Secret.login": reply = thirdLogin(request); break;
            case "UserQQ.getLoginInfo": reply = loginInfo(request); break;
            case "Secret.getSMSVerifyCode": reply = sendCode(request.param("phone")); break;
            case "Secret.getEmailVerifyCode": reply = sendCode(request.param("email")); break;
            case "Secret.registerV2": reply = register(request); break;
            case "Secret.forgetV2": reply = forget(request); break;
            case "Zb.getTypeList": reply = list(mData.getAsJsonArray("types")); break;
            case "Zb.getZbAd": reply = list(banners("banners")); break;
            case "Zb.getZbAdForEmoji": reply = list(banners("emojiBanners")); break;
            case "Zb.getListByType": reply = listByType(request); break;
            case "Zb.getRecommendList": reply = list(page(items("templates", "最热"), request)); break;
            case "Zb.searchZbMaterial": reply = search(request.param("keyWord", "")); break;
            case "Zb.getEmojiTypeList": reply = emojiTypes(); break;
            case "Zb.getDailyRecommend": reply = list(page(daily(), request)); break;
            case "Zb.getZbFont": reply = list(mData.getAsJsonArray("fonts")); break;
            case "Barrage.getAll": reply = list(mData.getAsJsonArray("barrage")); break;
            case "Zb.getZbDiscovery": reply = list(limit(mData.getAsJsonArray("discovery"), request)); break;
            case "Zb.getZbAdForHome": reply = list(limit(mData.getAsJsonArray("homeAds"), request)); break;
            case "Zb.getChannelPromotion": reply = ok(mData.getAsJsonObject("promotion")); break;
            case "Zb.getIsUnlocks": reply = isUnlock(request); break;
            case "Zb.unlock": reply = unlock(request); break;
            case "Zb.genAlipayOrder": reply = alipayOrder(request); break;
            case "Zb.genWeixinOrder": reply = weixinOrder(request); break;
            case "Zb.getRes": {
                generate(request, response);
                return;
            }
            default: reply = error("err.cmd.unknown", "未知的请求: " + cmd);
        }
        markUnlocked(reply, mSessions.get(request.param("SPSSID", "")));
        response.json(mGson.toJson(reply));
    }

    /** ext.isUnlock: the listed templates the session's user has unlocked, by zbId. */
    private void markUnlocked(JsonObject reply, String userId) {
        Set<String> unlocked = userId == null ? null : mUnlocks.get(userId);
        JsonElement res = reply.get("res");
        if (unlocked == null || res == null || !res.isJsonObject() || !res.getAsJsonObject().has("datas")) {
            return;
        }
        JsonObject isUnlock = new JsonObject();
        for (JsonElement e : res.getAsJsonObject().getAsJsonArray("datas")) {
            JsonElement zbId = e.getAsJsonObject().get("zbId");
            if (zbId != null && unlocked.contains(zbId.getAsString())) {
                isUnlock.addProperty(zbId.getAsString(), "1");
            }
        }
        reply.getAsJsonObject("ext").add("isUnlock", isUnlock);
    }

    // ---- the envelope

    private JsonObject ok(JsonElement res) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err", "ok");
        reply.add("res", res);
        reply.add("ext", new JsonObject());
        return reply;
    }

    private JsonObject list(JsonArray datas) {
        JsonObject res = new JsonObject();
        res.addProperty("count", datas.size());
        res.add("datas", datas);
        return ok(res);
    }

    private static JsonObject error(String err, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err", err);
        reply.addProperty("errType", err.substring(err.indexOf('.') + 1));
        reply.addProperty("errMsg", message);
        reply.addProperty("errInfo", message);
        reply.addProperty("errUserMsg", message);
        return reply;
    }

    // ---- accounts

    private JsonObject server() {
        JsonObject res = new JsonObject();
        res.add("host", new JsonArray());
        res.add("cdnHost", new JsonArray());
        res.addProperty("updateType", "default");
        res.addProperty("isMaintenance", false);
        if (mSplash != null) {
            res.add("splash", mSplash);
        }
        return res;
    }

    private JsonObject login(Request request) {
        JsonObject account = mAccounts.get(request.param("userCode", ""));
        if (account == null) {
            return error("err.auth.noUser", "账号不存在");
        }
        if (!account.get("password").getAsString().equalsIgnoreCase(request.param("password", ""))) {
            return error("err.auth.password", "密码错误");
        }
        return loggedIn(account);
    }

    /** A login through QQ, WeChat or Sina: the third party's id names the account, made on first use. */
    private JsonObject thirdLogin(Request request) {
        String thirdId = request.param("thirdId", "");
        if (thirdId.isEmpty() || request.param("accessToken", "").isEmpty()) {
            return error("err.auth.third", "第三方登录失败");
        }
        String code = request.param("thirdType", "") + ":" + thirdId;
        JsonObject account = mAccounts.get(code);
        if (account == null) {
            account = newAccount(code, "", request.param("nickName", thirdId));
        }
        return loggedIn(account);
    }

    private JsonObject loginInfo(Request request) {
        String userId = mSessions.get(request.param("SPSSID", ""));
        JsonObject res = new JsonObject();
        res.addProperty("isLogin", userId != null);
        res.addProperty("isSDIDUsed", false);
        if (userId == null) {
            return ok(res);
        }
        for (JsonObject account : mAccounts.values()) {
            if (account.get("userId").getAsString().equals(userId)) {
                JsonObject reply = loggedIn(account, request.param("SPSSID"));
                reply.getAsJsonObject("res").addProperty("isLogin", true);
                return reply;
            }
        }
        return ok(res);
    }

    private JsonObject loggedIn(JsonObject account) {
        String userId = account.get("userId").getAsString();
        return loggedIn(account, new BigInteger(64, mRandom).toString(16) + userId);
    }

    private JsonObject loggedIn(JsonObject account, String spssid) {
        String userId = account.get("userId").getAsString();
        mSessions.put(spssid, userId);
        JsonObject res = new JsonObject();
        res.addProperty("SPSSID", spssid);
        res.addProperty("isSDIDUsed", false);
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.get("userId").getAsInt());
        user.addProperty("nickName", account.get("nickName").getAsString());
        user.addProperty("headImageSign", account.has("headImageSign") ? account.get("headImageSign").getAsString() : "");
        user.addProperty("SPSSID", spssid);
        user.addProperty("loginTime", (int) (System.currentTimeMillis() / 1000));
        user.addProperty("isLogin", true);
        user.addProperty("hasPassword", account.get("password").getAsString().isEmpty() ? 0 : 1);
        JsonObject reply = ok(res);
        reply.getAsJsonObject("ext").add("login", user);
        return reply;
    }

    private JsonObject newAccount(String userCode, String password, String nickName) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", 10001 + mAccounts.size());
        account.addProperty("userCode", userCode);
        account.addProperty("password", password);
        account.addProperty("nickName", nickName);
        mAccounts.put(userCode, account);
        return account;
    }

    private JsonObject sendCode(String to) {
        if (to == null || to.isEmpty()) {
            return error("err.param.empty", "请输入手机号或邮箱");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSentCodes.put(to, code);
        return ok(new JsonObject());
    }

    /** Takes the code sent to the account; a code is good once. */
    private boolean takeCode(Request request) {
        String sent = mSentCodes.get(request.param("userCode", ""));
        if (sent == null || !sent.equals(request.param("vcode"))) {
            return false;
        }
        mSentCodes.remove(request.param("userCode"));
        return true;
    }

    private JsonObject register(Request request) {
        String userCode = request.param("userCode", "");
        if (mAccounts.containsKey(userCode)) {
            return error("err.auth.userExists", "账号已存在");
        }
        if (!takeCode(request)) {
            return error("err.auth.vcode", "验证码错误");
        }
        String name = userCode.replace("+86-", "");
        newAccount(userCode, request.param("password", ""), name.length() > 4 ? "用户" + name.substring(name.length() - 4) : name);
        return ok(new JsonObject());
    }

    private JsonObject forget(Request request) {
        JsonObject account = mAccounts.get(request.param("userCode", ""));
        if (account == null) {
            return error("err.auth.noUser", "账号不存在");
        }
        if (!takeCode(request)) {
            return error("err.auth.vcode", "验证码错误");
        }
        account.addProperty("password", request.param("password", ""));
        return ok(new JsonObject());
    }

    // ---- lists

    private JsonArray items(String set, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray(set)) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement t : item.getAsJsonArray("types")) {
                if (t.getAsString().equals(type)) {
                    out.add(item(item, type));
                    break;
                }
            }
        }
        return out;
    }

    /** An item as the app reads it: the list's type, and no server-only fields. */
    private static JsonObject item(JsonObject item, String type) {
        JsonObject copy = item.deepCopy();
        copy.remove("types");
        copy.remove("daily");
        copy.addProperty("type", type);
        return copy;
    }

    private JsonObject listByType(Request request) {
        String type = request.param("type", "");
        JsonArray items = items("templates", type);
        items.addAll(items("faces", type));
        return list(page(items, request));
    }

    private JsonArray daily() {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("faces")) {
            JsonObject face = e.getAsJsonObject();
            if (face.get("daily").getAsBoolean()) {
                out.add(item(face, face.getAsJsonArray("types").get(0).getAsString()));
            }
        }
        return out;
    }

    /** Newest first; idCompare "<id" gives the entries after that id; limit cuts the page. */
    private static JsonArray page(JsonArray items, Request request) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        String idCompare = request.param("idCompare", "");
        int below = idCompare.startsWith("<") ? Integer.parseInt(idCompare.substring(1)) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject item : sorted) {
            if (item.get("id").getAsInt() < below) {
                out.add(item);
            }
        }
        return limit(out, request);
    }

    private static JsonArray limit(JsonArray items, Request request) {
        String limit = request.param("limit", "");
        if (limit.isEmpty()) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(Integer.parseInt(limit), items.size()); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private JsonObject search(String keyWord) {
        JsonArray out = new JsonArray();
        if (!keyWord.trim().isEmpty()) {
            for (JsonElement e : mData.getAsJsonArray("templates")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("title").getAsString().contains(keyWord.trim())) {
                    out.add(item(item, item.getAsJsonArray("types").get(0).getAsString()));
                }
            }
        }
        return list(out);
    }

    private JsonObject emojiTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement type : mData.getAsJsonArray("emojiTypes")) {
            JsonObject category = new JsonObject();
            category.addProperty("id", type.getAsString());
            category.add("type", type);
            out.add(category);
        }
        return list(out);
    }

    private JsonArray banners(String set) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray(set)) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            if (banner.has("template")) {
                banner.add("data", find(banner.remove("template").getAsString()));
            }
            out.add(banner);
        }
        return out;
    }

    private JsonObject find(String zbId) {
        for (String set : new String[]{"templates", "faces"}) {
            for (JsonElement e : mData.getAsJsonArray(set)) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("zbId").getAsString().equals(zbId)) {
                    return item(item, item.getAsJsonArray("types").get(0).getAsString());
                }
            }
        }
        return null;
    }

    // ---- unlocks and orders

    private JsonObject isUnlock(Request request) {
        JsonObject item = find(request.param("zbId", ""));
        if (item == null) {
            return error("err.zb.notFound", "没有这个模板");
        }
        boolean free = item.get("unlockType").getAsString().isEmpty() || item.get("price").getAsDouble() == 0;
        Set<String> unlocked = mUnlocks.get(request.param("ownerUserId", ""));
        JsonObject res = new JsonObject();
        res.addProperty("id", item.get("zbId").getAsString());
        res.addProperty("isUnlock", free || unlocked != null && unlocked.contains(item.get("zbId").getAsString()) ? "1" : "0");
        return ok(res);
    }

    private JsonObject unlock(Request request) {
        String owner = request.param("ownerUserId", "");
        String type = request.param("type", "");
        JsonObject item = find(request.param("targetId", ""));
        if (!owner.equals(mSessions.get(request.param("SPSSID", "")))) {
            return error("err.auth.needLogin", "请先登录");
        }
        if (item == null) {
            return error("err.zb.notFound", "没有这个模板");
        }
        // Ads watched and shares are taken at their word; money is never paid here.
        if (!(type.equals("watchAd") || type.equals("share")) || !item.get("unlockType").getAsString().contains(type)) {
            return error("err.zb.notUnlocked", "没有完成解锁");
        }
        mUnlocks.computeIfAbsent(owner, k -> new HashSet<>()).add(item.get("zbId").getAsString());
        JsonObject res = new JsonObject();
        res.addProperty("id", Long.toString(System.nanoTime(), 36));
        res.addProperty("ownerUserId", owner);
        res.addProperty("targetId", item.get("zbId").getAsString());
        res.addProperty("type", type);
        res.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        res.addProperty("valid", 1);
        res.addProperty("extraInfo", request.param("extraInfo", ""));
        return ok(res);
    }

    private JsonObject alipayOrder(Request request) {
        JsonObject item = find(request.param("targetId", ""));
        if (item == null) {
            return error("err.zb.notFound", "没有这个模板");
        }
        String tradeNo = new BigInteger(64, mRandom).toString(16);
        String order = "out_trade_no=" + tradeNo + "&subject=" + item.get("title").getAsString()
                + "&total_fee=" + item.get("price").getAsDouble() / 100 + "&buyer=" + request.param("ownerUserId", "");
        JsonObject res = new JsonObject();
        res.addProperty("id", tradeNo);
        res.addProperty("data", order + "&sign=" + md5(order));
        return ok(res);
    }

    private JsonObject weixinOrder(Request request) {
        JsonObject item = find(request.param("targetId", ""));
        if (item == null) {
            return error("err.zb.notFound", "没有这个模板");
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", new BigInteger(64, mRandom).toString(16));
        res.addProperty("appid", request.param("appid", ""));
        res.addProperty("partnerid", request.param("mch_id", ""));
        res.addProperty("prepayid", "wx" + new BigInteger(64, mRandom).toString(16));
        res.addProperty("package", "Sign=WXPay");
        res.addProperty("noncestr", new BigInteger(64, mRandom).toString(16));
        res.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        res.addProperty("extData", item.get("zbId").getAsString());
        res.addProperty("sign", md5(res.get("appid").getAsString() + res.get("partnerid").getAsString()
                + res.get("prepayid").getAsString() + res.get("noncestr").getAsString() + res.get("timestamp").getAsString()));
        return ok(res);
    }

    // ---- generating

    /** Zb.getRes: the template's image with the submitted texts and pictures drawn on it. */
    private void generate(Request request, Response response) throws IOException {
        JsonObject item = find(request.param("zbId", ""));
        if (item == null) {
            response.json(mGson.toJson(error("err.zb.notFound", "没有这个模板")));
            return;
        }
        String imageUrl = item.get("imageUrl").getAsString();
        for (JsonElement e : item.getAsJsonArray("inputRequire")) {
            JsonObject input = e.getAsJsonObject();
            String name = input.get("name").getAsString();
            if (!request.params.containsKey(name) && !request.files.containsKey(name)) {
                response.json(mGson.toJson(error("err.param.empty", "缺少输入: " + name)));
                return;
            }
        }
        if (imageUrl.endsWith(".mp4")) {
            response.bytes("video/mp4", resource("data/clip.mp4"));
            return;
        }
        BufferedImage image = draw(item.get("zbId").getAsString(), 480, 480);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int y = 40;
        for (JsonElement e : item.getAsJsonArray("inputRequire")) {
            JsonObject input = e.getAsJsonObject();
            String name = input.get("name").getAsString();
            byte[] file = request.files.get(name);
            if (file != null) {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file));
                if (picture != null) {
                    int w = input.has("width") ? input.get("width").getAsInt() : 160;
                    int h = input.has("height") ? input.get("height").getAsInt() : 160;
                    if ("round".equals(input.has("shape") ? input.get("shape").getAsString() : "")) {
                        g.setClip(new Ellipse2D.Float(20, y, w, h));
                    }
                    g.drawImage(picture, 20, y, w, h, null);
                    g.setClip(null);
                    y += h + 10;
                }
            } else {
                g.setColor(Color.WHITE);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
                g.drawString(request.param(name), 20, y + 32);
                y += 48;
            }
        }
        g.dispose();
        boolean gif = imageUrl.endsWith(".gif");
        response.bytes(gif ? "image/gif" : "image/jpeg", encode(image, gif ? "gif" : "jpg"));
    }

    // ---- the CDN

    /** A picture for an image sign ("abc.webp/type/simple/_p/100*100"): its own colour, its name, its size. */
    private static byte[] image(String spec) throws IOException {
        String sign = spec.split("[./]")[0];
        int w = 320;
        int h = 320;
        int p = spec.indexOf("/_p/");
        if (p >= 0) {
            String[] size = spec.substring(p + 4).split("\\*");
            w = Math.max(1, Integer.parseInt(size[0]));
            h = size.length > 1 && !size[1].isEmpty() && !"0".equals(size[1]) ? Integer.parseInt(size[1]) : w;
        }
        return encode(draw(sign, w, h), "png");
    }

    private static BufferedImage draw(String sign, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (sign.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(Math.max(1, w / 40f)));
        g.drawRect(0, 0, w - 1, h - 1);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, Math.min(w, h) / 8)));
        g.drawString(sign, Math.max(2, w / 20), h - Math.max(4, h / 12));
        g.dispose();
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** A short WAV tone whose pitch comes from the sign. */
    private static byte[] tone(String sign) throws IOException {
        int rate = 8000;
        int samples = rate / 2;
        double freq = 220 + (sign.hashCode() & 0x1FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(out);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + samples));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(rate));
        d.writeInt(Integer.reverseBytes(rate));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 8));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) {
            d.writeByte((int) (128 + 100 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return out.toByteArray();
    }

    /** The font zip: the font file under the font's name. */
    private static byte[] fontZip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name + ".ttf"));
            zip.write(resource("data/font.ttf"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The web pages the app opens; their buttons call the app's JS bridge. */
    private String page(String path) {
        JsonObject detail = find("zb101");
        JsonObject list = new JsonObject();
        list.addProperty("type", "表白");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>"
                + "<h1>" + path + "</h1>"
                + "<button id=\"detail\" onclick='WJBridge.callHandler(\"materialDetail\", " + mGson.toJson(mGson.toJson(detail)) + ")'>"
                + detail.get("title").getAsString() + "</button>"
                + "<button id=\"list\" onclick='WJBridge.callHandler(\"materialList\", " + mGson.toJson(mGson.toJson(list)) + ")'>表白</button>"
                + "</body></html>";
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AppApi.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
