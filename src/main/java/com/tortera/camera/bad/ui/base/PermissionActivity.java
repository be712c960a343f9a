/*
 * Collects the camera and storage permissions that are not yet granted and asks for them in a
 * single system request, making no request when all are granted.
 */
package com.tortera.camera.bad.ui.base;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the runtime permissions the camera screens need. The result is not handled: the screen
 * moves on by the user's tap.
 */
public abstract class PermissionActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Can be called again at any time, because permissions already granted drop out of the
     * request.
     */
    public void checkPermissions() {
        // Only missing permissions are asked for, in PERMISSIONS order; e.g. with camera granted
        // and storage not, the request holds just the storage permission.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
