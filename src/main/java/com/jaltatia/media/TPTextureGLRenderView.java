/*
 * A texture-backed OpenGL video view that hands decoded frames, display settings, touch gestures
 * and smart-detection boxes to one TPGLRenderer, and asks for a redraw after most changes.
 * Producers call pushFrame or pushFrameGroup, which reference the data into a held frame or group
 * and mark it unconsumed. onDrawFrame then draws whichever is current, queues its pts and stamps
 * the draw time. surfaceUpdated later posts pollPendingPts to drop one queued pts, and
 * hasPendingFrame judges from that queue and a 50 ms timeout. Frame state, the box config and most
 * renderer calls share the lock field, and snapshot and listener work is handed over with
 * queueEvent.
 */
package com.jaltatia.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.GLPoint;
import com.jaltatia.media.common.MirrorParameter;
import com.jaltatia.media.common.MoveAttr;
import com.jaltatia.media.common.ParcelBoxData;
import com.jaltatia.media.common.PlayerGLBoxInfo;
import com.jaltatia.media.common.PlayerGLBoxInfoKt;
import com.jaltatia.media.common.RGBA;
import com.jaltatia.media.common.RenderSmartBoxConfig;
import com.jaltatia.media.common.SecondStreamAttr;
import com.jaltatia.media.common.SecondStreamData;
import com.jaltatia.media.common.SmartData;
import com.jaltatia.media.common.SmartDataType;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.TPGLRenderer;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.common.TimeSpaceAttr;
import com.jaltatia.media.jni.AbstractDisplayInfo;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNIGLProgram;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPAVFrameGroup;
import com.jaltatia.media.util.SmartDataUtilsKt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import tracelog.MethodTrace;

public class TPTextureGLRenderView extends TPTextureVideoView implements TPTextureVideoView.Renderer, TPTextureVideoView.SurfaceHolderCallback,
        VideoDisplayController, JNIGLProgram.VertexCoordinatesUpdateListener {
    public static final String TAG = TPTextureGLRenderView.class.getSimpleName();
    /**
     * Guards frame, frameGroup, curFrameInUse, pendingPts, lastDisplayTime and smartBoxConfig.
     * onDrawFrame holds it while drawing, so locked renderer updates cannot interleave with a
     * draw.
     */
    public final Object lock = new Object();

    /**
     * Components run from 0 to 1. setBoxInfos uses this for second-stream items flagged as
     * detection regions when the config supplies no border colour.
     */
    public static final RGBA DETECTION_REGION_COLOR = new RGBA(0.0f, 0.533f, 1.0f, 1.0f);
    /**
     * Replaces every other box colour, including one from the config, when the config enables
     * frame warnings and the item reports one.
     */
    public static final RGBA FRAME_WARNING_COLOR = new RGBA(1.0f, 0.329f, 0.278f, 1.0f);
    /**
     * Fallback colour for second-stream boxes that have no colour, and the fixed colour for every
     * parcel box.
     */
    public static final RGBA DEFAULT_BOX_COLOR = new RGBA(0.141f, 0.702f, 0.329f, 1.0f);

    /**
     * Copy-on-write, so onVertexCoordinatesUpdate can iterate while another thread adds a listener
     * or release clears them. Adding the same listener twice has no effect.
     */
    public Set<DisplayAreaChangeListener> displayAreaChangeListeners;

    public interface DisplayAreaChangeListener {
        public void onDisplayAreaChanged(float left, float right, float top, float bottom);
    }

    /**
     * One reusable frame instance. pushFrame references caller data into it with RefFrom, and
     * getLastFrame returns this same object.
     */
    public final TPAVFrame frame = new TPAVFrame();
    /**
     * Null until the first non-null pushFrameGroup. While it is set, onDrawFrame and
     * onSurfaceCreated use it instead of frame. Only release resets it.
     */
    public TPAVFrameGroup frameGroup = null;
    /**
     * True from a push until the next onDrawFrame consumes it. surfaceDestroyed also clears it, so
     * a frame pushed before the surface went away is not counted as drawn.
     */
    public boolean curFrameInUse = false;
    /**
     * Wall-clock milliseconds of the last draw of new content. It stays 0 until the first such
     * draw, which keeps onDrawFrame from calling startDisplay.
     */
    public long lastDisplayTime;
    /**
     * FIFO of pts values for drawn frames: onDrawFrame adds one per new frame and pollPendingPts
     * removes one per surfaceUpdated. LinkedList is not thread-safe, so every access here is under
     * lock.
     */
    public final Queue<Long> pendingPts;
    /**
     * Null or disabled makes setBoxInfos return without touching the renderer.
     */
    public RenderSmartBoxConfig smartBoxConfig = null;

    public final TPGLRenderer renderer = new TPGLRenderer();
    /**
     * Written only by the surface callbacks and read by isFrameReady, without lock.
     */
    public boolean surfaceAvailable;
    public OnSwapFrameListener swapFrameListener;

    /**
     * Registers itself as both the GL renderer and the surface callback of the base view. The
     * surface counts as unavailable until surfaceCreated runs.
     */
    public TPTextureGLRenderView(Context context ) {
        super(context);
        TPTextureGLRenderView.this.setRenderer(this);
        setSurfaceHolderCallback(this);
        mSwap = true;
        surfaceAvailable = false;

        displayAreaChangeListeners = new CopyOnWriteArraySet<>();
        pendingPts = new LinkedList<>();
    }

    @Override
    public void fillDisplayParams(int displayInfoType, int length, TPByteArrayJNI buf) {
        MethodTrace.enter(46966);
        synchronized (lock) {
            renderer.updateDisplayParams(displayInfoType, length, buf);
            requestRender();
        }
        MethodTrace.exit(46966);
    }

    @Override
    public int startZoom(int width, int height, int mode) {
        MethodTrace.enter(47472);
        synchronized (lock) {
            int ret = renderer.doubleClick(width, height, mode);
            requestRender();
            MethodTrace.exit(47472);
            return ret;
        }
    }

    @Override
    public int cancelZoom() {
        MethodTrace.enter(47458);
        synchronized (lock) {
            int ret = renderer.cancelZoom();
            requestRender();
            MethodTrace.exit(47458);
            return ret;
        }
    }

    @Override
    public boolean requestSnapshot(final SnapshotInfo info) {
        MethodTrace.enter(47639);
        synchronized (lock) {
            if (renderer.getGLProgram() != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(46847);
                        boolean result = renderer.readPixels2JpgFile(info.getSnapshotUri());
                        info.setSnapshotResult(result ? 0 : -600801);
                        info.setSnapshotFinish(true);
                        MethodTrace.exit(46847);
                    }
                });
                MethodTrace.exit(47639);
                return true;
            }
            MethodTrace.exit(47639);
            return false;
        }
    }

    @Override
    public void updateDisplayParams(int flags, TPByteArrayJNI data) {
        MethodTrace.enter(46957);
        renderer.setDisplayParams(flags, data);
        MethodTrace.exit(46957);
    }

    @Override
    public boolean isFrameReady() {
        return surfaceAvailable;
    }

    @Override
    public boolean hasPendingFrame() {
        MethodTrace.enter(47003);
        synchronized (lock) {
            boolean result = pendingPts.isEmpty() || System.currentTimeMillis() - lastDisplayTime > 50;
            MethodTrace.exit(47003);
            return result;
        }
    }

    @Override
    public void pushFrame(final TPAVFrame frame) {
        MethodTrace.enter(47026);
        synchronized (lock) {
            this.frame.RefFrom(frame);
            curFrameInUse = true;
            requestRender();
        }
        MethodTrace.exit(47026);
    }

    @Override
    public int getDisplayMode() {
        MethodTrace.enter(47693);
        int mode = renderer.getDisplayMode();
        MethodTrace.exit(47693);
        return mode;
    }

    @Override
    public TPByteArrayJNI getDisplayParams() {
        MethodTrace.enter(47723);
        synchronized (lock) {
            // Allocates a new buffer on each call, sized from the renderer's current length. The
            // caller owns the returned buffer.
            TPByteArrayJNI reBuf = new TPByteArrayJNI(renderer.getDisplayParamsLength());
            renderer.getDisplayParams(reBuf);
            MethodTrace.exit(47723);
            return reBuf;
        }
    }

    public long getDisplayParamsBufferPointer() {
        MethodTrace.enter(47727);
        // Builds a fresh buffer through getDisplayParams on every call and returns only that
        // buffer's pointer.
        long ret = getDisplayParams().getBufferPointer();
        MethodTrace.exit(47727);
        return ret;
    }

    public int getDisplayParamsLength() {
        MethodTrace.enter(47707);
        synchronized (lock) {
            int ret = renderer.getDisplayParamsLength();
            MethodTrace.exit(47707);
            return ret;
        }
    }

    @Override
    public float getDisplayRatio() {
        MethodTrace.enter(47682);
        float ret = renderer.getDisplayRatio();
        MethodTrace.exit(47682);
        return ret;
    }

    /**
     * Returns the shared instance, not a copy, so a later pushFrame changes what the caller holds.
     */
    public TPAVFrame getLastFrame() {
        synchronized (lock) {
            return frame;
        }
    }

    @Override
    public int getScaleMode() {
        MethodTrace.enter(47679);
        int mode = renderer.getScaleMode();
        MethodTrace.exit(47679);
        return mode;
    }

    @Override
    public int getVerticalOffset() {
        MethodTrace.enter(47685);
        int offset = renderer.getVerticalOffset();
        MethodTrace.exit(47685);
        return offset;
    }

    @Override
    public int getVideoBackgroundColor() {
        MethodTrace.enter(47691);
        int color = renderer.getVideoBackgroundColor();
        MethodTrace.exit(47691);

        return color;
    }

    public int getZoomStatus() {
        MethodTrace.enter(47730);
        int status = renderer.getZoomStatus();
        MethodTrace.exit(47730);
        return status;
    }

    @Override
    public void pushFrameGroup(final TPAVFrameGroup frameGroup) {
        MethodTrace.enter(47045);
        if (frameGroup == null) {
            MethodTrace.exit(47045);
            return;
        }
        synchronized (lock) {
            if (this.frameGroup == null) {
                this.frameGroup = new TPAVFrameGroup();
                this.frameGroup.setFrameNum(frameGroup.frameNum);
            }

            this.frameGroup.refFrame(frameGroup);
            curFrameInUse = true;
            requestRender();
        }
        MethodTrace.exit(47045);
    }

    @Override
    public int startPlayback(int firstTouch, int firstTouchId, int secondTouch, long secondTouchId) {
        MethodTrace.enter(47436);
        synchronized (lock) {
            int ret = renderer.singleTouch(firstTouch, firstTouchId, secondTouch, secondTouchId);
            requestRender();
            MethodTrace.exit(47436);
            return ret;
        }
    }

    @Override
    public boolean isInVideoArea(float x, float y) {
        MethodTrace.enter(46940);
        boolean ret = renderer.isInVideoArea(x, y);
        MethodTrace.exit(46940);
        return ret;
    }

    @Override
    public boolean isDisplaying() {
        return curFrameInUse;
    }

    @Override
    public int moveViewport(int x, int y, int moveX, int moveY, int direction) {
        MethodTrace.enter(47449);
        synchronized (lock) {
            int ret = renderer.doubleTouch(x, y, moveX, moveY, direction);
            requestRender();
            MethodTrace.exit(47449);
            return ret;
        }
    }

    /**
     * Zooms on a normalised point (0 to 1 on each axis) by a factor clamped to [1, 5]. When scale
     * is null the factor is 5. It does nothing before the view is measured or when viewAspectRatio
     * is not positive. Worked example: a 1920x1080 view with viewAspectRatio 0.5625 gives
     * textureAspectRatio 1. A factor of 2 gives xScale = yScale = 0.5, and center (0.5, 0.5)
     * yields setRect(-2, -2, 4, 4).
     */
    public void zoomAt(float centerX, float centerY, float viewAspectRatio, Float scale) {
        MethodTrace.enter(47520);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Applies when scale is null. A given scale is clamped first, so for example 0.5 becomes 1
        // and 8 becomes 5.
        float factor = 5;
        if (scale != null) {
            factor = scale;
            factor = Math.min(5, Math.max(1, factor));
        }
        // Before layout the measured size is 0, and zooming then returns without changing the
        // view.
        if (width <= 0 || height <= 0) {
            MethodTrace.exit(47520);
            return;
        }

        float heightAspectRatio = (float) height / (float) width;
        if (viewAspectRatio <= 0) {
            MethodTrace.exit(47520);
            return;
        }
        // True when the view is relatively taller than the video. The horizontal span then gets
        // the plain 1/factor, and the vertical span is widened by textureAspectRatio. Otherwise
        // the roles swap.
        boolean leTexture = heightAspectRatio >= viewAspectRatio;
        float textureAspectRatio = heightAspectRatio / viewAspectRatio;
        // 缩放倍率
        float xScale, yScale;
        // Fraction of the picture kept visible on the dominant axis: a factor of 4 gives 0.25.
        float percent = 1f / factor;
        if (leTexture) {
            xScale = percent;
            yScale = percent * textureAspectRatio;
        } else {
            xScale = percent / textureAspectRatio;
            yScale = percent;
        }

        // 范围[xScale / 2, 1 - xScale / 2]
        centerX = Math.max(xScale / 2, Math.min(1 - xScale / 2, centerX));
        // 范围[yScale / 2, 1 - yScale / 2]
        centerY = Math.max(yScale / 2, Math.min(1 - yScale / 2, centerY));

        // 设置矩阵
        setRect(-centerX * 2 / xScale, (centerY - 1) * 2 / yScale, 2f / xScale, 2f / yScale);
        MethodTrace.exit(47520);
    }

    @Override
    public boolean onDrawFrame() {
        MethodTrace.enter(47776);
        synchronized (lock) {
            boolean ret;
            long pts;
            if (frameGroup == null) {
                ret = renderer.onDraw(frame, curFrameInUse);
                pts = frame.pts;
            } else {
                ret = renderer.onDraw(frameGroup, curFrameInUse);
                pts = frameGroup.pts;
            }
            if (curFrameInUse) {
                curFrameInUse = false;
                pendingPts.add(pts);
                lastDisplayTime = System.currentTimeMillis();
            }
            if (lastDisplayTime > 0) {
                startDisplay();
            }
            MethodTrace.exit(47776);
            return ret;
        }
    }

    @Override
    public void onGLMessageEnqueue() {
        MethodTrace.enter(47766);
        TPGLRenderer.OnRenderListener listener = renderer.getRenderListener();
        if (listener != null) {
            listener.onGLMessageEnqueue();
        }
        MethodTrace.exit(47766);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        MethodTrace.enter(47762);
        synchronized (lock) {
            renderer.onSurfaceChanged(width, height);
            MethodTrace.exit(47762);
        }
    }

    @Override
    public void onSurfaceCreated() {
        MethodTrace.enter(47753);
        synchronized (lock) {
            if (frameGroup == null) {
                renderer.onSurfaceCreated(frame);
            } else {
                renderer.onSurfaceCreated(frameGroup);
            }
            MethodTrace.exit(47753);
        }
    }

    /**
     * 根据顶点平移和缩放计算可视区域并通知监听器
     */
    @Override
    public void onVertexCoordinatesUpdate(float transX, float transY, float scaleX, float scaleY) {
        MethodTrace.enter(47671);
        // Only the horizontal scale is kept. Worked example: translation 0 and scale 2 report left
        // -0.5, right 0.5, top 0.5 and bottom 1.5. Scale 1 with no translation reports -1, 1, 0
        // and 2.
        zoomScale = scaleX;
        for (DisplayAreaChangeListener listener : displayAreaChangeListeners) {
            listener.onDisplayAreaChanged((-1 - transX) / scaleX,
                    (1 - transX) / scaleX,
                    (transY + scaleY - 1) / scaleY,
                    (transY + scaleY + 1) / scaleY);
        }
        MethodTrace.exit(47671);
    }

    @Override
    public boolean onViewAvailable() {
        MethodTrace.enter(47745);
        TPGLRenderer.OnRenderListener listener = renderer.getRenderListener();
        if (listener != null) {
            boolean ret = listener.onViewAvailable();
            MethodTrace.exit(47745);
            return ret;
        }
        MethodTrace.exit(47745);
        return false;
    }

    /** The picture's zoom (1 unzoomed), as the renderer last reported its vertices. */
    public float zoomScale = 1f;

    /**
     * Widens the stored float to double.
     */
    public double getZoomScale() {
        return zoomScale;
    }

    /** Smart boxes are drawn only for the given kinds (SmartDataType ordinals). */
    public void setSmartBoxTypesEnable(int[] types) {
        // Replaces any config set earlier. The types array is captured by reference, so later
        // changes to it affect filtering, and an empty array rejects every item.
        setRenderSmartBoxConfig(new RenderSmartBoxConfig(true, data -> {
            for (int type : types) {
                if (type == data.getSmartDataType().ordinal()) return true;
            }
            return false;
        }, data -> null, false));
    }

    /**
     * Done under lock; the renderer computes the result from the display mode and percentage
     * given.
     */
    public double getZoomMultiple(int displayMode, int percentage) {
        MethodTrace.enter(47713);
        synchronized (lock) {
            double ret = renderer.getZoomMultiple(displayMode, percentage);
            MethodTrace.exit(47713);
            return ret;
        }
    }

    @Override
    public void release() {
        MethodTrace.enter(46935);
        super.release();
        synchronized (lock) {
            renderer.release();
            frameGroup = null;
        }
        displayAreaChangeListeners.clear();
        swapFrameListener = null;
        MethodTrace.exit(46935);
    }

    @Override
    public boolean reqGetBitmapOfSnapshot() {
        MethodTrace.enter(47621);
        synchronized (lock) {
            final Bitmap bitmap = renderer.getBitmapOfSnapshot();
            if (bitmap != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(46833);
                        onGetBitmapOfSnapshot(bitmap);
                        MethodTrace.exit(46833);
                    }
                });
                MethodTrace.exit(47621);
                return true;
            }
            MethodTrace.exit(47621);
            return false;
        }
    }

    /**
     * saveSnapshot reports 0 on success and -600801 on failure.
     */
    public interface SnapshotCallback {
        void onSnapshotResult(int result);
    }

    /**
     * Requests a redraw under lock without changing any state.
     */
    public void refresh() {
        MethodTrace.enter(46952);
        synchronized (lock) {
            requestRender();
            MethodTrace.exit(46952);
        }
    }

    @Override
    public void setBoxInfos(List<SmartData> smartData) {
        MethodTrace.enter(47604);
        synchronized (lock) {
            // Local copy of the config, so every check in this call uses the same config.
            RenderSmartBoxConfig smartBoxConfig = this.smartBoxConfig;
            if (smartData == null || smartBoxConfig == null || !smartBoxConfig.getEnable()) {
                MethodTrace.exit(47604);
                return;
            }
            ArrayList<PlayerGLBoxInfo> boxInfos = new ArrayList<>();
            ArrayList<PlayerGLBoxInfo> boxInfoList = new ArrayList<>();
            for (int i = 0; i < smartData.size(); i++) {
                SmartData item = smartData.get(i);
                if (item.getSmartDataType() == SmartDataType.SecondStream && item instanceof SecondStreamData) {
                    SecondStreamAttr secondStreamAttr = ((SecondStreamData) item).getSecondStreamAttr();
                    if (secondStreamAttr == null) {
                        continue;
                    }
                    MoveAttr moveAttr = secondStreamAttr.getMoveAttr();
                    TimeSpaceAttr timeSpaceAttr = secondStreamAttr.getTimeSpaceAttr();
                    // Items rejected by the config's filter, or missing timing or movement data,
                    // produce no box.
                    if (!smartBoxConfig.checkSmartDataEnable(item)
                            || timeSpaceAttr == null
                            || moveAttr == null) {
                        continue;
                    }
                    // Square shapes are built from the track position and size. Other shapes use
                    // the object's polygon points.
                    ArrayList<GLPoint> points = secondStreamAttr.checkShapeSquare() ?
                            PlayerGLBoxInfoKt.trasnformToSquareGLPoints(timeSpaceAttr.getTrackX(),
                                    timeSpaceAttr.getTrackY(),
                                    moveAttr.getSizeWidth(),
                                    moveAttr.getSizeHeight()) :
                            PlayerGLBoxInfoKt.trasnformToPolygonGLPoints(moveAttr.getObjPoints());

                    if (points.isEmpty()) {
                        continue;
                    }

                    RGBA box_color;
                    // Colour precedence: the config's colour for the item, then the warning colour
                    // if enabled and flagged, then the region or default colour when still null.
                    box_color = smartBoxConfig.getBorderColor().invoke(item);
                    if (smartBoxConfig.getEnableFrameWarning() && secondStreamAttr.isFrameWarning()) {
                        box_color = FRAME_WARNING_COLOR;
                    }
                    if (box_color == null) {
                        box_color = secondStreamAttr.isDetectionRegion()?
                                DETECTION_REGION_COLOR : DEFAULT_BOX_COLOR;
                    }

                    // Polygons and detection regions go straight to the output. Plain squares are
                    // collected separately so overlapping ones can be removed first.
                    if (!secondStreamAttr.checkShapeSquare() || secondStreamAttr.isDetectionRegion()) {
                        boxInfos.add(new PlayerGLBoxInfo(points, box_color));
                    } else {
                        boxInfoList.add(new PlayerGLBoxInfo(points, box_color));
                    }
                } else if (item.getSmartDataType() == SmartDataType.ParcelBox
                        && item instanceof ParcelBoxData) {
                    RGBA box_color = DEFAULT_BOX_COLOR;
                    ((ParcelBoxData) item).transformGLBoxInfo(box_color);
                    // Parcel boxes always use the default colour and skip overlap removal.
                    boxInfos.add(((ParcelBoxData) item).transformGLBoxInfo(box_color));
                }
            }
            // The squares that remain are appended after the other boxes. An empty list is still
            // sent when every item was skipped.
            boxInfos.addAll(SmartDataUtilsKt.removeOverlappingBoxes(boxInfoList));
            renderer.setBoxInfos(boxInfos);
            requestRender();
            MethodTrace.exit(47604);
        }
    }

    @Override
    public void setCurFrameInUse(boolean curFrameInUse) {
        this.curFrameInUse = curFrameInUse;
    }

    @Override
    public void setDewarpParameterList(JNIDewarpParameter[] list) {
        MethodTrace.enter(47548);
        renderer.setDewarpParameterList(list);
        MethodTrace.exit(47548);
    }

    @Override
    public void setDewarping(boolean isDewarping) {
        MethodTrace.enter(47544);
        synchronized (lock) {
            renderer.setDewarping(isDewarping);
            requestRender();
            MethodTrace.exit(47544);
        }
    }

    /**
     * Listeners are removed only by release, which clears them all.
     */
    public void setDisplayAreaChangeListener(DisplayAreaChangeListener listener) {
        MethodTrace.enter(47739);
        displayAreaChangeListeners.add(listener);
        MethodTrace.exit(47739);
    }

    public void setDisplayInfo(AbstractDisplayInfo info) {
        MethodTrace.enter(47058);
        renderer.setDisplayInfo(info);
        MethodTrace.exit(47058);
    }

    /**
     * Redraws only when the renderer reports that the mode was accepted or changed.
     */
    public void setDisplayMode(int mode) {
        MethodTrace.enter(47055);
        synchronized (lock) {
            if (renderer.setDisplayMode(mode)) {
                requestRender();
            }
        }
        MethodTrace.exit(47055);
    }

    @Override
    public void setFishEyeCruise(int cruiseTag) {
        MethodTrace.enter(47561);
        synchronized (lock) {
            renderer.setFishEyeCruise(cruiseTag);
            requestRender();
            MethodTrace.exit(47561);
        }
    }

    @Override
    public void setHazerm(boolean hazermOn) {
        MethodTrace.enter(47553);
        synchronized (lock) {
            renderer.setHazerm(hazermOn);
            requestRender();
            MethodTrace.exit(47553);
        }
    }

    @Override
    public void setMainRatio(float mainRatio) {
        MethodTrace.enter(47795);
        renderer.setMainRatio(mainRatio);
        MethodTrace.exit(47795);
    }

    @Override
    public void setMirroring(MirrorParameter mirrorParameter) {
        MethodTrace.enter(47532);
        synchronized (lock) {
            renderer.setMirroring(mirrorParameter);
            requestRender();
            MethodTrace.exit(47532);
        }
    }

    public interface OnSwapFrameListener {
        public void onSwapFrame();
    }

    /**
     * Single slot: a new listener replaces the previous one, and null removes it.
     */
    public void setOnSwapFrameListener(OnSwapFrameListener swapFrameListener) {
        this.swapFrameListener = swapFrameListener;
    }

    public void setPrivacy(boolean isPrivacy) {
        MethodTrace.enter(47570);
        synchronized (lock) {
            renderer.setPrivacy(isPrivacy);
            requestRender();
            MethodTrace.exit(47570);
        }
    }

    @Override
    public void setRatioAdvisorEnabled(boolean enable) {
        MethodTrace.enter(47799);
        renderer.setRatioAdvisorEnabled(enable);
        MethodTrace.exit(47799);
    }

    @Override
    public void setRenderListener(TPGLRenderer.OnRenderListener listener) {
        MethodTrace.enter(46990);
        renderer.setRenderListener(listener);
        MethodTrace.exit(46990);
    }

    /**
     * Taken under lock so a concurrent setBoxInfos sees either the old config or the new one. Null
     * makes both setBoxInfos overloads do nothing.
     */
    public void setRenderSmartBoxConfig(RenderSmartBoxConfig config) {
        synchronized (lock) {
            this.smartBoxConfig = config;
        }
    }

    public void setRotateType(int rotate) {
        MethodTrace.enter(46982);
        synchronized (lock) {
            renderer.setRotateType(rotate);
            requestRender();
            MethodTrace.exit(46982);
        }
    }

    @Override
    public void setScaleMode(int mode) {
        MethodTrace.enter(47674);
        renderer.setScaleMode(mode);
        MethodTrace.exit(47674);
    }

    @Override
    public void setSwap(boolean swap) {
        MethodTrace.enter(47698);
        super.setSwap(swap);
        if (swapFrameListener != null && swap) {
            swapFrameListener.onSwapFrame();
        }
        MethodTrace.exit(47698);
    }

    @Override
    public void setVideoBackgroundColor(int color) {
        MethodTrace.enter(47688);
        // Setting the current colour again does nothing. Otherwise the renderer is told the colour
        // changed, and a redraw is requested.
        if (color != getVideoBackgroundColor()) {
            renderer.setVideoBackgroundColor(color);
            renderer.setIsBackgroundColorChanged(true);
            requestRender();
        }
        MethodTrace.exit(47688);
    }

    @Override
    public void surfaceChanged() {
        MethodTrace.enter(47784);
        onGLMessageEnqueue();
        TPLog.d(TAG, "SurfaceHolderCallback: surfaceChanged");
        MethodTrace.exit(47784);
    }

    @Override
    public void surfaceCreated() {
        MethodTrace.enter(47781);
        // Marks the surface ready before notifying, so isFrameReady already returns true inside
        // the listener.
        surfaceAvailable = true;
        onGLMessageEnqueue();
        TPLog.d(TAG, "SurfaceHolderCallback: surfaceCreated");
        MethodTrace.exit(47781);
    }

    @Override
    public void surfaceDestroyed() {
        MethodTrace.enter(47787);
        // Clears both flags before notifying the listener.
        surfaceAvailable = false;
        curFrameInUse = false;
        onGLMessageEnqueue();
        TPLog.d(TAG, "SurfaceHolderCallback: surfaceDestroyed");
        MethodTrace.exit(47787);
    }

    @Override
    public void surfaceUpdated() {
        MethodTrace.enter(47792);
        // Posted to the view's own thread. Each update removes one queued pts, and an empty queue
        // makes the poll a no-op.
        post(() -> TPTextureGLRenderView.this.pollPendingPts());
        MethodTrace.exit(47792);
    }

    /**
     * Like requestSnapshot, but reports through a callback, which may be null. True means only
     * that the read-back was queued.
     */
    public boolean saveSnapshot(final String path, final SnapshotCallback callback) {
        MethodTrace.enter(47650);
        synchronized (lock) {
            if (renderer.getGLProgram() != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(46869);
                        boolean result = renderer.readPixels2JpgFile(path);
                        int retcode = result ? 0 : -600801;
                        if (callback != null) {
                            callback.onSnapshotResult(retcode);
                        }
                        MethodTrace.exit(46869);
                    }
                });
                MethodTrace.exit(47650);
                return true;
            }
            MethodTrace.exit(47650);
            return false;
        }
    }

    /**
     * zoomAt also calls this. The rectangle is passed to the renderer under lock and followed by a
     * redraw.
     */
    public int setRect(float x, float y, float xScale, float yScale) {
        MethodTrace.enter(47479);
        synchronized (lock) {
            int ret = renderer.setRect(x, y, xScale, yScale);
            requestRender();
            MethodTrace.exit(47479);
            return ret;
        }
    }

    public void setStitchConfig(boolean discontinuous, String filePath) {
        MethodTrace.enter(47073);
        synchronized (lock) {
            renderer.setStitchConfig(discontinuous, filePath);
            requestRender();
            MethodTrace.exit(47073);
        }
    }

    /**
     *在设置了GLProgram后，需调用该方法添加校正坐标改变的监听器
     */
    public void refreshVertexListener() {
        MethodTrace.enter(47654);
        synchronized (lock) {
            // Only a JNIGLProgram takes the listener. The attach is queued, and it reads the
            // program again when the task runs.
            if (renderer.getGLProgram() instanceof JNIGLProgram) {
                queueEvent(() -> TPTextureGLRenderView.this.attachVertexCoordinatesListener());
            }
        }
        MethodTrace.exit(47654);
    }

    private void attachVertexCoordinatesListener() {
        MethodTrace.enter(47807);
        ((JNIGLProgram) renderer.getGLProgram()).setVertexCoordinatesUpdateListener(TPTextureGLRenderView.this);
        MethodTrace.exit(47807);
    }

    /**
     * Forwards to the three-argument renderer.singleTouch, not the four-argument overload that
     * startPlayback uses.
     */
    public int handleSingleTouch(int firstTouchId, int eventTime, int action) {
        MethodTrace.enter(47099);
        synchronized (lock) {
            int ret = renderer.singleTouch(firstTouchId, eventTime, action);
            requestRender();
            MethodTrace.exit(47099);
            return ret;
        }
    }

    /**
     * Replaces the stitch map from the given file and redraws. The renderer's code is returned.
     */
    public int updateStitchMap(String mapFilePath) {
        MethodTrace.enter(47083);
        synchronized (lock) {
            int ret = renderer.updateStitchMap(mapFilePath);
            requestRender();
            MethodTrace.exit(47083);
            return ret;
        }
    }

    /**
     * Drops the oldest queued pts, which lets hasPendingFrame return true again once the queue
     * empties.
     */
    private void pollPendingPts() {
        MethodTrace.enter(47806);
        synchronized (lock) {
            pendingPts.poll();
        }
        MethodTrace.exit(47806);
    }

    @Override
    public void setDisplayInfo(TPByteArrayJNI info) {
        MethodTrace.enter(47063);
        renderer.setDisplayInfo(info);
        MethodTrace.exit(47063);
    }

    @Override
    public void setScaleMode(int mode, float scale, int verticalOffset) {
        MethodTrace.enter(47677);
        renderer.setScaleMode(mode, scale, verticalOffset);
        MethodTrace.exit(47677);
    }

    /**
     * For boxes that are already built. Unlike the List overload, an empty list is never sent
     * here, so the renderer's earlier boxes stay in place.
     */
    public void setBoxInfos(ArrayList<PlayerGLBoxInfo> boxInfos) {
        MethodTrace.enter(47615);
        synchronized (lock) {
            RenderSmartBoxConfig smartBoxConfig = this.smartBoxConfig;
            if (smartBoxConfig != null && smartBoxConfig.getEnable() && !boxInfos.isEmpty()) {
                renderer.setBoxInfos(boxInfos);
                requestRender();
            }
            MethodTrace.exit(47615);
        }
    }
}
