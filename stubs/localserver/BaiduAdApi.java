package localserver;

import com.google.protobuf.nano.MessageNano;
import com.selritra.mobbdads.common.piimpl.bdapi5.BaiduMobadsApi5;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Baidu ad API (POST http://mobads.baidu.com/api_5, protobuf MobadsRequest in,
 * MobadsResponse out), for the IP lookup the ad client makes (http://city.ip138.com/ip2city.asp), and
 * for what the ads point at (ads.local.example: pictures, landing pages, APKs, tracking URLs).
 * Route all three hosts to one instance.
 * <p>
 * Its data set: the ad slots of one app, each of a kind (banner, splash, interstitial, native) with
 * a number of ads. An answer is built from the request: the request id comes back, and the slot
 * decides: its ads (pictures sized for the kind, a splash's for the requested slot size), or no ad
 * when its count is 0, or an error code for a request that can't be read, an unknown app or an
 * unknown slot. Native slots mix web ads and app downloads. Every tracking URL hit is recorded.
 */
public final class BaiduAdApi implements LocalServer.Handler {

    public static final String API_HOST = "mobads.baidu.com";
    public static final String IP_HOST = "city.ip138.com";
    public static final String ADS_HOST = "ads.local.example";

    /** Error codes of the answer (0 is success). */
    public static final long ERROR_BAD_REQUEST = 100001L;
    public static final long ERROR_UNKNOWN_APP = 103010L;
    public static final long ERROR_UNKNOWN_SLOT = 104010L;

    private static final String APP_ID = "bd100001";

    private enum Kind {
        BANNER(640, 100, 2), SPLASH(0, 0, 1), INTERSTITIAL(600, 500, 1), NATIVE(640, 320, 2);

        final int width;
        final int height;
        final int count;

        Kind(int width, int height, int count) {
            this.width = width;
            this.height = height;
            this.count = count;
        }
    }

    /** Solid colours of the pictures, one after the other, so neighbouring ads look different. */
    private static final int[] COLORS = {0x2D6CDF, 0xE8A317, 0x1E9E6A, 0xC0392B, 0x8E44AD};

    private static final Pattern IMAGE = Pattern.compile("/(img|icon)/(\\d+)x(\\d+)/([\\w-]+)\\.png");

    private final Map<String, Kind> mKinds = new ConcurrentHashMap<>();
    private final Map<String, Integer> mCounts = new ConcurrentHashMap<>();
    private final List<String> mTracked = new CopyOnWriteArrayList<>();
    private final AtomicInteger mSerial = new AtomicInteger();

    public BaiduAdApi() {
        // The slots of the app's res/values/strings_ads.xml, by ad source.
        Kind[] kinds = {Kind.BANNER, Kind.SPLASH, Kind.INTERSTITIAL, Kind.NATIVE, Kind.NATIVE, Kind.NATIVE, Kind.NATIVE};
        for (int source = 0; source < kinds.length; source++) {
            String slot = String.valueOf(4500000 + source);
            mKinds.put(slot, kinds[source]);
            mCounts.put(slot, kinds[source].count);
        }
    }

    /** Routes the three hosts to this stand-in. */
    public BaiduAdApi routeOn(LocalServer server) {
        server.route(API_HOST, this).route(IP_HOST, this).route(ADS_HOST, this);
        return this;
    }

    /** Changes how many ads a slot has; 0 leaves it without ads. */
    public BaiduAdApi setAds(String slotId, int count) {
        if (!mKinds.containsKey(slotId)) {
            throw new IllegalArgumentException("no such slot: " + slotId);
        }
        mCounts.put(slotId, count);
        return this;
    }

    /** The tracking paths hit so far, in order, e.g. "/t/show/4500003-7". */
    public List<String> tracked() {
        return Collections.unmodifiableList(new ArrayList<>(mTracked));
    }

    @Override
    public boolean handle(Request request, Response response) throws IOException {
        switch (request.host) {
            case API_HOST:
                if (!"/api_5".equals(request.path) || !"POST".equals(request.method)) {
                    return false;
                }
                response.bytes("application/x-protobuf", MessageNano.toByteArray(answer(request.body)));
                return true;
            case IP_HOST:
                if (!"/ip2city.asp".equals(request.path)) {
                    return false;
                }
                // The client is this machine, behind no other proxy.
                String ip = request.headers.getOrDefault("x-forwarded-for", "127.0.0.1");
                response.html("<html><body><center>您的IP是：[" + ip + "] 来自：本机</center></body></html>");
                return true;
            case ADS_HOST:
                return serveAdFile(request, response);
            default:
                return false;
        }
    }

    private BaiduMobadsApi5.MobadsResponse answer(byte[] body) {
        BaiduMobadsApi5.MobadsResponse answer = new BaiduMobadsApi5.MobadsResponse();
        BaiduMobadsApi5.MobadsRequest request;
        try {
            request = BaiduMobadsApi5.MobadsRequest.parseFrom(body);
        } catch (IOException e) {
            answer.errorCode = ERROR_BAD_REQUEST;
            return answer;
        }
        answer.requestId = request.requestId;
        if (request.requestId.isEmpty() || request.app == null || request.adslot == null) {
            answer.errorCode = ERROR_BAD_REQUEST;
            return answer;
        }
        if (!APP_ID.equals(request.app.appId)) {
            answer.errorCode = ERROR_UNKNOWN_APP;
            return answer;
        }
        String slot = request.adslot.adslotId;
        Kind kind = mKinds.get(slot);
        if (kind == null) {
            answer.errorCode = ERROR_UNKNOWN_SLOT;
            return answer;
        }
        int width = kind.width;
        int height = kind.height;
        if (kind == Kind.SPLASH) {
            BaiduMobadsApi5.Size size = request.adslot.adslotSize;
            width = size != null && size.width > 0 ? size.width : 720;
            height = size != null && size.height > 0 ? size.height : 1280;
        }
        int count = mCounts.get(slot);
        answer.ads = new BaiduMobadsApi5.Ad[count];
        for (int i = 0; i < count; i++) {
            boolean download = kind == Kind.NATIVE && i % 2 == 1;
            answer.ads[i] = ad(slot, mSerial.incrementAndGet(), width, height, download);
        }
        answer.expirationTime = (int) (System.currentTimeMillis() / 1000) + 30 * 60;
        return answer;
    }

    private static BaiduMobadsApi5.Ad ad(String slot, int serial, int width, int height, boolean download) {
        String key = slot + "-" + serial;
        String base = "http://" + ADS_HOST;
        BaiduMobadsApi5.MaterialMeta meta = new BaiduMobadsApi5.MaterialMeta();
        meta.creativeType = BaiduMobadsApi5.MaterialMeta.IMAGE;
        meta.interactionType = download ? BaiduMobadsApi5.MaterialMeta.DOWNLOAD : BaiduMobadsApi5.MaterialMeta.SURFING;
        meta.clickUrl = download ? base + "/apk/" + key + ".apk" : base + "/land/" + key;
        meta.adTitle = (download ? "应用推荐 " : "推广 ") + serial;
        meta.title = meta.adTitle.getBytes(StandardCharsets.UTF_8);
        meta.description = new byte[][]{("广告位 " + slot + " 的第 " + serial + " 条广告").getBytes(StandardCharsets.UTF_8)};
        meta.iconSrc = new String[]{base + "/icon/96x96/" + key + ".png"};
        meta.imageSrc = new String[]{base + "/img/" + width + "x" + height + "/" + key + ".png"};
        meta.materialWidth = width;
        meta.materialHeight = height;
        meta.brandName = "本地品牌 " + serial;
        if (download) {
            meta.appPackage = "com.example.ad" + serial;
            meta.appSize = apk(key).length;
        }
        meta.winNoticeUrl = new String[]{base + "/t/win/" + key};

        BaiduMobadsApi5.Ad ad = new BaiduMobadsApi5.Ad();
        ad.adslotId = slot;
        ad.adKey = key;
        ad.materialMeta = meta;
        ad.mobAdtext = "广告";
        ad.mobAdlogo = base + "/icon/24x24/logo.png";
        ad.adTracking = new BaiduMobadsApi5.Tracking[]{
                tracking(BaiduMobadsApi5.Tracking.AD_CLICK, base + "/t/click/" + key),
                tracking(BaiduMobadsApi5.Tracking.AD_EXPOSURE, base + "/t/show/" + key),
                tracking(BaiduMobadsApi5.Tracking.AD_CLOSE, base + "/t/close/" + key),
                tracking(BaiduMobadsApi5.Tracking.APP_AD_DOWNLOAD, base + "/t/download/" + key),
                tracking(BaiduMobadsApi5.Tracking.APP_AD_INSTALL, base + "/t/install/" + key),
                tracking(BaiduMobadsApi5.Tracking.APP_AD_ACTIVE, base + "/t/active/" + key)};
        return ad;
    }

    private static BaiduMobadsApi5.Tracking tracking(int event, String url) {
        BaiduMobadsApi5.Tracking tracking = new BaiduMobadsApi5.Tracking();
        tracking.trackingEvent = event;
        tracking.trackingUrl = new String[]{url};
        return tracking;
    }

    private boolean serveAdFile(Request request, Response response) throws IOException {
        String path = request.path;
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            int width = Math.min(Integer.parseInt(image.group(2)), 2048);
            int height = Math.min(Integer.parseInt(image.group(3)), 2048);
            response.bytes("image/png", png(width, height, color(image.group(4))));
            return true;
        }
        if (path.startsWith("/t/")) {
            mTracked.add(path);
            response.bytes("text/plain", new byte[0]);
            return true;
        }
        if (path.startsWith("/land/")) {
            String key = path.substring("/land/".length());
            response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>推广 " + key
                    + "</title></head><body><h1>推广 " + key + "</h1><p>广告的落地页。</p></body></html>");
            return true;
        }
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            String key = path.substring("/apk/".length(), path.length() - ".apk".length());
            response.bytes("application/vnd.android.package-archive", apk(key));
            return true;
        }
        return false;
    }

    /** The colour of an ad's pictures: by its serial number, the part after the last '-'. */
    private static int color(String key) {
        int dash = key.lastIndexOf('-');
        String serial = dash < 0 ? "" : key.substring(dash + 1);
        int n = serial.matches("\\d+") ? Integer.parseInt(serial) : 0;
        return COLORS[n % COLORS.length];
    }

    /** A small zip named like an app package, which is what an APK is. */
    private static byte[] apk(String key) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.example.ad." + key.replace('-', '_') + "\"/>")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An RGB PNG of one colour with a darker two-pixel frame. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((rgb >> 1) & 0x7F7F7F));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(rgb));
        g.fillRect(2, 2, width - 4, height - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
