/*
 * Keeps one process-wide camera holder, which static init calls create on first use and update
 * with the scan view's margins, and which release closes and drops. A screen opens the camera with
 * openDriver or open, starts the preview, then asks for frames and focus rounds as handler
 * messages. Each request answers once on the camera's callback, so the handler's owner decides
 * whether to ask again. The previewing flag lets start and stop be called twice, and closeDriver
 * resets the flashlight and orientation so the next open starts off and unrotated.
 */
package image.yuv;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.SurfaceHolder;

import camera.CameraListener;

import java.io.IOException;

/**
 * The phone's camera (android.hardware.Camera) as the QR scanner drives it: one shared instance,
 * opened on the preview surface, previewing in portrait; hands one preview frame at a time to a
 * handler (the NV21 bytes in obj, width and height in arg1 and arg2) and reports autofocus rounds;
 * the framing rect is the screen less the scan view's margins. The camera preview (camera.Camera2Impl)
 * opens a chosen lens at the listener's target resolution and takes every preview frame the same way.
 */
public final class CameraManager2 {

    /**
     * Delay before the focus result reaches the handler, so a handler that asks again on each
     * result refocuses about every 1.5 seconds.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until the first init and again after release; get and getInstance return it as is, so
     * calls before init get null.
     */
    private static CameraManager2 instance;

    private final Application context;
    /**
     * Pixel margins that getFramingRect subtracts from the screen edges; each init on the same
     * instance overwrites all four.
     */
    private int marginTop;
    private int marginLeft;
    private int marginBottom;
    private int marginRight;
    private Camera camera;
    private boolean previewing;
    private boolean flashlightOn;
    /**
     * 1 after an open turned the preview 90 degrees for portrait, 0 after closeDriver.
     */
    private int orientation;

    private CameraManager2(Application context) {
        this.context = context;
    }

    public static void init(Application context, int top, int left, int bottom, int right) {
        // The context is taken only when the instance is made; later calls change only the
        // margins.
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

    /** Without a scan frame the margins are cleared: the framing rect is the whole screen. */
    public static void init(Application context, boolean withScanFrame) {
        // With a scan frame and an existing instance the margins already set stay; with no scan
        // frame, or no instance yet, they become zero.
        if (withScanFrame && instance != null) {
            return;
        }
        init(context, 0, 0, 0, 0);
    }

    public static CameraManager2 get() {
        return instance;
    }

    public static CameraManager2 getInstance() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            // Closing before dropping the reference frees the hardware camera, so the next init
            // builds a fresh instance that can open it.
            instance.closeDriver();
            instance = null;
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setDisplayOrientation(90);
            orientation = 1;
        }
        // Also runs when the camera is already open, so a new surface replaces the old one without
        // reopening.
        camera.setPreviewDisplay(holder);
    }

    /**
     * Opens the front lens when asked and there is one, else the first; the preview size is the
     * supported one nearest in area to the listener's target resolution. Orientation 1: portrait.
     */
    public void open(SurfaceHolder holder, CameraListener listener, boolean front) throws IOException {
        if (camera == null) {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first lens whose facing matches; if none matches, id stays 0, so asking
            // for the front lens on a back-only phone opens the back one.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                    id = i;
                    break;
                }
            }
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                throw new IOException("No camera", e);
            }
            if (camera == null) {
                throw new IOException("No camera");
            }
            Size target = listener == null ? null : listener.getTargetResolution();
            Camera.Parameters parameters = camera.getParameters();
            if (target != null && parameters.getSupportedPreviewSizes() != null) {
                Camera.Size best = null;
                // Areas are long so large sizes cannot overflow. Example: target 1280x720 is
                // 921600; 1920x1080 is off by 1152000, 1280x960 by 307200, 1280x720 by 0 and wins;
                // on a tie the earlier size stays, as the test is strict.
                long wanted = (long) target.getWidth() * target.getHeight();
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (best == null || Math.abs((long) size.width * size.height - wanted) < Math.abs((long) best.width * best.height - wanted)) {
                        best = size;
                    }
                }
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                    camera.setParameters(parameters);
                }
            }
            camera.setDisplayOrientation(90);
            orientation = 1;
        }
        camera.setPreviewDisplay(holder);
    }

    public void updateSurface(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // the surface went away before the camera could use it
            }
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void close() {
        closeDriver();
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        // Opens the camera first if it is closed.
        openDriver(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        flashlightOn = false;
        orientation = 0;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Callbacks are cleared before stopping so no frame reaches a handler after the
            // preview stops; cancelAutoFocus drops a pending focus round.
            camera.setOneShotPreviewCallback(null);
            camera.setPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One frame only, so the handler must ask again for the next; nothing is registered
            // unless the preview runs.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    Camera.Size size = frameCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /** Every preview frame, as requestPreviewFrame hands one. */
    public void setPreviewCallback(final Handler handler, final int what) {
        if (camera != null) {
            // Unlike requestPreviewFrame, this also registers before the preview starts and keeps
            // delivering until stopPreview clears it.
            camera.setPreviewCallback(new Camera.PreviewCallback() {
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
                // autoFocus throws RuntimeException on cameras that cannot focus; the handler then
                // gets no focus message.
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
        // The new mode comes from the flag, not the camera; the flag flips only after
        // setParameters returns, so a failing call leaves it unchanged.
        parameters.setFlashMode(flashlightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        flashlightOn = !flashlightOn;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080x1920 with left 100, top 300, right 100, bottom 300 gives (100, 300, 980,
        // 1620); left and right margins of 600 put right at 480, below left, an empty rect, so
        // null.
        Rect rect = new Rect(marginLeft, marginTop, metrics.widthPixels - marginRight, metrics.heightPixels - marginBottom);
        return rect.isEmpty() ? null : rect;
    }
}
