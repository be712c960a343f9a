/*
 * Shows a plain screen with a back image view and a banner container. initViews wires both, and
 * initData has nothing to load.
 */
package com.tortera.camera.bad.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortera.camera.bad.ui.base.BaseActivity;

import unnamed.AdLoader;

public class PointActivity extends BaseActivity {
    public PointActivity() {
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
        // Layout id returned to BaseActivity. The back view and banner container ids used in
        // initViews must exist in this layout.
        return 2131361824;
    }

    @Override
    public void initViews() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        ((ImageView) findViewById(2131165343)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Routes to onBackClick, which only calls finish. The back view therefore closes
                // this screen directly, with no exit callback as in PhotoActivity.
                PointActivity.this.onBackClick(view);
            }
        });
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        // Static AdLoader call given the FrameLayout found by id. It uses showBanner here, not the
        // loadBanner that PhotoActivity calls.
        AdLoader.showBanner((FrameLayout) findViewById(2131165373));
    }

    private void onBackClick(View view) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        finish();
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
