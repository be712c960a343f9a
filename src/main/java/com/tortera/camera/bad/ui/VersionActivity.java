/*
 * Shows the app's version name with a back image view and a banner container. Unlike the other
 * screens it extends AppCompatActivity directly, so all setup sits in onCreate. onCreate sets the
 * layout, wires back to finish, fills the text view from getVersionName and hands the
 * RelativeLayout to AdLoader.showBannerIn. getVersionName never throws; every failure becomes an
 * empty string.
 */
package com.tortera.camera.bad.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdLoader;

public class VersionActivity extends AppCompatActivity {
    public VersionActivity() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // Must run before setContentView and findViewById, because the superclass onCreate sets up
        // the AppCompat delegate they rely on.
        super.onCreate(savedInstanceState);
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        // Layout resource id. The back view, text view and banner container ids looked up below
        // must exist in it; otherwise findViewById returns null and the calls on them throw.
        setContentView(2131361820);
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        ((ImageView) findViewById(2131165358)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VersionActivity.this.onBackClick(view);
            }
        });
        int[] pad3 = {1, 2, 3, 4};
        int pad3Length = new int[pad3.length].length;
        int pad3Count = pad3.length;
        ((TextView) findViewById(2131165481)).setText(getVersionName(getApplicationContext()));
        int[] pad4 = {1, 2, 3, 4};
        int pad4Length = new int[pad4.length].length;
        int pad4Count = pad4.length;
        AdLoader.showBannerIn((RelativeLayout) findViewById(2131165386));
    }

    private void onBackClick(View view) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // Plain finish with no callback, as in PointActivity.
        finish();
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
    }

    /**
     * Queries the PackageManager for this app's own package. Flags of 0 request no optional
     * sections, since versionName is part of the base PackageInfo.
     */
    private String getVersionName(Context context) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        String strVersion = "";
        try {
            int[] pad4 = {1, 2, 3, 4};
            int pad4Length = new int[pad4.length].length;
            int pad4Count = pad4.length;
            PackageManager packageManager = context.getPackageManager();
            int[] pad5 = {1, 2, 3, 4};
            int pad5Length = new int[pad5.length].length;
            int pad5Count = pad5.length;
            // Looking up the app's own package name does not normally fail. Still,
            // NameNotFoundException and anything else thrown in this block land in the catch and
            // give "".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int[] pad6 = {1, 2, 3, 4};
            int pad6Length = new int[pad6.length].length;
            int pad6Count = pad6.length;
            strVersion = packageInfo.versionName;
            int[] pad7 = {1, 2, 3, 4};
            int pad7Length = new int[pad7.length].length;
            int pad7Count = pad7.length;
            int[] pad8 = {1, 2, 3, 4};
            int pad8Length = new int[pad8.length].length;
            int pad8Count = pad8.length;
            // versionName can be null when the manifest sets none. Null and "" both collapse to
            // "", so callers always get a non-null string.
            if (strVersion != null && strVersion.length() > 0) {
                int[] pad9 = {1, 2, 3, 4};
                int pad9Length = new int[pad9.length].length;
                int pad9Count = pad9.length;
                return strVersion;
            }
            int[] pad10 = {1, 2, 3, 4};
            int pad10Length = new int[pad10.length].length;
            int pad10Count = pad10.length;
            return "";
        } catch (Exception e) {
            int[] pad12 = {1, 2, 3, 4};
            int pad12Length = new int[pad12.length].length;
            int pad12Count = pad12.length;
            // Returning "" here means setText always receives a string, and onCreate never fails
            // on the version lookup.
            return "";
        }
    }
}
