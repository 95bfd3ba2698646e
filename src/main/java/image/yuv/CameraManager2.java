package image.yuv;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The phone's camera (android.hardware.Camera) as the QR scanner drives it: one shared instance,
 * opened on the preview surface, previewing in portrait; hands one preview frame at a time to a
 * handler (the NV21 bytes in obj, width and height in arg1 and arg2) and reports autofocus rounds;
 * the framing rect is the screen less the scan view's margins.
 */
public final class CameraManager2 {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager2 instance;

    private final Application context;
    private int marginTop;
    private int marginLeft;
    private int marginBottom;
    private int marginRight;
    private Camera camera;
    private boolean previewing;
    private boolean flashlightOn;

    private CameraManager2(Application context) {
        this.context = context;
    }

    public static void init(Application context, int top, int left, int bottom, int right) {
        if (instance == null) {
            instance = new CameraManager2(context);
        }
        instance.marginTop = top;
        instance.marginLeft = left;
        instance.marginBottom = bottom;
        instance.marginRight = right;
    }

    public static void configure(Application context, int top, int left, int bottom, int right) {
        init(context, top, left, bottom, right);
    }

    public static CameraManager2 get() {
        return instance;
    }

    public static CameraManager2 getInstance() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.closeDriver();
            instance = null;
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        openDriver(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        flashlightOn = false;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    Camera.Size size = frameCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera focusCamera) {
                        handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (RuntimeException e) {
                // the camera has no autofocus
            }
        }
    }

    public void toggleFlashlight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashlightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        flashlightOn = !flashlightOn;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect rect = new Rect(marginLeft, marginTop, metrics.widthPixels - marginRight, metrics.heightPixels - marginBottom);
        return rect.isEmpty() ? null : rect;
    }
}
