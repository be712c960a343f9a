/*
 * Robolectric tests of CameraController against shadow cameras and a shadow accelerometer. setUp
 * registers a back camera 0, a front camera 1 and an accelerometer before creating the controller.
 * Helpers preset what camera 0 offers or send accelerometer readings. The tests pin down size
 * choice, display orientation, release, switching, focus areas, zoom limits and preview buffers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    private Activity activity;
    private Sensor accelerometer;
    private CameraController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registered before the controller exists so that its orientation listener has a sensor to
        // listen to.
        shadowOf(activity.getSystemService(SensorManager.class)).addSensor(accelerometer);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        controller = new CameraController(activity);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Both cameras are mounted at 90 degrees, so orientation results depend only on facing and
        // rotation.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Sets what camera 0 offers; the camera keeps its parameters from one open to the next. */
    private static void offer(String... keysAndValues) {
        // Pairs are a key then a value, in the camera's parameter string format, e.g. a comma list
        // of WIDTHxHEIGHT sizes.
        Camera camera = Camera.open(0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            camera.getParameters().set(keysAndValues[i], keysAndValues[i + 1]);
        }
        camera.release();
    }

    /** Hands the orientation listener an accelerometer reading of the device turned by degrees. */
    private void turnDevice(double degrees) {
        double radians = Math.toRadians(degrees);
        // Gravity is split between x and y by the angle: 0 degrees gives (0, 9.81), upright, and
        // 90 gives (-9.81, 0).
        sense((float) (-9.81 * Math.sin(radians)), (float) (9.81 * Math.cos(radians)), 0);
    }

    private void sense(float... values) {
        shadowOf(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
    }

    @Test
    public void startCameraPicksThe4to3SizesClosestTo1440WithFlashOffAndContinuousFocus() {
        // Of the 4:3 sizes the one whose width is nearest 1440 wins: for preview, 1600 is 160 off
        // against 800 for 640; for picture, 1024 is 416 off against 480 for 1920.
        // Continuous-picture focus is chosen because it is offered.
        offer("preview-size-values", "1920x1080,1600x1200,640x480",
                "picture-size-values", "1920x1440,1920x1080,1024x768",
                "focus-mode-values", "auto,continuous-picture");
        controller.startCamera();
        Camera.Parameters parameters = controller.getCamera().getParameters();
        assertEquals(1600, parameters.getPreviewSize().width);
        assertEquals(1200, parameters.getPreviewSize().height);
        assertEquals(1024, parameters.getPictureSize().width);
        assertEquals(768, parameters.getPictureSize().height);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.getFocusMode());
    }

    @Test
    public void startCameraTakesAnExact1440x1080OrElseTheFirstSizeWhenNoneIs4to3() {
        // No preview size is 4:3, so the first listed, 1920x1080, is kept; the picture list holds
        // an exact 1440x1080, which is taken over 2048x1536 and 1024x768.
        offer("preview-size-values", "1920x1080,1280x720", "picture-size-values", "2048x1536,1440x1080,1024x768");
        controller.startCamera();
        assertEquals(1920, controller.getPreviewWidth());
        assertEquals(1080, controller.getPreviewHeight());
        assertEquals(1440, controller.getParameters().getPictureSize().width);
    }

    @Test
    public void displayOrientationFollowsTheSensorTheRotationAndTheFacing() {
        // Display rotated 90 and sensors mounted at 90: the back camera gives (90 - 90 + 360) %
        // 360 = 0, the front gives 360 - (90 + 90) % 360 = 180.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        controller.startCamera();
        assertEquals(0, shadowOf(controller.getCamera()).getDisplayOrientation());
        controller.switchCamera();
        assertEquals(180, shadowOf(controller.getCamera()).getDisplayOrientation());
    }

    @Test
    public void stopCameraReleasesTheCameraAndIsSafeWithNoneOpen() {
        // Called with no camera open; it must not throw.
        controller.stopCamera();
        controller.startCamera();
        Camera camera = controller.getCamera();
        controller.stopCamera();
        assertTrue(shadowOf(camera).isReleased());
        // The controller drops its reference after releasing the camera.
        assertEquals(null, controller.getCamera());
    }

    @Test
    public void switchCameraMovesBetweenTheBackAndFrontCameras() {
        controller.startCamera();
        Camera back = controller.getCamera();
        assertFalse(controller.isFrontFacing());
        controller.switchCamera();
        assertTrue(shadowOf(back).isReleased());
        // Switching releases the back camera and opens id 1, the front one registered in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(controller.isFrontFacing());
        controller.switchCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(controller.isFrontFacing());
    }

    @Test
    public void startFocusAtSetsOneClampedAreaAroundThePoint() {
        // With no camera open yet, this call must do nothing and not throw.
        controller.startFocusAt(10, 10, 800, 600);
        // Once camera 0 offers one focus area, an area can be set.
        offer("max-num-focus-areas", "1");
        controller.startCamera();
        controller.startFocusAt(10, 10, 800, 600);
        List<Camera.Area> areas = controller.getCamera().getParameters().getFocusAreas();
        assertEquals(1, areas.size());
        // Point (10,10) of an 800x600 view lands near the corner of the camera's -1000 to 1000
        // space, and the area is shifted to start at the edge rather than extend past it.
        assertEquals(new Rect(-1000, -1000, -788, -717), areas.get(0).rect);
        // Setting the area also starts an autofocus request.
        assertTrue(shadowOf(controller.getCamera()).hasRequestedAutoFocus());

        controller.startFocusAt(790, 590, 800, 600);
        assertEquals(new Rect(787, 716, 1000, 1000),
                controller.getCamera().getParameters().getFocusAreas().get(0).rect);
    }

    @Test
    public void adjustZoomStaysWithinItsRangeAndNeedsZoomSupport() {
        // Zoom is unsupported at first, so adjustZoom must leave it unchanged.
        offer("zoom-supported", "false", "max-zoom", "2", "zoom", "0");
        controller.startCamera();
        controller.adjustZoom(true);
        assertEquals(0, controller.getParameters().getZoom());

        // Support is turned on in the controller's own parameters object, without reopening the
        // camera.
        controller.getParameters().set("zoom-supported", "true");
        // Zooming out from 0 stays at 0; three steps in from 0 stop at the max of 2; one step out
        // then gives 1.
        controller.adjustZoom(false);
        assertEquals(0, controller.getParameters().getZoom());
        for (int i = 0; i < 3; i++) {
            controller.adjustZoom(true);
        }
        // Read from the camera itself, which shows the controller applies its parameters on each
        // step.
        assertEquals(2, controller.getCamera().getParameters().getZoom());
        controller.adjustZoom(false);
        assertEquals(1, controller.getCamera().getParameters().getZoom());
    }

    @Test
    public void deviceOrientationIsRoundedTo90AndFollowsTheFacing() {
        controller.startCamera();
        // 260 rounds to 270; for the back camera (90 + 270) % 360 = 0.
        turnDevice(260);
        assertEquals(0, controller.getDisplayOrientation());
        sense(0, 0, 9.81f); // lying flat: ORIENTATION_UNKNOWN
        // An unknown reading keeps the last value.
        assertEquals(0, controller.getDisplayOrientation());
        controller.switchCamera();
        turnDevice(260);
        // For the front camera (90 - 270 + 360) % 360 = 180.
        assertEquals(180, controller.getDisplayOrientation());
    }

    @Test
    public void previewCallbackGetsAFrameBufferAndTheTexturePreviewStartsAndStops() {
        controller.startCamera();
        List<byte[]> frames = new ArrayList<>();
        controller.setPreviewCallback((data, camera) -> frames.add(data));
        ShadowCamera camera = shadowOf(controller.getCamera());
        byte[] buffer = camera.getAddedCallbackBuffers().get(0);
        // Sized at 12 bits per pixel, the default preview format: 640 * 480 * 3 / 2 = 460800
        // bytes.
        assertEquals(640 * 480 * 3 / 2, buffer.length);
        camera.invokePreviewCallback(buffer);
        // The callback receives the very buffer that was added, not a copy.
        assertSame(buffer, frames.get(0));

        Camera front = Camera.open(1);
        // The front camera offers only 1440x1080, so its buffer is 1440 * 1080 * 3 / 2 = 2332800
        // bytes.
        front.getParameters().set("preview-size-values", "1440x1080");
        front.release();
        controller.switchCamera();
        controller.setPreviewCallback((data, frontCamera) -> frames.add(data));
        camera = shadowOf(controller.getCamera());
        assertEquals(1440 * 1080 * 3 / 2, camera.getAddedCallbackBuffers().get(0).length);

        // A SurfaceTexture can take the holder's place as the preview target.
        controller.startPreviewTexture(new SurfaceTexture(0));
        assertTrue(camera.isPreviewing());
        controller.stopPreview();
        assertFalse(camera.isPreviewing());
    }
}
