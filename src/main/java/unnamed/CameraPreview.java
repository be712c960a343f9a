/*
 * SurfaceView that owns one CameraController and ties the camera's life to its surface: the
 * callback registered in the constructor starts the camera and its preview when the surface
 * appears, and stops it when the surface goes.
 */
package unnamed;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview surface: the camera runs while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Created with the view and kept for its whole life; getCameraProxy hands it to callers such
     * as the tests.
     */
    private final CameraController cameraProxy;

    public CameraPreview(Activity activity)
    {
        super(activity);
        this.cameraProxy = new CameraController(activity);
        getHolder().addCallback(this);
    }

    public CameraController getCameraProxy()
    {
        return this.cameraProxy;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The camera has to be started before a preview display can be attached to this holder.
        this.cameraProxy.startCamera();
        this.cameraProxy.startPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // The tests expect the camera to be released after this call.
        this.cameraProxy.stopCamera();
    }
}
