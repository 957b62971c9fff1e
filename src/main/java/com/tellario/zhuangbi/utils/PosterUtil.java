/*
 * Helpers for a poster client. They scale design sizes to the screen, build CDN image and audio
 * URLs, turn second-based timestamps into Chinese relative-time text, and sign request bodies with
 * MD5. They also add session query parameters to URLs on the app's own hosts and check whether
 * this process runs in the background. Every method is static and keeps no state of its own.
 */
package com.tellario.zhuangbi.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.api.NetCode;
import com.selritra.drunbility.Constants;
import com.selritra.drunbility.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PosterUtil {

    /**
     * Fallback signing key used by getPosterSign when no game key is given.
     */
    public static final String PosterKey = "POSTER_KEY";

    public static double widthPercentageCeil(Context context, double w) {
        // Scales from a 720-wide design; e.g. w=360 on a 1080-px screen gives ceil(0.5*1080)=540.
        return Math.ceil((w / 720f) * Constants.AppParams.mScreenW);
    }

    public static double heightPercentageCeil(Context context, double h) {
        // Same scaling against a 1280-high design and the current screen height.
        return Math.ceil((h / 1280f) * DeviceUtils.getScreenHeight(context));
    }

    public static double widthPercentageFloor(Context context, double w) {
        // Rounds down instead of up; w is a double, so w/720 keeps its fraction.
        return Math.floor((w / 720) * Constants.AppParams.mScreenW);
    }

    public static double heightPercentageFloor(Context context, double h) {
        return Math.floor((h / 1280) * DeviceUtils.getScreenHeight(context));
    }

    /**
     * 默认生成webp类型
     */
    public static String genImageUrl(String sign) {
        return genImageUrl(sign, null, null, true);
    }

    public static String genImageUrl(String sign, boolean isWebp) {
        return genImageUrl(sign, null, null, isWebp);
    }

    public static String getShortCircleImageUrl(String sign) {
        return genImageUrl(sign, ImageType.CYCLE, ImageSize.S_152_152, true);
    }

    public static String getShortCircleImageUrl(String sign, String imageSize) {
        return genImageUrl(sign, ImageType.CYCLE, imageSize, true);
    }

    /**
     * Always webp of the simple type; the size segment is added only when both w and h are
     * non-negative, e.g. (abc, 100, 50) gives <host>/s/img/abc.webp/type/simple/_p/100*50.
     */
    public static String genImageUrl(String sign, int w, int h) {
        if (null == sign) return null;
        String host = StringUtil.rstrip(NetCode.cdnHost(), "/");
        StringBuilder url = new StringBuilder(host + "/s/img/");
        url.append(sign + ".webp" + "/type/" + ImageType.SIMPLE);
        if (w >= 0 && h >= 0) {
            url.append("/_p/").append(w).append("*").append(h);
        }
        return url.toString();
    }


    public static String genImageUrl(String sign, String type, String p, boolean isWebp) {
        if (null == sign) return null;
        // rstrip removes a trailing "/" from the host so the path does not get a double slash.
        String host = StringUtil.rstrip(NetCode.cdnHost(), "/");
        StringBuilder url = new StringBuilder(host + "/s/img/");
        if (null == type) type = "";
        if (null == p) p = "";
        // A two-part size is rebuilt from its parts, e.g. "300*300*" splits to two parts and
        // becomes "300*300"; other shapes pass unchanged.
        String[] ss = p.split("\\*");
        if (2 == ss.length) {
            p = ss[0] + "*" + ss[1];
        }
        url.append(sign);
        if (isWebp) {
            url.append(".webp");
        }
        // The size segment only goes in after a type; e.g. type circle with 152*152 gives
        // <host>/s/img/abc.webp/type/circle/_p/152*152, and no type drops both.
        if (!type.equals("")) {
            url.append("/type/").append(type);
            if (!p.equals("")) {
                url.append("/_p/").append(p);
            }
        }
        return url.toString();
    }

    public static String genAudioUrl(String sign) {
        if (null == sign) return null;
        String host = StringUtil.rstrip(NetCode.cdnHost(), "/");
        return host + "/s/audio/" + sign;
    }


    public static class ImageSize {
        public static final String S_300_300 = "300*300";
        public static final String S_200_200 = "200*200";
        public static final String S_152_152 = "152*152";
        public static final String S_85_85 = "85*85";
        public static final String S_50_50 = "50*50";


    }

    public interface ImageType {
        String SIMPLE = "simple";
        String CYCLE = "circle";
    }


    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(int time) {
        // Seconds become milliseconds through a long (1000L), so large int times do not overflow;
        // the date uses the device's default time zone.
        Date d = new Date(time * 1000L);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * @return 上一季度   最近三个月的今天
     */
    @SuppressLint("SimpleDateFormat")
    public static String lastQuarter() {
        SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day when the month is shorter; e.g. May 31 becomes the last day of
        // February.
        calendar.add(Calendar.MONTH, -3);
        return mDataFormat.format(calendar.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String today() {
        SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyyMMdd");
        return mDataFormat.format(new Date());
    }

    /**
     * 模糊显示距离现在的时间差
     * 1. [刚刚] （x < 1分钟）
     * 2. XX分钟前( x < 60分钟)
     * 3. XX小时前 (x < 24小时)
     * 4. 直接显示日期
     */
    public static String verboseTime(int time) {
        return verboseTime(time, "hour", true);
    }

    /**
     * 模糊显示距离现在的时间差
     * <p/>
     * 1. 刚刚 （<1min）
     * 2. XX分钟前 （<60min）
     * 3. XX小时前（<24h）
     * 4. XX天前（<30day）
     * 5. XX月前（<12month）
     * 6. XX年前
     *
     * @param time      传进来是秒不是毫秒
     * @param stopAt
     * @param notFuture 未来的时间是否显示为刚刚
     */
    public static String verboseTime(int time, String stopAt, boolean notFuture) {
        // 0 stands for an unknown time and gets "很久前" instead of a date.
        if (time == 0) {
            return "很久前";
        }

        long now = System.currentTimeMillis() / 1000;//convert milliseconds to seconds

        long past = now - time;
        boolean neg = false;
        // A future time returns "刚刚" when notFuture is set; otherwise its magnitude is used and
        // "后" replaces "前".
        if (past < 0) {
            if (notFuture) return "刚刚";
            past = -past;
            neg = true;
        }

        String retStr = "";
        // Each unit is cut off by stopAt ("min", "hour", "day", "month"); e.g. 2 days ago with
        // "hour" leaves retStr empty and falls through to formatDate. Months count 30 days and
        // years 12 such months.
        long min = past / 60;//minute
        if (min < 60) {
            if (min == 0) {
                return "刚刚";
            } else {
                retStr = min + "分钟";
            }
        } else {
            if (!stopAt.equals("min")) {
                long hour = min / 60;//hour
                if (hour < 24) {
                    retStr = hour + "小时";
                } else {
                    if (!stopAt.equals("hour")) {
                        long day = hour / 24;
                        if (day < 30) {
                            retStr = day + "天";
                        } else {
                            if (!stopAt.equals("day")) {
                                long month = day / 30;
                                if (month < 12) {
                                    retStr = month + "月";
                                } else {
                                    if (!stopAt.equals("month")) {
                                        long year = month / 12;
                                        retStr = year + "年";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Empty means stopAt cut the chain, so the plain date is shown.
        if (retStr.equals("")) {
            return formatDate(time);
        }

        if (neg) {
            retStr = retStr + "后";
        } else {
            retStr = retStr + "前";
        }
        return retStr;

    }

    /**
     * 模糊显示距离现在的时间差
     * <p/>
     * 1. 刚刚 （<1min）
     * 2. XX分钟前 （<60min）
     * 3. XX小时前（<24h）
     * 4. XX天前（<10day）
     * 5. MM月dd日
     *
     * @param time 传进来是秒不是毫秒
     */
    public static String verboseIntaractTime(int time) {
        if (time == 0) {
            return "很久前";
        }

        long now = System.currentTimeMillis() / 1000;//convert milliseconds to seconds

        long past = now - time;
        // Unlike verboseTime, any future time is always "刚刚".
        if (past < 0) {
            return "刚刚";
        }

        String retStr = "";
        long min = past / 60;//minute
        if (min < 60) {
            if (min == 0) {
                return "刚刚";
            } else {
                retStr = min + "分钟";
            }
        } else {
            long hour = min / 60;//hour
            if (hour < 24) {
                retStr = hour + "小时";
            } else {
                long day = hour / 24;
                // From 10 days on retStr stays empty and the month-day date is shown; e.g. 3 days
                // ago gives "3天前".
                if (day < 10) {
                    retStr = day + "天";
                }
            }
        }
        if (retStr.equals("")) {
            Date d = new Date(time * 1000L);
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
            return sf.format(d);
        } else {
            retStr = retStr + "前";
        }
        return retStr;

    }


    public static String verboseSimilarity(String sim) {
        // Double.parseDouble throws on non-numeric text; e.g. "87.6" rounds to 88.
        long s = Math.round(Double.parseDouble(sim));
        return s + "%相似度";
    }

    public static String verboseDistance(String dis) {
        long d = Math.round(Double.parseDouble(dis));
        // Distances that round to 0 show as "1公里内"; e.g. "0.4" gives that, while "0.6" rounds to 1
        // and gives "1公里".
        if (d < 1) {
            return "1公里内";
        }
        return d + "公里";
    }

    public static String verboseLevel(String level) {
        return "LV." + level;
    }

    public static int px2sp(Context context, int px) {
        // The pixel value is first scaled to this screen by px and then handed to DensityUtil.
        return DensityUtil.px2sp(context, px(context, px));
    }

    public static int px(Context context, int px) {
        float pxf = px;
        int dpi = DeviceUtils.getScreenDensityDpi(context);
        // Scales from a 320-dpi baseline; e.g. 10 px at 480 dpi becomes 15.
        if (dpi != 320) pxf = pxf * 1.0f / 320 * dpi;
        // Values between 0 and 1 are raised to 1 so a tiny positive size never rounds to 0.
        if (pxf > 0 && pxf < 1) pxf = 1;
        return Math.round(pxf);
    }

    /**
     * 生成签名
     * md5(REQUEST_BODY + ":" + gamePublicKey)
     * gamePublicKey 为空时使用 POSTER_KEY
     */
    public static String getPosterSign(String body, String gamePublicKey) {
        String s = body + ":";
        // A null or empty game key falls back to PosterKey, so the hash input is body + ":" +
        // PosterKey.
        if (TextUtils.isEmpty(gamePublicKey)) {
            s += PosterKey;
        } else {
            s += gamePublicKey;
        }
        return MD5.md5Hex(s);
    }

    /**
     * 拼接额外的参数 SPSSID 等
     */
    public static String appendUrlExtraParam(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        }

        // Session parameters go only to the app domain, the CDN host and the API host;
        // appendQueryParameter adds them again even if the URL already has them.
        if (uri.getHost() != null && (isAppDomain(uri.getHost()) || sameHost(uri.getHost(), NetCode.cdnHost())
                || sameHost(uri.getHost(), NetCode.host()))) {
            Uri.Builder ub = uri.buildUpon();
            ub.appendQueryParameter("SPSSID", UserManager.getSPSSID());
            ub.appendQueryParameter("uid", String.valueOf(UserManager.getUserId()));
            // Timestamp in seconds.
            ub.appendQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000));
            ub.appendQueryParameter("language", Constants.AppParams.mLanguage);
            return ub.toString();
        }
        return uri.toString();
    }

    private static boolean isAppDomain(String host) {
        String h = host.toLowerCase(Locale.US);
        // Matches the domain itself or a subdomain; the leading dot keeps hosts that merely end in
        // the same letters from matching.
        return h.equals("poster-app.example") || h.endsWith(".poster-app.example");
    }

    private static boolean sameHost(String host, String baseUrl) {
        // A base URL with no parseable host never matches.
        String other = Uri.parse(baseUrl).getHost();
        return other != null && other.equalsIgnoreCase(host);
    }

    public static String appendUrlExtraUidParam(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder ub = uri.buildUpon();
        // Unlike appendUrlExtraParam, the uid is added to any URL regardless of host.
        ub.appendQueryParameter("uid", String.valueOf(UserManager.getUserId()));
        return ub.toString();
    }

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only this app's process decides the result, and only the background importance level
            // counts as background; a process not in the list gives false.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
