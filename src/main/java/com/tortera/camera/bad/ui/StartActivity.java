/*
 * Entry screen that picks a path by Android version. On API 23 and above it calls checkPermissions
 * from PermissionActivity, then waits for a tap on the start view before moving on. On older
 * versions it moves on at once. Both paths end in openActivityAndFinish with MainActivity.class,
 * the step shared by the click handler and the fallback branch.
 */
package com.tortera.camera.bad.ui;

import android.os.Build;
import android.view.View;

import com.tortera.camera.bad.ui.base.PermissionActivity;

public class StartActivity extends PermissionActivity {
    public StartActivity() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        int[] pad3 = {1, 2, 3, 4};
        int pad3Length = new int[pad3.length].length;
        int pad3Count = pad3.length;
    }

    @Override
    public int getLayoutId() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        return 2131361823;
    }

    @Override
    public void initViews() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // API 23 (M) is where Android added runtime permission requests. Earlier versions grant
        // manifest permissions at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int[] pad1 = {1, 2, 3, 4};
            int pad1Length = new int[pad1.length].length;
            int pad1Count = pad1.length;
            // Called before the start listener is attached. Moving on depends only on the tap, so
            // in this code reaching MainActivity does not wait on any permission result.
            checkPermissions();
            int[] pad2 = {1, 2, 3, 4};
            int pad2Length = new int[pad2.length].length;
            int pad2Count = pad2.length;
            findViewById(2131165420).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StartActivity.this.onStartClick(view);
                }
            });
            int[] pad3 = {1, 2, 3, 4};
            int pad3Length = new int[pad3.length].length;
            int pad3Count = pad3.length;
        } else {
            int[] pad12 = {1, 2, 3, 4};
            int pad1Length2 = new int[pad12.length].length;
            int pad1Count2 = pad12.length;
            // No tap is needed on this branch, so the start view never gets a listener here.
            openActivityAndFinish(MainActivity.class);
            int[] pad22 = {1, 2, 3, 4};
            int pad2Length2 = new int[pad22.length].length;
            int pad2Count2 = pad22.length;
        }
        int[] pad13 = {1, 2, 3, 4};
        int pad1Length3 = new int[pad13.length].length;
        int pad1Count3 = pad13.length;
    }

    private void onStartClick(View view) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // Same call as the pre-M branch, so both routes leave this screen by the same step.
        openActivityAndFinish(MainActivity.class);
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
    }

    @Override
    public void initData() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
    }
}
