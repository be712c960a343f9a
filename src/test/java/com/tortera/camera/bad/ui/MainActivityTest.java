/*
 * Robolectric tests for the camera screen and its preview. A shadow camera replaces takePicture so
 * that a shutter tap delivers real JPEG bytes. setUp registers one back camera and builds
 * MainActivity, and createSurface fires the preview's surface callbacks by hand, since no real
 * surface is ever made. The tests cover camera parameters, flash toggling, the shutter sound and
 * saving, the gallery button and the one-second tap throttle, whose static state carries across
 * tests.
 */
package com.tortera.camera.bad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortera.camera.bad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraPreview;
import unnamed.PhotoPaths;

/**
 * Registers JpegCamera in place of the default camera shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.JpegCamera.class)
public class MainActivityTest {

    /** A camera that, like a device's, stops its preview and hands over real JPEG bytes. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so a test can set the bytes before any shadow instance exists; each picture uses
         * whatever was set last.
         */
        static byte[] jpeg;
        /**
         * Robolectric injects the real Camera this shadow belongs to, which is passed on to the
         * callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpegCallback) {
            // The shutter and raw callbacks are never called; only the JPEG one runs,
            // synchronously inside takePicture.
            stopPreview();
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    private MainActivity activity;
    private CameraPreview preview;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered before the activity is built, because the preview's controller looks up
        // camera info.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preview is the first child of the container view.
        preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.preview_container)).getChildAt(0);
    }

    private Camera createSurface() {
        // Robolectric's fake holder never creates a surface, so each registered callback is told
        // directly; CameraPreview's own callback starts the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is only open after surfaceCreated, so it is read after the loop.
        return preview.getCameraProxy().getCamera();
    }

    /** The throttle reads the wall clock, and its timestamp is static: other tests' taps count. */
    private static void waitOutTheThrottle() throws InterruptedException {
        // One millisecond over the one-second limit, so the next tap counts as slow.
        Thread.sleep(1001);
    }

    private int flashIconRes() {
        // Resource id the flash icon's drawable was created from, for comparing with R ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.flash_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cameraRunsWhileThePreviewSurfaceExists() {
        Camera camera = createSurface();
        Camera.Parameters parameters = camera.getParameters();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        assertEquals(ImageFormat.JPEG, parameters.getPictureFormat());
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(480, parameters.getPreviewSize().height);
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals(600, parameters.getPictureSize().height);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(preview.getHolder(), shadowOf(camera).getPreviewDisplay());

        // Destroying the surface must stop and release the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(preview.getHolder());
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void flashButtonTogglesTheTorchWhenTheCameraOffersIt() {
        Camera camera = createSurface();
        // Adds torch to the supported modes after start, on the parameters object the controller
        // holds.
        shadowOf(preview.getCameraProxy().getParameters()).setSupportedFlashModes("off", "torch");

        activity.findViewById(R.id.flash_button).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_main_flash_on_btn, flashIconRes());

        activity.findViewById(R.id.flash_button).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_main_flash_off_btn, flashIconRes());
    }

    @Test
    public void flashButtonKeepsTheModeWithoutTorch() {
        // Without torch among the supported modes, the tap must leave the mode off and the icon
        // unchanged.
        Camera camera = createSurface();
        activity.findViewById(R.id.flash_button).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_main_flash_off_btn, flashIconRes());
    }

    @Test
    public void shutterPlaysTheSoundSavesThePhotoAndThrottlesASecondTap() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 JPEG, so the saved file's size proves it came from these bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JpegCamera.jpeg = jpeg.toByteArray();
        // Registers a 100 ms duration for the shutter sound resource so the shadow player can
        // prepare it; the URI has to match what the activity loads.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tortera.camera.bad/" + R.raw.arg),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the test can count sound players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File dir = new File(PhotoPaths.dir);
        File[] old = dir.listFiles();
        // Empties the folder so the only file found later is the new photo; old is null when the
        // folder does not exist yet.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Camera camera = createSurface();
        waitOutTheThrottle();

        // This tap acts as the shutter: it plays the sound and takes a picture.
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The preview is running again after the capture stopped it.
        assertTrue(shadowOf(camera).isPreviewing());
        File[] photos = null;
        // Polls the folder for up to about two seconds, draining the main looper each round, until
        // the save appears.
        for (int i = 0; i < 200 && (photos == null || photos.length == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            photos = dir.listFiles();
        }
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());

        // A second tap within a second is refused with a toast, creates no new player and saves
        // nothing.
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(activity.getString(R.string.take_photo_too_fast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, players.size());
        // Gives any stray save time to land before the files are counted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dir.listFiles().length);

        // A further call leaves the first player in the END state.
        activity.playShutterSound();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        activity.findViewById(R.id.gallery_button).performClick();
        assertEquals(GridActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void isFastClickBlocksCallsUnderOneSecond() throws InterruptedException {
        // After a pause of over a second the first call passes, and an immediate second call is
        // blocked.
        waitOutTheThrottle();
        assertFalse(MainActivity.isFastClick());
        assertTrue(MainActivity.isFastClick());
    }
}
