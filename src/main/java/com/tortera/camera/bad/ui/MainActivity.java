/*
 * Runs a full-screen camera screen: a CameraPreview is added to the layout, and its
 * CameraController handles the flash and capture. Clicks are routed through onClick. The flash
 * button flips flashOff and writes camera parameters. The capture button is rate-limited by
 * isFastClick, then plays a shutter sound and takes a picture. pictureCallback hands the preview
 * holder back to the controller and passes the bytes to ImageSaveTask, which decodes and saves
 * them off the UI thread. onResume resets the flash icon and flag to off each time the screen
 * returns.
 */
package com.tortera.camera.bad.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortera.camera.bad.R;
import com.tortera.camera.bad.ui.base.BaseActivity;

import java.io.File;
import java.util.List;

import unnamed.BitmapSaver;
import unnamed.CameraController;
import unnamed.CameraPreview;
import unnamed.PhotoPaths;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Static, so the timestamp is shared by every instance and outlives the activity; it starts at
     * 0, so the first click is never counted as fast.
     */
    private static long lastClickTime;
    private static final int CLICK_INTERVAL_MS = 1000;
    private FrameLayout previewContainer;
    private CameraPreview previewView;
    /**
     * Obtained from previewView in initViews, so it is null until initViews has run; onClick
     * depends on it for flash and capture.
     */
    private CameraController cameraProxy;
    private ImageView flashIcon;
    private ImageView flashButton;
    private ImageView galleryButton;
    private File outputDir;
    private boolean flashOff = true;
    /**
     * Kept so each new shot can release the previous player, and so onDestroy can release the last
     * one.
     */
    private MediaPlayer shutterSound;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Immersive sticky full-screen mode.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void initViews() {
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        previewView = new CameraPreview(this);
        previewContainer.addView(previewView);
        cameraProxy = previewView.getCameraProxy();
        galleryButton = (ImageView) findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(this);
        flashIcon = (ImageView) findViewById(R.id.flash_icon);
        flashButton = (ImageView) findViewById(R.id.flash_button);
        ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read later by ImageSaveTask on its worker thread as the save destination.
        outputDir = new File(PhotoPaths.dir);
    }


    /**
     * Returns true when less than 1000 ms have passed since the previous call. The timestamp is
     * updated even when the click is rejected, so steady tapping keeps being refused. For example,
     * calls at 5000, 5600 and 6400 ms give gaps of 600 and 800, so both later calls return true.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= CLICK_INTERVAL_MS) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flash_icon:
                break;
            case R.id.flash_button:
                // After the toggle, true selects FLASH_MODE_OFF and false selects the torch.
                flashOff = !flashOff;
                // Parameters are read through cameraProxy but written back through
                // cameraProxy.getCamera().
                final Camera.Parameters parameters = cameraProxy.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                // Both modes must be supported before either is set. Otherwise the parameters are
                // written back unchanged while flashOff still flips.
                if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)
                        && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    if (flashOff) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        flashIcon.setImageResource(R.drawable.ic_main_flash_off_btn);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        flashIcon.setImageResource(R.drawable.ic_main_flash_on_btn);
                    }
                }
                cameraProxy.getCamera().setParameters(parameters);
                break;
            case R.id.gallery_button:
                openActivity(GridActivity.class);
                break;
            case R.id.close_button:
                // A rejected click only shows the toast; no sound plays and no picture is taken.
                if (isFastClick()) {
                    Toast.makeText(this, R.string.take_photo_too_fast, Toast.LENGTH_SHORT).show();
                } else {
                    // The sound starts before takePicture is requested, so it plays whether or not
                    // the capture succeeds.
                    playShutterSound();
                    cameraProxy.takePicture(pictureCallback);
                } break;
            default:
                break;
        }
    }

    public void playShutterSound() {
        if (shutterSound != null) {
            shutterSound.release();
        }
        // A fresh player is created for every shot, because the old one was just released and
        // cannot be reused.
        shutterSound = MediaPlayer.create(this, R.raw.arg);
        shutterSound.start();
    }

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The preview holder is handed back to the controller before the save is queued, so
            // saving does not hold up the preview.
            cameraProxy.startPreviewDisplay(previewView.getHolder());
            new ImageSaveTask().execute(data);
        }
    };

    class ImageSaveTask extends AsyncTask<byte[], Void, Bitmap> {
        private ImageSaveTask() {
        }

        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            // Decoding and saving happen in doInBackground, keeping this work off the UI thread.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length);
            BitmapSaver.save(bitmap, outputDir);
            // The bitmap is recycled right after saving, so null is returned; onPostExecute and
            // onBitmapReady therefore always receive null.
            bitmap.recycle();
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapReady(bitmap);
        }
        protected void onBitmapReady(Bitmap bitmap) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets only the icon and the flag; camera parameters are not written here, so the next
        // flash click switches the mode to torch.
        flashIcon.setImageResource(R.drawable.ic_main_flash_off_btn);
        flashOff = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after at least one capture has been taken.
        if(shutterSound!=null){
            shutterSound.release();
        }
    }
}
