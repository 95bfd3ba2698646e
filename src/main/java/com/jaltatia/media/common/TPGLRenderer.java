/*
 * Renders decoded video frames, or frame groups, through a GLProgram that is created from the
 * first drawn frame and recreated when the color format or stitch configuration changes. Setters
 * for rotation, mirroring, display mode, haze, dewarping and privacy only record values and mark
 * the shader as stale. The next onDraw, or a redraw with no new frame, rebuilds the shader before
 * drawing. onSurfaceChanged must run before drawing or touch handling, because screen size drives
 * the scale-mode offset, snapshots and the pixel-to-vertex conversion. Touch and zoom calls
 * forward converted coordinates to the program and keep its last status, and the listener hears
 * the start and end of each frame.
 */
package com.jaltatia.media.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.jni.AbstractDisplayInfo;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNIGLProgram;
import com.jaltatia.media.jni.JNIShaderBuildOption;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPAVFrameGroup;
import com.jaltatia.media.rendercomponent.video.GLProgram;

import java.util.ArrayList;

import tracelog.MethodTrace;

/**
 * No method locks. Values written by the setters are read by the draw methods without
 * synchronization, so callers order these calls themselves.
 */
public class TPGLRenderer {
    public static final int SURFACE_CREATED = 1;
    public static final int SURFACE_CHANGED = 2;
    public static final int SURFACE_DESTROYED = 3;

    private static final String TAG = TPGLRenderer.class.getSimpleName();
    /**
     * Passed into every shader build option. setDisplayMode, updateDisplayParams and
     * setDisplayParams overwrite it.
     */
    private int mDisplayMode;
    private int mRotateType;
    /**
     * Last status returned by a touch, zoom or click call. It keeps its previous value when no
     * program exists.
     */
    private int mZoomStatus;
    /**
     * Once stopAnimation sets it, nothing here clears it, so every later draw reports that no
     * further frame is needed.
     */
    private boolean mStopAnimation;
    private TPRenderRatioAdvisor mRatioAdvisor;
    private boolean mEnableRatioAdvisor;
    private OnRenderListener mRenderListener;
    private GLProgram mGLProgram;
    protected int mBackgroundColor;
    /**
     * Starts true so the first redraw without a new frame pushes the background color to the
     * program. updateShaderProgram clears it after applying the color.
     */
    protected boolean mIsBackgroundColorChanged;
    private int mCurScreenWidth;
    private int mCurScreenHeight;
    private int mCurVideoWidth;
    private int mCurVideoHeight;
    protected int mScaleMode;
    protected float mDisplayRatio;
    protected int mVerticalOffset;

    /**
     * Handed to each newly created program in createGLProgram. An existing program is not updated
     * when this changes.
     */
    private TPByteArrayJNI mByteArray4DisplayInfo;
    /**
     * One-shot parameters for the next shader build. buildShaderProgram nulls it after use, and
     * checkFormat fills it from the old program so a recreated program inherits its display state.
     */
    private TPByteArrayJNI mByteArray4DisplayParams;

    private final MirrorParameter mMirrorParameter;
    private JNIDewarpParameter[] mDewarpParameterList;
    /**
     * Set whenever a value baked into the shader build option changes, and cleared only by
     * buildShaderProgram.
     */
    private boolean mNeedUpdateShaderProgram;
    private int mCurColorFormat;
    private boolean mEnableDewarping;
    private boolean mEnableHazerm;
    private boolean mEnableCruise;
    private boolean mEnablePrivacy;
    private boolean mEnableStitch;
    private String mStitchMapKey;
    /**
     * Forces checkFormat to recreate the program on the next frame even when format and size are
     * unchanged.
     */
    private boolean mStitchConfigChanged;
    /**
     * Cleared only when the program's updateStitchMap returns 0, so a failed update is retried on
     * each draw until it succeeds.
     */
    private boolean mStitchMapUpdatePending;

    /**
     * onDrawStart clears to the background color on the first two draws after each
     * onSurfaceChanged.
     */
    private static final int CLEAR_COLOR_COUNT = 2;
    private int mHasClearColorCount;

    /**
     * Callbacks issued from the draw path: onRenderFrame at the start of every draw,
     * onRenderFrameFinish with the program's draw code (or -1 when no program could be created),
     * and onGLProgramCreate after each program creation. onViewAvailable and onGLMessageEnqueue
     * are not called here.
     */
    public interface OnRenderListener {
        boolean onViewAvailable();
        void onGLProgramCreate(GLProgram program);
        void onGLMessageEnqueue();
        void onRenderFrame();
        void onRenderFrameFinish(int ret);
    }

    /**
     * Screen size, video size, color format and stitch key start at 0 or null. Scale-mode pushes
     * are therefore skipped until onSurfaceChanged supplies a height.
     */
    public TPGLRenderer() {
        MethodTrace.enter(52883);
        mEnableRatioAdvisor = true;
        mEnableStitch = false;
        mDisplayMode = 0;
        mRotateType = 0;
        mZoomStatus = 0;
        mStopAnimation = false;
        mBackgroundColor = 0;
        mIsBackgroundColorChanged = true;
        mScaleMode = 0;
        mDisplayRatio = 0.0F;
        mVerticalOffset = 0;
        mMirrorParameter = new MirrorParameter();
        mDewarpParameterList = null;
        mNeedUpdateShaderProgram = false;
        mEnableDewarping = false;
        mEnableHazerm = false;
        mEnableCruise = false;
        mEnablePrivacy = false;
        mStitchConfigChanged = false;
        MethodTrace.exit(52883);
    }

    public void setScaleMode(int scaleMode) {
        MethodTrace.enter(52939);
        mScaleMode = scaleMode;
        checkUpdateGLScaleMode();
        MethodTrace.exit(52939);
    }

    public void setScaleMode(int scaleMode, float ratio, int verticalOffset) {
        MethodTrace.enter(52942);
        mScaleMode = scaleMode;
        mDisplayRatio = ratio;
        mVerticalOffset = verticalOffset;
        checkUpdateGLScaleMode();
        MethodTrace.exit(52942);
    }

    /**
     * The vertical offset is normalized by screen height; for example, an offset of 120 on a
     * 1200-pixel surface gives 0.1. With no program or a zero height nothing is sent, and the
     * stored values are pushed later by createGLProgram or onSurfaceChanged.
     */
    private void checkUpdateGLScaleMode() {
        MethodTrace.enter(52946);
        if (mGLProgram != null && mCurScreenHeight != 0) {
            mGLProgram.setScaleMode(getScaleMode(), getDisplayRatio(), getVerticalOffset() / (float) mCurScreenHeight);
        }
        MethodTrace.exit(52946);
    }

    public int getScaleMode() {
        return mScaleMode;
    }

    public float getDisplayRatio() {
        return mDisplayRatio;
    }

    public int getVerticalOffset() {
        return mVerticalOffset;
    }

    public void setStitchConfig(boolean enableStitch, String stitchMapKey) {
        MethodTrace.enter(52924);
        // Null-aware key comparison: a null key against any non-null key counts as a change, and
        // two equal strings do not. Repeating identical settings therefore leaves the flag alone
        // and avoids recreating the program.
        boolean changed = mEnableStitch != enableStitch ||
                ((mStitchMapKey == null) != (stitchMapKey == null)) ||
                (mStitchMapKey != null && !mStitchMapKey.equals(stitchMapKey));
        if (changed) {
            mEnableStitch = enableStitch;
            mStitchMapKey = stitchMapKey;
            mStitchConfigChanged = true;
        }
        MethodTrace.exit(52924);
    }

    /**
     * Wraps the native pointer and length of the info object. A null argument keeps the previous
     * info. Only programs created afterwards receive it.
     */
    public void setDisplayInfo(AbstractDisplayInfo abstractDisplayInfo) {
        MethodTrace.enter(52914);
        if (abstractDisplayInfo != null) {
            this.mByteArray4DisplayInfo = new TPByteArrayJNI(abstractDisplayInfo.getNativePointer(), abstractDisplayInfo.getNativeLength());
        }
        MethodTrace.exit(52914);
    }

    public void setDisplayInfo(TPByteArrayJNI displayInfo) {
        mByteArray4DisplayInfo = displayInfo;
    }

    public void setVideoBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setIsBackgroundColorChanged(boolean monitorBackgroundColorScreenSatus) {
        this.mIsBackgroundColorChanged = monitorBackgroundColorScreenSatus;
    }

    public int getVideoBackgroundColor() {
        return this.mBackgroundColor;
    }

    public boolean isBackgroundColorChanged() {
        return this.mIsBackgroundColorChanged;
    }

    /**
     * Float coordinates are truncated to whole pixels before conversion. Without a program every
     * point reports false.
     */
    public boolean isInVideoArea(float x, float y) {
        MethodTrace.enter(52892);
        boolean ret = false;

        if (null != mGLProgram) {
            ret = mGLProgram.isInVideoArea(changeXCoordinate2Vertices((int)x), changeYCoordinate2Vertices((int)y));
        }

        MethodTrace.exit(52892);
        return ret;
    }

    /**
     * Afterwards the next onDraw with a frame builds a fresh program, because checkFormat's fast
     * path requires a non-null program.
     */
    public void release() {
        MethodTrace.enter(52886);

        if (null != mGLProgram) {
            if (mGLProgram instanceof JNIGLProgram) {
                ((JNIGLProgram) mGLProgram).deInit(false);
            }
            mGLProgram = null;
        }

        MethodTrace.exit(52886);
    }

    /**
     * Unlike setRotateType, this does not mark the shader stale, so it only affects the next build
     * triggered by something else.
     */
    public void initRotateType(int rotateType) {
        mRotateType = rotateType;
    }

    public void setRenderListener(OnRenderListener listener) {
        mRenderListener = listener;
    }

    public OnRenderListener getRenderListener() {
        return mRenderListener;
    }

    public void setRatioAdvisorEnabled(boolean enabled) {
        mEnableRatioAdvisor = enabled;
    }

    /**
     * Creates the advisor lazily; checkRatio reuses the same instance, so the main ratio set here
     * is seen there.
     */
    public void setMainRatio(float mainRatio) {
        MethodTrace.enter(53064);
        if (mRatioAdvisor == null) {
            mRatioAdvisor = new TPRenderRatioAdvisor();
        }

        mRatioAdvisor.setMainRatio(mainRatio);
        MethodTrace.exit(53064);
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * The shader is marked stale only when updateParameter reports that the stored mirroring
     * actually changed.
     */
    public void setMirroring(MirrorParameter mirroring) {
        MethodTrace.enter(52994);
        if (mMirrorParameter.updateParameter(mirroring)) {
            mNeedUpdateShaderProgram = true;
        }
        MethodTrace.exit(52994);
    }

    public void setRotateType(int rotateType) {
        if (mRotateType != rotateType) {
            mRotateType = rotateType;
            mNeedUpdateShaderProgram = true;
        }
    }

    public int getRotateType() {
        return mRotateType;
    }

    /**
     * Returns true only when the mode differs from the current one and a rebuild was scheduled.
     */
    public boolean setDisplayMode(int fishEyeMode) {
        if (mDisplayMode != fishEyeMode) {
            mDisplayMode = fishEyeMode;
            mNeedUpdateShaderProgram = true;
            return true;
        }

        return false;
    }

    public void setHazerm(boolean enableHazerm) {
        if (mEnableHazerm != enableHazerm) {
            mEnableHazerm = enableHazerm;
            mNeedUpdateShaderProgram = true;
        }
    }

    public void setDewarping(boolean enable) {
        if (mEnableDewarping != enable) {
            mEnableDewarping = enable;
            mNeedUpdateShaderProgram = true;
        }
    }

    public void setPrivacy(boolean enablePrivacy) {
        if (mEnablePrivacy != enablePrivacy) {
            mEnablePrivacy = enablePrivacy;
            mNeedUpdateShaderProgram = true;
        }
    }

    /**
     * Sets no rebuild flag. The list is consulted at the next shader build while dewarping is
     * enabled.
     */
    public void setDewarpParameterList(JNIDewarpParameter[] dewarpParameterList) {
        mDewarpParameterList = dewarpParameterList;
    }

    /**
     * Only the on/off state is compared, so a change between two non-zero values does not reach
     * the program. With no program, checkFormat applies the state as 1 or 0 when one is created.
     */
    public void setFishEyeCruise(int fishEyeCruise) {
        MethodTrace.enter(53014);

        boolean enableCruise = fishEyeCruise != 0;
        if (mEnableCruise != enableCruise) {
            mEnableCruise = enableCruise;
            if (mGLProgram != null) {
                mGLProgram.setCruise(fishEyeCruise);
            }
        }

        MethodTrace.exit(53014);
    }

    /**
     * Returns -1 when no program exists; otherwise it returns the program's own result.
     */
    public int setRect(float x1, float y1, float x2, float y2) {
        MethodTrace.enter(53030);
        if (mGLProgram != null) {
            int ret = mGLProgram.setRect(x1, y1, x2, y2);
            MethodTrace.exit(53030);
            return ret;
        }
        MethodTrace.exit(53030);
        return -1;
    }

    public void setBoxInfos(ArrayList<PlayerGLBoxInfo> boxInfoList) {
        MethodTrace.enter(53026);

        if (null != mGLProgram) {
            mGLProgram.setBoxInfos(boxInfoList);
        }

        MethodTrace.exit(53026);
    }

    /**
     * Reads the whole surface from the origin, using the size stored by the last onSurfaceChanged.
     */
    public boolean readPixels2JpgFile(String path) {
        MethodTrace.enter(53058);

        if (mGLProgram != null) {
            boolean ret = mGLProgram.readPixels2JpgFile(0, 0, mCurScreenWidth, mCurScreenHeight, path, true);
            MethodTrace.exit(53058);
            return ret;
        }
        MethodTrace.exit(53058);
        return false;
    }

    /**
     * Returns null with no program or when the read fails, and the full-size intermediate bitmap
     * is always recycled. Bitmap.createBitmap throws for a zero width or height, so
     * onSurfaceChanged must have run first.
     */
    public Bitmap getBitmapOfSnapshot() {
        MethodTrace.enter(53048);
        if (null != mGLProgram) {
            Bitmap result = null;
            Bitmap bitmap = Bitmap.createBitmap(mCurScreenWidth, mCurScreenHeight, Bitmap.Config.ARGB_8888);
            if (mGLProgram.readPixelsRGBA8888(0, 0, mCurScreenWidth, mCurScreenHeight, bitmap)) {
                TPLog.d(TAG, "readPixelsRGBA8888 success");
                // GL rows are read bottom-up, so flip the image vertically
                Matrix matrix = new Matrix();
                // Mirroring (x, y) to (-x, y) and then rotating by 180 degrees gives (x, -y).
                matrix.postScale(-1.0F, 1.0F);
                matrix.postRotate(180.0F);
                result = Bitmap.createBitmap(bitmap, 0, 0, mCurScreenWidth, mCurScreenHeight, matrix, true);
            }
            bitmap.recycle();
            MethodTrace.exit(53048);
            return result;
        }

        MethodTrace.exit(53048);
        return null;
    }

    /**
     * Returns 1.0, meaning no magnification, when there is no program.
     */
    public double getZoomMultiple(int x, int y) {
        MethodTrace.enter(53387);

        if (null != mGLProgram) {
            double ret = mGLProgram.getZoomMultiple(changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y));
            MethodTrace.exit(53387);
            return ret;
        }

        MethodTrace.exit(53387);
        return 1.0;
    }

    /**
     * Returns 0 and leaves mZoomStatus unchanged when there is no program.
     */
    public int singleTouch(int direction, int x, int y) {
        MethodTrace.enter(52970);
        int status = 0;

        if (null != mGLProgram) {
            // x and y are pixel coordinates, converted to vertex coordinates here.
            status = mGLProgram.singleTouch(direction, changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y));
            mZoomStatus = status;
            MethodTrace.exit(52970);
            return status;
        }

        MethodTrace.exit(52970);
        return status;
    }

    /**
     * Same as the other overload, with the event timestamp forwarded to the program.
     */
    public int singleTouch(int direction, int x, int y, long timestamp) {
        MethodTrace.enter(52960);
        int status = 0;

        if (null != mGLProgram) {
            status = mGLProgram.singleTouch(direction, changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y), timestamp);
            mZoomStatus = status;
            MethodTrace.exit(52960);
            return status;
        }

        MethodTrace.exit(52960);
        return status;
    }

    /**
     * The program's status after cancelling is kept as the current zoom status.
     */
    public int cancelZoom() {
        MethodTrace.enter(52980);
        int status = 0;

        if (null != mGLProgram) {
            status = mGLProgram.cancelZoom();
            mZoomStatus = status;
        }

        MethodTrace.exit(52980);
        return status;
    }

    /**
     * Both touch points are converted separately: the start point (sx, sy) and the moving point
     * (mx, my).
     */
    public int doubleTouch(int direction, int sx, int sy, int mx, int my) {
        MethodTrace.enter(52975);
        int status = 0;

        if (null != mGLProgram) {
            status = mGLProgram.doubleTouch(direction, changeXCoordinate2Vertices(sx), changeYCoordinate2Vertices(sy), changeXCoordinate2Vertices(mx), changeYCoordinate2Vertices(my));
            mZoomStatus = status;
        }

        MethodTrace.exit(52975);
        return status;
    }

    /**
     * The argument order here is (x, y, direction), unlike the touch methods, which take direction
     * first.
     */
    public int doubleClick(int x, int y, int direction) {
        MethodTrace.enter(52988);
        int status = 0;

        if (null != mGLProgram) {
            status = mGLProgram.doubleClick(changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y), direction);
            mZoomStatus = status;
        }

        MethodTrace.exit(52988);
        return status;
    }

    /**
     * Copies length bytes from the caller's buffer into a new native buffer, so the caller may
     * reuse params afterwards. When length is 0 or less, the previous buffer is kept but a rebuild
     * is still scheduled. params must be non-null whenever length is positive.
     */
    public void updateDisplayParams(int fishEyeMode, int length, TPByteArrayJNI params) {
        MethodTrace.enter(52907);
        mDisplayMode = fishEyeMode;
        if (length > 0) {
            mByteArray4DisplayParams = new TPByteArrayJNI(length);
            mByteArray4DisplayParams.putObject(params.getBufferPointer(), length);
        }

        mNeedUpdateShaderProgram = true;
        MethodTrace.exit(52907);
    }

    /**
     * Keeps the caller's buffer without copying it and without scheduling a rebuild. It is used at
     * the next build, whether that comes from program creation or from a pending flag.
     */
    public void setDisplayParams(int fishEyeMode, TPByteArrayJNI params) {
        mDisplayMode = fishEyeMode;
        mByteArray4DisplayParams = params;
    }

    /**
     * Leaves params untouched when there is no program.
     */
    public void getDisplayParams(TPByteArray params) {
        MethodTrace.enter(53395);
        if (null != mGLProgram) {
            mGLProgram.getDisplayParams(params);
        }
        MethodTrace.exit(53395);
    }

    /**
     * Reports 0 when there is no program, which lets callers size a buffer before calling
     * getDisplayParams.
     */
    public int getDisplayParamsLength() {
        MethodTrace.enter(53381);
        int length = 0;
        if (null != mGLProgram) {
            length = mGLProgram.getDisplayParamsLength();
        }
        MethodTrace.exit(53381);
        return length;
    }

    public int getZoomStatus() {
        return mZoomStatus;
    }

    public GLProgram getGLProgram() {
        return mGLProgram;
    }

    public void stopAnimation() {
        mStopAnimation = true;
    }

    /**
     * With stitching off, format 11 maps to type 1 and any other format to 0. With stitching on,
     * the results become 3 and 2.
     */
    private int getGLProgramTypeByColorFormat(int colorFormat) {
        if (mEnableStitch) {
            if (colorFormat == 11) {
                return 3;
            }
            return 2;
        }

        if (colorFormat == 11) {
            return 1;
        }
        return 0; // mColorFormat 无效时使用 i420 兼容
    }

    /**
     * All three branches construct a JNIGLProgram, and the default branch uses the type for format
     * 10. A constructor exception is only logged and leaves mGLProgram null, so onDraw reports -1.
     * Display info is set before the shader build, and scale mode and screen size follow it. The
     * stitch-changed flag is cleared even when creation fails.
     */
    private void createGLProgram() {
        MethodTrace.enter(53170);
        int glProgramType = getGLProgramTypeByColorFormat(mCurColorFormat);
        TPLog.d(TAG, "createGLProgram, colorFormat = " + mCurColorFormat
                + ", glProgramType = " + glProgramType
                + ", stitchEnabled = " + mEnableStitch);
        GLProgram renderRef = null;
        switch (mCurColorFormat) {
        case 11:
            TPLog.d(TAG, "do create a GLProgramNV12.");
            try {
                renderRef = new JNIGLProgram(glProgramType);
            } catch (Exception e) {
                TPLog.d(TAG, "create GLProgram failed." + e);
            }
            break;
        case 10:
            TPLog.d(TAG, "do create a GLProgramI420.");
            try {
                renderRef = new JNIGLProgram(glProgramType);
            } catch (Exception e) {
                TPLog.d(TAG, "create GLprogram failed." + e);
            }
            break;
        default:
            TPLog.d(TAG, "VideoGLPlayer unknown color format: " + mCurColorFormat + ", create GLProgramI420 as also.");
            try {
                renderRef = new JNIGLProgram(getGLProgramTypeByColorFormat(10));
            } catch (Exception e) {
                TPLog.d(TAG, "create GLprogram failed." + e);
            }
            break;
        }
        if (renderRef != null) {
            if (mByteArray4DisplayInfo != null) {
                renderRef.setDisplayInfo(mByteArray4DisplayInfo);
            }
            buildShaderProgram(renderRef);
            renderRef.setBackgroundColor(getVideoBackgroundColor());
            renderRef.setScaleMode(getScaleMode(), getDisplayRatio(), getVerticalOffset() / (float) mCurScreenHeight);
            renderRef.setScreenSize(mCurScreenWidth, mCurScreenHeight);
            applyStitchConfigIfNeeded(renderRef);
        }
        mGLProgram = renderRef;
        mStitchConfigChanged = false;

        if (renderRef != null && mRenderListener != null) {
            mRenderListener.onGLProgramCreate(renderRef);
        }
        MethodTrace.exit(53170);
    }

    /**
     * The dewarp pointer is 0 when dewarping is off or no list entry matches the video size.
     * Display parameters are consumed once and dropped, so later rebuilds, such as after a
     * rotation, do not reapply stale state.
     */
    private void buildShaderProgram(GLProgram renderRef) {
        MethodTrace.enter(53224);
        JNIDewarpParameter dewarpParameter = null;
        if (mEnableDewarping) {
            dewarpParameter = getDewarpParameter(mCurVideoWidth, mCurVideoHeight);
        }

        long dewarpParam = dewarpParameter != null ? dewarpParameter.getNativePointer() : 0L;
        JNIShaderBuildOption shaderBuildOption = new JNIShaderBuildOption(mMirrorParameter.verticalValue, mMirrorParameter.horizontalValue, mEnableHazerm, mEnableDewarping, dewarpParam, mDisplayMode, mRotateType, mEnablePrivacy);
        if (mByteArray4DisplayParams == null) {
            renderRef.buildProgram(shaderBuildOption);
        } else {
            renderRef.buildProgram(shaderBuildOption, mByteArray4DisplayParams);
            mByteArray4DisplayParams = null;
        }
        mNeedUpdateShaderProgram = false;
        MethodTrace.exit(53224);
    }

    /**
     * Rebuilds with the program's stored setup and builds no new option. mNeedUpdateShaderProgram
     * is untouched, so a pending change still triggers buildShaderProgram on the next draw.
     */
    private void rebuildShaderProgram() {
        MethodTrace.enter(53205);
        if (this.mGLProgram != null) {
            mGLProgram.buildProgram();
            if (mEnableStitch && mGLProgram instanceof JNIGLProgram) {
                ((JNIGLProgram) mGLProgram).rebuildStitchShader();
            }
        }
        MethodTrace.exit(53205);
    }

    /**
     * Picks the first entry whose width and height quotients are equal under integer division. For
     * example, 1920x1088 against 16x9 gives 120 and 120, a match, while 1920x1080 against 4x3
     * gives 480 and 360, no match. Every entry needs non-zero pre sizes, or the division throws
     * ArithmeticException.
     */
    private JNIDewarpParameter getDewarpParameter(int width, int height) {
        MethodTrace.enter(53239);
        if (mDewarpParameterList != null) {
            for (int i = 0; i < mDewarpParameterList.length; i++) {
                if (width / mDewarpParameterList[i].getWidthPre() == height / mDewarpParameterList[i].getHeightPre()) {
                    JNIDewarpParameter jniDewarpParameter = mDewarpParameterList[i];
                    MethodTrace.exit(53239);
                    return jniDewarpParameter;
                }
            }
        }
        MethodTrace.exit(53239);
        return null;
    }

    /**
     * There are three outcomes. Nothing is done when the program exists and format, size and
     * stitch config are unchanged. A size change alone only records the new size, which affects
     * dewarp selection at the next build. A format or stitch change recreates the program and
     * carries over display state, cruise and transition status.
     */
    private void checkFormat(int colorFormat, int videoWidth, int videoHeight) {
        MethodTrace.enter(53094);

        if (mGLProgram != null && !mStitchConfigChanged && colorFormat == mCurColorFormat && videoWidth == mCurVideoWidth && videoHeight == mCurVideoHeight) {
            MethodTrace.exit(53094);
            return;
        }

        mCurVideoWidth = videoWidth;
        mCurVideoHeight = videoHeight;

        if (mGLProgram == null) {
            mCurColorFormat = colorFormat;
            createGLProgram();

            GLProgram glProgram = mGLProgram;
            if (glProgram != null) {
                glProgram.setCruise(mEnableCruise ? 1 : 0);
            }
        } else if (mStitchConfigChanged || colorFormat != mCurColorFormat) {
            mCurColorFormat = colorFormat;
            // The buffer is sized from the old program and consumed by buildShaderProgram inside
            // the following createGLProgram.
            mByteArray4DisplayParams = new TPByteArrayJNI(mGLProgram.getDisplayParamsLength());
            mGLProgram.getDisplayParams(mByteArray4DisplayParams);
            boolean isInTransition = mGLProgram.isInTransition();

            if (mGLProgram instanceof JNIGLProgram) {
                ((JNIGLProgram) mGLProgram).deInit(true);
                mGLProgram = null;
            }

            createGLProgram();

            GLProgram glProgram = mGLProgram;
            if (glProgram != null) {
                glProgram.setCruise(mEnableCruise ? 1 : 0);
                // The new program is told to cancel its transition only when the old one was not
                // in the middle of a transition.
                if (!isInTransition) {
                    mGLProgram.cancelTransition();
                }
            }
            mStitchConfigChanged = false;
        }
        MethodTrace.exit(53094);
    }

    /**
     * Both ratios are height over width; for example, 1920x1080 video gives 0.5625 and a 1080x2340
     * screen gives about 2.167. The advisor may return an advised ratio, an advised scale mode, or
     * neither, and null fields keep the current value. The check is skipped when the advisor is
     * disabled or either width is 0.
     */
    private void checkRatio(int width, int height) {
        MethodTrace.enter(53116);
        if (mEnableRatioAdvisor && width != 0 && mCurScreenWidth != 0) {
            if (mRatioAdvisor == null) {
                mRatioAdvisor = new TPRenderRatioAdvisor();
            }

            CheckRatioResult result = mRatioAdvisor.checkUpdateDisplayRatio(new CheckRatioParam(height / (float) width, mCurScreenHeight / (float) mCurScreenWidth, mDisplayRatio, mScaleMode));
            if (result != null) {
                boolean updated = false;
                if (result.getAdvisedRatio() != null) {
                    mDisplayRatio = result.getAdvisedRatio();
                    updated = true;
                }

                if (result.getAdvisedScaleMode() != null) {
                    mScaleMode = result.getAdvisedScaleMode();
                    updated = true;
                }

                if (updated) {
                    checkUpdateGLScaleMode();
                }
            }
        }
        MethodTrace.exit(53116);
    }

    /**
     * Does nothing without a program. The program is instead created from the first frame drawn
     * after this.
     */
    public void onSurfaceCreated(TPAVFrame tpAVFrame) {
        MethodTrace.enter(53244);
        if (mGLProgram != null) {
            rebuildShaderProgram();

            if (tpAVFrame != null) {
                TPLog.d(TAG, "buildTexture by latestConsumedFrame");
                mGLProgram.buildTextures(tpAVFrame);
            }
        }
        MethodTrace.exit(53244);
    }

    public void onSurfaceCreated(TPAVFrameGroup tpAVFrameGroup) {
        MethodTrace.enter(53250);
        if (mGLProgram != null) {
            rebuildShaderProgram();
            // Re-checks the program before uploading textures.
            if (tpAVFrameGroup != null && mGLProgram != null) {
                TPLog.d(TAG, "buildTexture by latestConsumedFrame");
                mGLProgram.buildTextures(tpAVFrameGroup);
            }
        }
        MethodTrace.exit(53250);
    }

    /**
     * The viewport is set even without a program. The clear counter is reset so the two background
     * clears repeat on the new surface.
     */
    public void onSurfaceChanged(int width, int height) {
        MethodTrace.enter(53266);
        mCurScreenWidth = width;
        mCurScreenHeight = height;
        JNIGLProgram.setViewPort(0, 0, width, height);
        mHasClearColorCount = 0;
        if (mGLProgram != null) {
            mGLProgram.setScaleMode(getScaleMode(), getDisplayRatio(), getVerticalOffset() / (float) mCurScreenHeight);
            mGLProgram.setScreenSize(mCurScreenWidth, mCurScreenHeight);
        }
        MethodTrace.exit(53266);
    }

    /**
     * With no new frame, the last textures are redrawn through updateShaderProgram. The format
     * check must precede the ratio check and the shader rebuild, and the rebuild must precede
     * texture upload so textures match the current program.
     */
    public boolean onDraw(TPAVFrame tpAVFrame, boolean hasReceivedFrameBuffer) {
        MethodTrace.enter(53342);
        onDrawStart();
        if (tpAVFrame == null || !hasReceivedFrameBuffer) {
            boolean ret = updateShaderProgram();
            MethodTrace.exit(53342);
            return ret;
        }

        checkFormat(tpAVFrame.format, tpAVFrame.width, tpAVFrame.height);
        checkRatio(tpAVFrame.width, tpAVFrame.height);
        if (mGLProgram == null) {
            if (mRenderListener != null) {
                mRenderListener.onRenderFrameFinish(-1);
            }
            MethodTrace.exit(53342);
            return false;
        }
        if (mNeedUpdateShaderProgram) {
            TPLog.d(TAG, "update shader program, fishEyeMode = " + mDisplayMode);
            buildShaderProgram(mGLProgram);
        }
        mGLProgram.buildTextures(tpAVFrame);
        boolean ret = drawFrame();
        MethodTrace.exit(53342);
        return ret;
    }

    /**
     * Same sequence as the single-frame version, except that a pending stitch map is applied
     * before the textures are built.
     */
    public boolean onDraw(TPAVFrameGroup tpAVFrameGroup, boolean hasReceivedFrameGroup) {
        MethodTrace.enter(53373);
        onDrawStart();
        if (tpAVFrameGroup == null || !hasReceivedFrameGroup) {
            boolean ret = updateShaderProgram();
            MethodTrace.exit(53373);
            return ret;
        }

        checkFormat(tpAVFrameGroup.format, tpAVFrameGroup.width, tpAVFrameGroup.height);
        checkRatio(tpAVFrameGroup.width, tpAVFrameGroup.height);
        if (mGLProgram == null) {
            if (mRenderListener != null) {
                mRenderListener.onRenderFrameFinish(-1);
            }
            MethodTrace.exit(53373);
            return false;
        }
        if (mNeedUpdateShaderProgram) {
            TPLog.d(TAG, "update shader program, fishEyeMode = " + mDisplayMode);
            buildShaderProgram(this.mGLProgram);
        }

        applyPendingStitchMapIfNeeded();
        this.mGLProgram.buildTextures(tpAVFrameGroup);
        boolean ret = drawFrame();
        MethodTrace.exit(53373);
        return ret;
    }

    /**
     * The listener's onRenderFrame fires before any program check, so it is called even on draws
     * that end with -1.
     */
    private void onDrawStart() {
        MethodTrace.enter(53274);
        if (this.mRenderListener != null) {
            this.mRenderListener.onRenderFrame();
        }
        if (this.mHasClearColorCount < CLEAR_COLOR_COUNT) {
            this.mHasClearColorCount++;
            JNIGLProgram.clearColor(getVideoBackgroundColor());
        }
        MethodTrace.exit(53274);
    }

    /**
     * The listener receives the raw draw code. The method returns true only for codes 1, 2 or 3,
     * and only while stopAnimation has not been called.
     */
    private boolean drawFrame() {
        MethodTrace.enter(53317);
        int ret = this.mGLProgram.drawFrame();
        if (this.mRenderListener != null) {
            this.mRenderListener.onRenderFrameFinish(ret);
        }

        boolean stateChanged = ret == 2 || ret == 1 || ret == 3;
        boolean needsAnimation = stateChanged && !mStopAnimation;

        MethodTrace.exit(53317);
        return needsAnimation;
    }

    /**
     * Draws only when the program already holds textures; otherwise it returns false and nothing
     * is drawn. The background color change flag is applied only on this path, once for each
     * change.
     */
    private boolean updateShaderProgram() {
        MethodTrace.enter(53301);
        if (this.mGLProgram != null) {
            if (mNeedUpdateShaderProgram) {
                TPLog.d(TAG, "update shader program with no new frame, fishEyeMode = " + mDisplayMode);
                buildShaderProgram(this.mGLProgram);
            }
            if (this.mGLProgram.hasTextureBuilt()) {
                applyPendingStitchMapIfNeeded();
                if (isBackgroundColorChanged()) {
                    setIsBackgroundColorChanged(false);
                    this.mGLProgram.setBackgroundColor(getVideoBackgroundColor());
                }
                int ret = this.mGLProgram.drawFrame();
                if (this.mRenderListener != null) {
                    this.mRenderListener.onRenderFrameFinish(ret);
                }

                boolean redraw = ret == 2 || ret == 1 || ret == 3;
                boolean needsAnimation = redraw && !mStopAnimation;
                MethodTrace.exit(53301);
                return needsAnimation;
            }
        }
        MethodTrace.exit(53301);
        return false;
    }

    /**
     * A null or empty key is passed as an empty string. The init result is only logged, so a
     * failure does not prevent the program from being used.
     */
    private void applyStitchConfigIfNeeded(GLProgram renderRef) {
        MethodTrace.enter(53197);
        if (!mEnableStitch || !(renderRef instanceof JNIGLProgram)) {
            MethodTrace.exit(53197);
            return;
        }

        JNIGLProgram jniGLProgram = (JNIGLProgram) renderRef;
        String stitchMapKey = mStitchMapKey != null && !mStitchMapKey.isEmpty() ? mStitchMapKey : "";
        int initRet = jniGLProgram.initStitch(stitchMapKey);
        TPLog.d(TAG, "stitch_init_result"
                + " initRet=" + initRet
                + ", stitchMapKey=" + stitchMapKey
                + ", colorFormat=" + mCurColorFormat
                + ", video=" + mCurVideoWidth + "x" + mCurVideoHeight
                + ", screen=" + mCurScreenWidth + "x" + mCurScreenHeight);
        MethodTrace.exit(53197);
    }

    /**
     * While stitching is off, the pending flag stays set, so the update happens if stitching is
     * enabled later.
     */
    private void applyPendingStitchMapIfNeeded() {
        MethodTrace.enter(53125);
        if (!mStitchMapUpdatePending) {
            MethodTrace.exit(53125);
            return;
        }

        if (!mEnableStitch || !(mGLProgram instanceof JNIGLProgram)) {
            MethodTrace.exit(53125);
            return;
        }

        int ret = ((JNIGLProgram) mGLProgram).updateStitchMap(mStitchMapKey);
        TPLog.d(TAG, "updateStitchMap on GL thread ret=" + ret + ", stitchMapKey=" + mStitchMapKey);
        if (ret == 0) {
            mStitchMapUpdatePending = false;
        }
        MethodTrace.exit(53125);
    }

    /**
     * The key is stored even when stitching is off, and -1 is returned in that case. The map is
     * not sent here but on a later draw through applyPendingStitchMapIfNeeded, and the program is
     * not recreated.
     */
    public int updateStitchMap(String stitchMapKey) {
        mStitchMapKey = stitchMapKey;
        if (!mEnableStitch) {
            return -1;
        }
        mStitchMapUpdatePending = true;
        return 0;
    }

    /**
     * Maps 0..width onto -1..1. With width 1080, x = 0 gives -1, 540 gives 0 and 1080 gives 1.
     */
    private float changeXCoordinate2Vertices(int pixelCoordinate) {
        return (pixelCoordinate * 2.0F - mCurScreenWidth) / mCurScreenWidth;
    }

    /**
     * The Y axis is flipped, because pixel rows grow downward while vertices grow upward. With
     * height 1920, y = 0 gives 1, 960 gives 0 and 1920 gives -1.
     */
    private float changeYCoordinate2Vertices(int pixelCoordinate) {
        return (mCurScreenHeight - pixelCoordinate * 2.0F) / mCurScreenHeight;
    }
}
