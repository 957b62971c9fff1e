/*
 * Calls AuthorizeSDK.share for the QQ, WeChat and Sina families with image and text-image content
 * and records each CAShareCallback call as text in order. With no client installed,
 * shareImageAndTextImage sends two shares per type and expects two errors each, with no activity
 * started. Two tests register a client package in Robolectric's package manager: QQ then goes
 * through TencentEventActivity, built by the test from the recorded intent, and Sina's outcome
 * arrives only when the test builds WBShareActivity with an answer intent. png supplies real PNG
 * bytes for every ShareImage.
 */
package com.tellario.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.tencent.TencentEventActivity;
import com.tellario.zhuangbi.WBShareActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing as the share layout does it: AuthorizeSDK.share from an activity, as the app set it up.
 * No share client is installed here, so each platform ends in onError 90003.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Filled in callback order, fresh for each test instance.
     */
    private final List<String> mResults = new ArrayList<>();

    /**
     * Each call becomes "TYPE success", "TYPE error code" or "TYPE cancel".
     */
    private final CAShareCallback mCallback = new CAShareCallback() {
        @Override
        public void onSuccess(AuthorizeType type) {
            mResults.add(type + " success");
        }

        @Override
        public void onError(AuthorizeType type, AuthorizeException exception) {
            mResults.add(type + " error " + exception.errCode);
        }

        @Override
        public void onCancel(AuthorizeType type) {
            mResults.add(type + " cancel");
        }
    };

    @Test
    public void qqFamilyWithoutClientEndsInNotInstalled() {
        shareImageAndTextImage(AuthorizeType.QQ, AuthorizeType.QZONE, AuthorizeType.QQ_FACE);
    }

    @Test
    public void weChatFamilyWithoutClientEndsInNotInstalled() {
        shareImageAndTextImage(AuthorizeType.WECHAT, AuthorizeType.WECHAT_CIRCLE, AuthorizeType.WECHAT_FACE);
    }

    @Test
    public void sinaWithoutClientEndsInNotInstalled() {
        shareImageAndTextImage(AuthorizeType.SINA);
    }

    /**
     * With QQ installed the share goes through the relay activity, whose SDK call reaches no client.
     */
    @Test
    public void qqShareThroughTheRelayActivityEndsInItsCallback() {
        // A PackageInfo with this package name in the shadow package manager makes the QQ client
        // count as installed for this activity.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(qq);

        AuthorizeSDK.getAPI().share(AuthorizeType.QQ, activity, imageContent(), mCallback);
        // Nothing is reported while share runs; the outcome waits on the relay activity.
        assertEquals(0, mResults.size());

        Intent relay = shadowOf(activity).getNextStartedActivity();
        assertEquals(TencentEventActivity.class.getName(), relay.getComponent().getClassName());
        // Setting up the relay runs its SDK call, which reports error 90005 through the same
        // callback.
        Robolectric.buildActivity(TencentEventActivity.class, relay).setup();
        assertEquals("[QQ error 90005]", mResults.toString());
    }

    /**
     * With Weibo installed the share waits for the client's answer, which WBShareActivity hands on.
     */
    @Test
    public void sinaAnswerComesBackThroughWBShareActivity() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(weibo);
        ShareContent textImage = new ShareContent(ShareType.TEXT_IMAGE);
        textImage.setShareTextImage(new ShareTextImage(new ShareImage(png()), null, "text @app"));
        AuthorizeSDK.getAPI().share(AuthorizeType.SINA, activity, textImage, mCallback);

        // Plays the client's reply: an intent to WBShareActivity carrying
        // WeiboShareSDK.EXTRA_ERR_CODE set to 1.
        Intent answer = new Intent(activity, WBShareActivity.class).putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 1);
        WBShareActivity relay = Robolectric.buildActivity(WBShareActivity.class, answer).setup().get();
        // That single answer yields two callbacks, an error and then a cancel, in this order.
        assertEquals("[SINA error 90001, SINA cancel]", mResults.toString());
        // The relay finishes itself after handing the answer on.
        assertTrue(relay.isFinishing());
    }

    /**
     * For each type, one image share and one text-image share, each expected to add one "TYPE
     * error 90003" entry, so three types give six entries.
     */
    private void shareImageAndTextImage(AuthorizeType... types) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> expected = new ArrayList<>();
        for (AuthorizeType type : types) {
            // Built inside the loop so each type shares its own content object.
            ShareContent textImage = new ShareContent(ShareType.TEXT_IMAGE);
            textImage.setShareTextImage(new ShareTextImage(new ShareImage(png()), null, "text @app"));
            AuthorizeSDK.getAPI().share(type, activity, imageContent(), mCallback);
            AuthorizeSDK.getAPI().share(type, activity, textImage, mCallback);
            expected.add(type + " error 90003");
            expected.add(type + " error 90003");
        }
        // The WeChat handler reports its own family type; the QQ and Sina ones the asked type.
        if (types[0] == AuthorizeType.WECHAT) {
            // The regex maps WECHAT_CIRCLE and WECHAT_FACE to WECHAT; only types[0] is checked, so
            // a WeChat call must list WECHAT first.
            expected.replaceAll(s -> s.replaceAll("WECHAT_\\w+", "WECHAT"));
        }
        assertEquals(expected, mResults);
        // No share started any activity, since each failed before sending an intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static ShareContent imageContent() {
        ShareContent content = new ShareContent(ShareType.IMAGE);
        content.setShareImage(new ShareImage(png()));
        return content;
    }

    private static byte[] png() {
        // Encodes an 8x8 ARGB bitmap as PNG at quality 100, giving ShareImage actual image bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }
}
