/*
 * Finds the launcher through the package manager rather than by class name, so the test follows
 * whatever the manifest declares.
 */
package com.tortera.camera.bad.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app as Android would: the manifest's launcher activity, then a tap on Start. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherAsksForPermissionsAndStartOpensTheCamera() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Robolectric's package manager reads the merged manifest, so this is the activity Android
        // would launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // Both permissions in this order, in a single request, since none is granted in a fresh
        // test app.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);

        // A click on the view with this id is expected to open MainActivity and finish the start
        // screen.
        start.findViewById(2131165420).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Building the started screen from this intent shows the intent is enough to create it
        // without a crash.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
