/*
 * Checks that the application Robolectric creates from the manifest is the very object
 * DrunbilityApp.getInstance returns.
 */
package com.tellario.zhuangbi;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrunbilityAppTest {

    @Test
    public void theManifestsApplicationIsCreatedAndReachable() {
        assertSame(RuntimeEnvironment.getApplication(), DrunbilityApp.getInstance());
    }
}
