/*
 * Builds CDN URLs for images and audio from the app's cdnHost, and adds session query parameters
 * to web URLs whose host belongs to the app. Image URLs take the form
 * host/s/img/<rid>[.webp][/type/<type>[/_p/<w*h>]], and a null rid gives null in every builder.
 */
package com.selritra.drunbility.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.app.DrunbilityApp;

import java.util.Locale;

public class PosterUtil {

    final public static String PosterKey = "POSTER_KEY";

    public static String genImageUrl(String rid) {
        return genImageUrl(rid, null, null, false);
    }

    public static String genImageUrl(String rid, boolean webp) {
        return genImageUrl(rid, null, null, webp);
    }

    /**
     * Circle crop at 152*152, without the webp suffix.
     */
    public static String getShortCircleImageUrl(String rid) {
        return genImageUrl(rid, PosterUtil.ImageType.CYCLE, PosterUtil.ImageSize.S_152_152, false);
    }

    public static String getShortCircleImageUrl(String rid, String size) {
        return genImageUrl(rid, PosterUtil.ImageType.CYCLE, size, false);
    }

    /**
     * 获取自定义尺寸的图片
     *
     * @param rid 图片id
     * @param w   图片宽
     * @param h   图片高
     */
    public static String genImageUrl(String rid, int w, int h) {
        if (rid == null) return null;
        // strip the trailing slash
        String host = StringUtils.rstrip(DrunbilityApp.getApp().getApiHost().cdnHost(), "/");
        StringBuilder ret = new StringBuilder(host + "/s/img/");
        ret.append(rid).append(".webp").append("/type/").append(ImageType.SIMPLE);
        // A size is added only when both dimensions are non-negative. For example, rid abc with
        // 100 and 50 gives <host>/s/img/abc.webp/type/simple/_p/100*50, while -1 for either omits
        // the /_p part.
        if(w >= 0 && h >= 0)
            ret.append("/_p/").append(w).append("*").append(h);
        return ret.toString();
    }

    /**
     * 获取图片链接
     *
     * @param rid  图片id
     * @param type 类型
     * @param p    尺寸
     * @param webp 是否为webp格式资源
     * @return
     */
    public static String genImageUrl(String rid, String type, String p, boolean webp) {
        if (rid == null) return null;
        String host = StringUtils.rstrip(DrunbilityApp.getApp().getApiHost().cdnHost(), "/");
        StringBuilder ret = new StringBuilder(host + "/s/img/");
        type = type == null ? "" : type;
        p = p == null ? "" : p;

        // split drops trailing empty parts, so 300*300* becomes 300*300 after the rebuild; a value
        // with a single asterisk comes back unchanged.
        String[] pPrm = p.split("\\*");

        if (2 == pPrm.length) {
            p = pPrm[0] + "*" + pPrm[1];
        }
        ret.append(rid);
        if(webp) {
            ret.append(".webp");
        }
        // The size is written only after a type; when the type is empty, p is ignored.
        if (!type.equals("")) {
            ret.append("/type/").append(type);
            if (!p.equals("")) {
                ret.append("/_p/").append(p);
            }
        }
        return ret.toString();
    }

    /**
     * URLs with no host are returned unchanged as their parsed text.
     */
    public static String appendUrlExtraParam(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        }

        if (uri.getHost() == null) {
            return uri.toString();
        }

        if (isAppHost(uri.getHost())) {
            // 补充参数
            Uri.Builder ub = uri.buildUpon();
            ub.appendQueryParameter("SPSSID", DrunbilityApp.getApp().getUserInfo().SPSSID);
            ub.appendQueryParameter("uid", String.valueOf(DrunbilityApp.getApp().getUserInfo().userId));
            // Unix time in seconds, e.g. 12345678 ms gives 12345. appendQueryParameter adds new
            // pairs even when the URL already has these keys.
            ub.appendQueryParameter("t", String.valueOf(System.currentTimeMillis()/1000));
            ub.appendQueryParameter("language", Constants.AppParams.mLanguage);
            return ub.toString();
        }
        return uri.toString();
    }

    /**
     * Lowercased with Locale.US so matching does not depend on the device locale. Accepts the
     * fixed app domain, any subdomain of it, or exactly the CDN's host.
     */
    private static boolean isAppHost(String host) {
        String h = host.toLowerCase(Locale.US);
        if (h.equals("sample-app.example") || h.endsWith(".sample-app.example")) {
            return true;
        }
        String cdn = DrunbilityApp.getApp().getApiHost().cdnHost();
        if (TextUtils.isEmpty(cdn)) {
            return false;
        }
        String cdnHost = Uri.parse(cdn).getHost();
        // A cdnHost without a scheme parses with no host, so the raw value minus trailing slashes
        // is used; e.g. img.host/ becomes img.host.
        if (cdnHost == null) {
            cdnHost = StringUtils.rstrip(cdn, "/");
        }
        return h.equalsIgnoreCase(cdnHost);
    }


    /**
     * 获取声音链接
     *
     * @param rid
     * @return
     */
    public static String genAudioUrl(String rid) {
        if (rid == null) return null;
        String host = StringUtils.rstrip(DrunbilityApp.getApp().getApiHost().cdnHost(), "/");
        return host + "/s/audio/" + rid;
    }

    public static String obtainImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        } else if(!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
            return DrunbilityApp.getApp().getApiHost().cdnHost() + imageUrl;
        }
        return imageUrl;
    }

    public interface ImageType {
        String CYCLE = "circle";
        String SIMPLE = "simple";
    }

    /**
     * Sizes in the W*H form used for the /_p/ path segment.
     */
    public static class ImageSize {
        public static final String S_300_300 = "300*300";
        public static final String S_50_50 = "50*50";
        public static final String S_85_85 = "85*85";
        public static final String S_152_152 = "152*152";
        public static final String S_200_200 = "200*200";
    }

}
