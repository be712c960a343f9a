/*
 * Wraps the legacy android.hardware.Camera API for one activity: startCamera opens the camera
 * chosen by cameraId, applies flash, focus, format and size settings, sets the preview rotation
 * and enables an orientation listener, and stopCamera undoes this. Preview output goes either to a
 * SurfaceHolder or a SurfaceTexture, and frames can be received through a single reusable NV21
 * buffer. The camera and the cached Parameters are shared state: startCamera must run before
 * preview, callback, zoom or capture calls. Tap-to-focus, zoom and switchCamera change that shared
 * state in place.
 */
package unnamed;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraController implements Camera.AutoFocusCallback
{
    /**
     * Width the size picker aims for; sizes closer to it win among those with the wanted aspect
     * ratio.
     */
    private static final int TARGET_WIDTH = 1440;

    /**
     * Null before startCamera and after stopCamera; the preview and focus methods check this and
     * do nothing while null.
     */
    private Camera camera;

    private Activity activity;
    /**
     * Starts at the back camera id (0); switchCamera flips it between 0 and 1.
     */
    private int cameraId;
    /**
     * Filled by Camera.getCameraInfo in startCamera; its facing and orientation drive every
     * rotation calculation.
     */
    private Camera.CameraInfo cameraInfo;

    // Preview size
    private int previewWidth;
    private int previewHeight;
    /**
     * Height over width of the default size, 1080 / 1440 = 0.75, fixed in the constructor and not
     * recomputed when the chosen size changes.
     */
    private float aspectRatio;
    /**
     * Latest rotation from adjustOrientation; only exposed through getDisplayOrientation and never
     * applied to the camera here.
     */
    private int displayOrientation;

    private OrientationEventListener orientationListener;
    /**
     * Cached settings that adjustZoom edits and reapplies, replaced by startFocusAt after a
     * successful setParameters.
     */
    private Camera.Parameters parameters;

    private byte[] previewBuffer;
    private Camera.PreviewCallback previewCallback;

    public CameraController(Activity activity)
    {
        this.cameraInfo = new Camera.CameraInfo();
        this.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        this.previewWidth = TARGET_WIDTH;
        this.previewHeight = 1080;
        this.aspectRatio = (float)this.previewHeight / this.previewWidth;
        this.activity = activity;
        // Created here but only enabled in startCamera, so adjustOrientation never runs before
        // cameraInfo has been filled.
        this.orientationListener = new OrientationEventListener(this.activity)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                adjustOrientation(orientation);
            }
        };

    }

    public void startCamera()
    {
        this.camera = Camera.open(this.cameraId);
        // Camera info must be loaded before updateDisplayOrientation reads its facing and
        // orientation.
        Camera.getCameraInfo(this.cameraId, this.cameraInfo);
        this.setCameraParameters();
        this.updateDisplayOrientation();
        this.orientationListener.enable();
    }


    public void stopCamera()
    {
        if (null != this.camera)
        {
            // The callback is cleared before release so no frame is delivered to a camera that has
            // been released.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            // Nulling the field makes a second stopCamera call and the null-guarded methods
            // harmless.
            this.camera = null;
        }

        this.orientationListener.disable();
    }

    public void startPreviewDisplay(SurfaceHolder holder)
    {
        if (null != this.camera)
        {
            try
            {
                // An IOException is only printed; startPreview still runs.
                this.camera.setPreviewDisplay(holder);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            this.camera.startPreview();
        }
    }

    public void startPreviewTexture(SurfaceTexture texture)
    {
        if (null != this.camera)
        {
            try
            {
                this.camera.setPreviewTexture(texture);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            this.camera.startPreview();
        }
    }

    public void stopPreview()
    {
        if (null != this.camera)
        {
            this.camera.stopPreview();
        }
    }

    public boolean isFrontFacing()
    {
        return (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private void setCameraParameters()
    {
        try
        {
            this.parameters = this.camera.getParameters();

            List<String> flashModes = this.parameters.getSupportedFlashModes();
            // Flash is turned off only when the device lists that mode, because setting an
            // unsupported mode would be rejected by setParameters.
            if (null != flashModes && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
            {
                this.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            List<String> focusModes = this.parameters.getSupportedFocusModes();
            if (null != focusModes)
            {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                {
                    this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }

            // Use NV21 for preview frames.
            this.parameters.setPreviewFormat(ImageFormat.NV21);

            // Use JPEG for capture.
            this.parameters.setPictureFormat(ImageFormat.JPEG);
            this.parameters.setExposureCompensation(0);

            // try to set the 4:3 preview size to 1440*1080
            Camera.Size optPreviewSize = this.chooseOptimalSize(this.parameters.getSupportedPreviewSizes());
            // The chosen size is stored so setPreviewCallback can size its buffer and callers can
            // read it.
            this.previewWidth = optPreviewSize.width;
            this.previewHeight = optPreviewSize.height;
            this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);

            // pick the picture size the same way
            Camera.Size optPictureSize = this.chooseOptimalSize(this.parameters.getSupportedPictureSizes());
            this.parameters.setPictureSize(optPictureSize.width, optPictureSize.height);

            // Any failure here, including from setParameters, is printed and the camera keeps its
            // earlier settings.
            this.camera.setParameters(this.parameters);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Pick the size with the wanted aspect ratio whose width is closest to 1440;
     * falls back to the first size if none matches the aspect ratio
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizes)
    {
        Camera.Size result = null;

        int bestIndex = 0;
        int preDis = Integer.MAX_VALUE;
        for (int i = 0; i < sizes.size(); i++)
        {
            Camera.Size size = sizes.get(i);
            float curScale = size.width * this.aspectRatio;
            // Exact float comparison: 1280 x 960 matches because 1280 * 0.75 is 960, while 1920 x
            // 1080 does not because 1920 * 0.75 is 1440.
            if (curScale == size.height)
            {
                int dis = Math.abs(TARGET_WIDTH - size.width);
                // A width of exactly 1440 cannot be beaten, so the search stops; otherwise the
                // strictly smaller distance keeps the first of equal candidates.
                if (dis == 0)
                {
                    result = size;
                    break;
                }
                else if (preDis > dis)
                {
                    preDis = dis;
                    bestIndex = i;
                    result = size;
                }
            }
        }

        // bestIndex stays 0 when nothing matches, so the first listed size is returned; an empty
        // list throws here.
        return result == null ? sizes.get(bestIndex) : result;
    }

    private void updateDisplayOrientation()
    {
        int previewOrientation;
        int degrees = 0;
        // The display rotation is mapped to degrees so it can be combined with the sensor mounting
        // angle.
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // The front camera is mirrored, so the sum is negated: sensor 270 with display 0 gives
            // 270, then (360 - 270) % 360 = 90.
            previewOrientation = (this.cameraInfo.orientation + degrees) % 360;
            previewOrientation = (360 - previewOrientation) % 360;
        }
        else
        {
            // For the back camera the display rotation is subtracted: sensor 90 with display 0
            // gives (90 - 0 + 360) % 360 = 90.
            previewOrientation = (this.cameraInfo.orientation - degrees + 360) % 360;
        }

        this.camera.setDisplayOrientation(previewOrientation);
    }

    /**
     * Record the rotation derived from the device orientation, rounded to a multiple of 90 degrees
     */
    private void adjustOrientation(int orientation)
    {

        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
        {
            return;
        }

        // Adding 45 before integer division rounds to the nearest quarter turn: 44 gives 0, 46
        // gives 90, and 350 gives 360, which the later % 360 folds back.
        orientation = ((orientation + 45) / 90) * 90;

        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Front camera: sensor 270 with device 90 gives (270 - 90 + 360) % 360 = 180; back
            // camera sensor 90 with device 90 gives 180 as well.
            this.displayOrientation = (this.cameraInfo.orientation - orientation + 360) % 360;
        }
        else
        {
            this.displayOrientation = (this.cameraInfo.orientation + orientation) % 360;
        }
    }

    public int getDisplayOrientation()
    {
        return this.displayOrientation;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback)
    {
        this.previewCallback = callback;
        // NV21 uses 12 bits per pixel, so 1440x1080 needs 1440 * 1080 * 3 / 2 = 2,332,800 bytes.
        int bufferSize = this.previewWidth * this.previewHeight * 3 / 2;
        // The buffer is kept while its length matches, so repeated calls reuse it.
        if (null == this.previewBuffer || this.previewBuffer.length != bufferSize)
        {
            // Allocated again when the preview size has changed, e.g. after switchCamera.
            this.previewBuffer = new byte[bufferSize];
        }
        // Only one buffer is queued, so the callback has to return it with addCallbackBuffer
        // before another frame can arrive.
        this.camera.addCallbackBuffer(this.previewBuffer);
        this.camera.setPreviewCallbackWithBuffer(this.previewCallback);
    }

    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallback)
    {
        // The raw-data callback is always null, so only shutter and JPEG results reach the caller.
        this.camera.takePicture(shutterCallback, null, pictureCallback);
    }

    public void takePicture(Camera.PictureCallback pictureCallback)
    {
        this.camera.takePicture(null, null, pictureCallback);
    }

    public void switchCamera()
    {
        // XOR with 1 toggles between ids 0 and 1; the camera is then fully reopened so parameters,
        // sizes and orientation are recomputed for it.
        this.cameraId = this.cameraId ^ 1;
        this.stopCamera();
        this.startCamera();
    }

    public void startFocusAt(int x, int y, int w, int h)
    {

        if (this.camera == null)
        {
            return;
        }

        Camera.Parameters params = this.camera.getParameters();

        if (params.getMaxNumFocusAreas() > 0)
        {
            // The focus box is a square whose half side is an eighth of the shorter view side: for
            // a 1080 x 1920 view that is 1080 >> 3 = 135 pixels.
            int smallerVal = Math.min(w, h);

            //get an 8th of the viewport
            //since the camera is auto focused around this region, it makes sense to get a small area to focus
            smallerVal = smallerVal >> 3;

            //list of focus areas
            ArrayList<Camera.Area> focusList = new ArrayList<Camera.Area>();

            int left = x - smallerVal;
            int top = y - smallerVal;
            int right = x + smallerVal;
            int bottom = y + smallerVal;

            //convert the coordinates to the app's screen to match the camera's driver coordinates
            left = (left * 2000) / w - 1000;
            top = (top * 2000) / h - 1000;
            right = (right * 2000) / w - 1000;
            bottom = (bottom * 2000) / h - 1000;

            //focus bounds must be -1000 to 1000, so limit the coordinates within those bounds
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;

            focusList.add(new Camera.Area(new Rect(left, top, right, bottom), 600)); //weight must be a value between 1 - 1000
            params.setFocusAreas(focusList); //send focus areas to the camera
        }
        try
        {
            // Any running focus is cancelled before the new areas are applied and a fresh
            // autoFocus is started with this object as the callback.
            this.camera.cancelAutoFocus();
            this.camera.setParameters(params);
            // Cached only after setParameters succeeds, so adjustZoom keeps working from settings
            // the camera accepted.
            this.parameters = params;
            this.camera.autoFocus(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void adjustZoom(boolean isZoomIn)
    {
        // Uses the parameters cached by startCamera and startFocusAt, so startCamera must run
        // first. Zoom stays within 0..maxZoom.
        if (this.parameters.isZoomSupported())
        {
            int maxZoom = this.parameters.getMaxZoom();
            int curZoom = this.parameters.getZoom();
            if (isZoomIn && curZoom < maxZoom)
            {
                curZoom++;
            }
            else if (!isZoomIn && curZoom > 0)
            {
                curZoom--;
            }

            // Settings are applied even when the zoom was already at a limit, in which case the
            // value is unchanged.
            this.parameters.setZoom(curZoom);
            this.camera.setParameters(this.parameters);
        }
    }

    public Camera getCamera()
    {
        return this.camera;
    }

    public Camera.Parameters getParameters()
    {
        return this.parameters;
    }

    /**
     * The focus result is received here and ignored; continuous focus settings are not restored
     * afterwards.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
    }

    /**
     * Holds 1440 until startCamera picks a supported size, then the chosen preview width.
     */
    public int getPreviewWidth()
    {
        return previewWidth;
    }

    public int getPreviewHeight()
    {
        return previewHeight;
    }
}
