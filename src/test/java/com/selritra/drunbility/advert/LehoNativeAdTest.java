/*
 * Checks that LehoNativeAdEventHandler.onClicked, for an app-type NativeAdvert whose apk already
 * lies in FileManager's apk directory under the md5 of its link, starts a view intent for the
 * package-archive type with a content Uri and read permission. The test writes the apk itself and
 * reads the Uri back through the content resolver to check it resolves to that file. FileManager
 * and FileProvider hold static state, so each test starts and ends by resetting it.
 */
package com.selritra.drunbility.advert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.model.NativeAdvert;
import com.selritra.drunbility.utils.StringUtils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * A click on one of the own server's app ads whose apk is already downloaded hands the apk to the
 * system installer, as a file the installer may read.
 */
@RunWith(RobolectricTestRunner.class)
public class LehoNativeAdTest {

    /** FileManager and FileProvider keep the folders of the first test in this JVM that used them. */
    @Before
    @After
    public void forgetTheFoldersOfOtherTests() {
        // Nulling the MANAGER singleton and calling init again points FileManager at this test's
        // application; clearing sCache drops FileProvider path strategies built for another
        // application's folders.
        ReflectionHelpers.setStaticField(FileManager.class, "MANAGER", null);
        FileManager.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void aClickOnADownloadedAppAdHandsTheApkToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdvert advert = new NativeAdvert();
        advert.latype = "app";
        advert.link = "http://cdn.app-host.example/s/app.apk";
        byte[] apk = {'P', 'K', 3, 4};
        // The name is the md5 of the link plus .apk, where the handler is expected to find the
        // downloaded file.
        FileUtils.writeByteArrayToFile(new File(FileManager.getManager().getApkDirFile(),
                StringUtils.md5(advert.link) + ".apk"), apk);
        new LehoNativeAdEventHandler(app, advert).onClicked(new View(app));

        // getNextStartedActivity returns the intent the click started and removes it from the
        // queue.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The installer reads the file through the content Uri, so the read grant must be set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
