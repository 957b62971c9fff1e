package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

/**
 * 分享执行的回调处理
 */

public interface ShareHandler {

    /**
     * 执行分享并且返回分享结果
     * @param passage 资源
     * @return
     */
    boolean execute(Passage passage);

    /**
     * 资源回调集合
     */
    interface Passage {
        /**
         * 取分享平台类型
         * @return
         */
        PlatformType getPlatformType();

        /**
         * 取执行资源source
         * @return
         */
        Activity getActivity();

        /**
         * 取分享内容
         * @return
         */
        ShareContent getShareContent();

        /**
         * 取分享基本参数
         * @return
         */
        ShareParams getShareParams();

        /**
         * 取授权回调
         * @return
         */
        CAShareCallback getShareCallback();
    }

}
