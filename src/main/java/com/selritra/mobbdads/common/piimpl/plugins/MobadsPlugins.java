/*
 * Base for ad plugins. It builds a request from the stored app and slot ids and sends it through
 * the shared network client with itself as the callback. It parses the protobuf reply into
 * MobadsAd objects and hands them to a subclass through onMobadsReceive or onMobadsNoAd. It also
 * carries the default handling for close, click and exposure, which opens an ad's web page or
 * download and fires its tracking URLs. Failures of any kind end in onError, which subclasses
 * implement.
 */
package com.selritra.mobbdads.common.piimpl.plugins;

import android.content.Context;

import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.net.NetworkCallbacks;
import com.selritra.mobbdads.common.net.NetworkClientImpl;
import com.selritra.mobbdads.common.net.ProtobufParams;
import com.selritra.mobbdads.common.net.Request;
import com.selritra.mobbdads.common.net.Response;
import com.selritra.mobbdads.common.piimpl.bdapi5.BaiduMobadsApi5;
import com.selritra.mobbdads.common.piimpl.handler.MobadsResponseHandler;
import com.selritra.mobbdads.common.piimpl.handler.PluginAdHandler;
import com.selritra.mobbdads.common.piimpl.reqres.BDNetworkParams;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.piimpl.service.DownloadInfo;
import com.selritra.mobbdads.common.utils.IOUtils;

import java.util.List;

/**
 * Description: 调用百度广告的抽象类。在这里发送百度请求，解析百度响应数据，并处理百度广告事件上报。
 */

public abstract class MobadsPlugins implements NetworkCallbacks, MobadsEventCallbacks {

    /**
     * app context
     */
    protected Context context;

    /**
     * appId
     */
    protected String appId;

    /**
     * abslotId
     */
    protected String abslotId;

    public MobadsPlugins(Context context, String appId, String abslotId) {
        this.context = context;
        this.appId = appId;
        this.abslotId = abslotId;
    }

    /**
     * 发送百度广告请求
     */
    public void fetchAd() {
        ProtobufParams params = BDNetworkParams.protobuf(appId(), abslotId());
        // Returns at once; the reply arrives later through onSuccess or onError on this object.
        NetworkClientImpl.get().protobuf(params, this);
    }


    @Override
    public void onMobadsCloseClick(MobadsAd mobadsAd) {
        // The whole closeUrl array is passed on; when the ad has none, nothing is reported.
        if (mobadsAd.closeUrl() != null) {
            PluginAdHandler.reportClose(mobadsAd.closeUrl());
        }
    }

    @Override
    public void onMobadsClick(MobadsAd mobadsAd) {
        if (null != mobadsAd) {
            // Web and download are the only interaction types acted on; any other type opens
            // nothing but still reports the click below.
            if (mobadsAd.isWeb()) {
                PluginAdHandler.openWeb(context(), mobadsAd.actionUrl());
            } else if (mobadsAd.isDownload()) {
                // The download handler gets the app's identity plus the ad's download, install and
                // activation tracking arrays.
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.downloadUrl = mobadsAd.actionUrl();
                downloadInfo.icon = mobadsAd.iconSrc();
                downloadInfo.appName = mobadsAd.brandName();
                downloadInfo.packageName = mobadsAd.packageName();
                downloadInfo.downloadReport = mobadsAd.downloadUrl();
                downloadInfo.installReport = mobadsAd.installUrl();
                downloadInfo.activeReport = mobadsAd.activeUrl();
                PluginAdHandler.openDownload(context(), appId(), downloadInfo);
            }

            // The click is reported after the page or download has been opened, and only when
            // click URLs exist.
            if (mobadsAd.clickUrl() != null) {
                PluginAdHandler.reportClick(mobadsAd.clickUrl());
            }
        }

    }

    @Override
    public void onMobadsExposure(MobadsAd mobadsAd) {
        if (null != mobadsAd && mobadsAd.exposureUrl() != null) {
            PluginAdHandler.reportView(mobadsAd.exposureUrl());
        }
    }

    /**
     * 抽象方法 当响应中没有广告数据时调用
     *
     * @param errorCode 错误码
     */
    protected abstract void onMobadsNoAd(long errorCode);

    /**
     * 抽象方法 当响应返回广告填充数据时调用
     *
     * @param mobadsAds 广告数据
     */
    protected abstract void onMobadsReceive(long errorCode, List<MobadsAd> mobadsAds);

    /**
     * 处理百度广告响应，解析，并提供结果给子类
     *
     * @param request  请求体
     * @param response 响应体
     */
    @Override
    public void onSuccess(Request request, Response response) {
        try {
            // The whole body is read as bytes and decoded as a MobadsResponse; a malformed body
            // throws and ends in onError.
            BaiduMobadsApi5.MobadsResponse mobadsResponse = BaiduMobadsApi5.MobadsResponse.parseFrom(response.asByteArray());
            List<MobadsAd> mobadsAds = MobadsResponseHandler.parser(mobadsResponse);
            // A null or empty parsed list counts as no fill, and the server's errorCode is passed
            // through unchanged.
            if (null == mobadsAds || mobadsAds.isEmpty()) {
                onMobadsNoAd(mobadsResponse.errorCode);
            } else {
                onMobadsReceive(mobadsResponse.errorCode, mobadsAds);
            }
        } catch (Exception e) {
            // Exceptions thrown inside the subclass receivers are caught here too and reported
            // through onError.
            onError(new NetException(e));
        } finally {
            // Runs on every path, so the response is closed whether parsing succeeds, finds no ads
            // or fails.
            IOUtils.close(response);
        }
    }

    /**
     * 提供 context
     */
    public Context context() {
        return context;
    }

    /**
     * 提供 appId
     */
    public String appId() {
        return appId;
    }

    /**
     * 提供 abslotId
     */
    public String abslotId() {
        return abslotId;
    }

}
