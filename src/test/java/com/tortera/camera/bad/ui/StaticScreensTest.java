/*
 * Smoke tests for two screens that only show content and close: each is built through its
 * lifecycle, a container view is checked, and a click on a back view must finish it.
 */
package com.tortera.camera.bad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    @Test
    public void pointScreenShowsItsBannerAndBackFinishesIt() {
        PointActivity activity = Robolectric.buildActivity(PointActivity.class).setup().get();
        // The cast fails the test if the view with this id is not a FrameLayout.
        assertNotNull((FrameLayout) activity.findViewById(2131165373));
        activity.findViewById(2131165343).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionScreenShowsTheManifestVersionNameAndBackFinishesIt() throws Exception {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The manifest's version name is pinned here, so changing it means changing this assertion
        // too.
        assertEquals("1.0", versionName);
        // The text view must show exactly the package's versionName.
        assertEquals(versionName, ((TextView) activity.findViewById(2131165481)).getText().toString());
        assertNotNull((RelativeLayout) activity.findViewById(2131165386));
        activity.findViewById(2131165358).performClick();
        assertTrue(activity.isFinishing());
    }
}
