/*
 * Acts as a GLSurfaceView renderer that forwards surface creation, resize, drawing and display
 * settings to a TPGLRenderer. The current frame, a frame-changed flag and a lock object are public
 * fields shared with other code. Surface callbacks, drawing, setDisplayMode and
 * getDisplayParamsLength hold the lock so they do not run at the same time as each other. The
 * remaining getters and setters call the renderer without it.
 */
package com.jaltatia.media;

import android.opengl.GLSurfaceView;

import com.jaltatia.media.common.TPGLRenderer;
import com.jaltatia.media.common.TPVideoView;
import com.jaltatia.media.jni.AbstractDisplayInfo;
import com.jaltatia.media.jni.TPAVFrame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tracelog.MethodTrace;

public class TPGLRenderView extends TPVideoView implements GLSurfaceView.Renderer {
    public static final String TAG;
    public TPGLRenderer renderer;
    public TPAVFrame avFrame;
    /**
     * Passed to the renderer on each draw, then cleared once that draw has consumed it.
     */
    public boolean frameChanged;
    /**
     * Monitor shared by the GL callbacks and the locked setters and getters.
     */
    public Object lock;

    static {
        MethodTrace.enter(46767);
        TAG = TPGLRenderView.class.getSimpleName();
        MethodTrace.exit(46767);
    }

    /**
     * Passes null as the superclass argument.
     */
    protected TPGLRenderView() {
        super(null);
    }

    public int getDisplayMode() {
        MethodTrace.enter(46713);
        int displayMode = this.renderer.getDisplayMode();
        MethodTrace.exit(46713);
        return displayMode;
    }

    public int getDisplayParamsLength() {
        int displayParamsLength;
        MethodTrace.enter(46720);
        synchronized (this.lock) {
            displayParamsLength = this.renderer.getDisplayParamsLength();
        }
        MethodTrace.exit(46720);
        return displayParamsLength;
    }

    @Override
    public float getDisplayRatio() {
        MethodTrace.enter(46696);
        float displayRatio = this.renderer.getDisplayRatio();
        MethodTrace.exit(46696);
        return displayRatio;
    }

    @Override
    public int getScaleMode() {
        MethodTrace.enter(46693);
        int scaleMode = this.renderer.getScaleMode();
        MethodTrace.exit(46693);
        return scaleMode;
    }

    @Override
    public int getVerticalOffset() {
        MethodTrace.enter(46701);
        int verticalOffset = this.renderer.getVerticalOffset();
        MethodTrace.exit(46701);
        return verticalOffset;
    }

    @Override
    public int getVideoBackgroundColor() {
        MethodTrace.enter(46711);
        int videoBackgroundColor = this.renderer.getVideoBackgroundColor();
        MethodTrace.exit(46711);
        return videoBackgroundColor;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        MethodTrace.enter(46762);
        synchronized (this.lock) {
            // The renderer gets the frame and whether it changed. A true result queues another
            // render pass, so redraws continue while the renderer asks for them.
            if (this.renderer.onDraw(this.avFrame, this.frameChanged)) {
                requestRender();
            }
            // Cleared after drawing, so later draws see no change unless other code sets the flag
            // again.
            if (this.frameChanged) {
                this.frameChanged = false;
            }
            // Called on every draw, inside the lock.
            startDisplay();
        }
        MethodTrace.exit(46762);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        MethodTrace.enter(46746);
        synchronized (this.lock) {
            this.renderer.onSurfaceChanged(width, height);
        }
        MethodTrace.exit(46746);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        MethodTrace.enter(46735);
        synchronized (this.lock) {
            this.renderer.onSurfaceCreated(this.avFrame);
        }
        MethodTrace.exit(46735);
    }

    /**
     * Unlike setDisplayMode, this does not take the lock.
     */
    public void setDisplayInfo(AbstractDisplayInfo info) {
        MethodTrace.enter(46621);
        this.renderer.setDisplayInfo(info);
        MethodTrace.exit(46621);
    }

    public void setDisplayMode(int displayMode) {
        MethodTrace.enter(46619);
        synchronized (this.lock) {
            // A render is requested only when the renderer reports that the mode changed.
            if (this.renderer.setDisplayMode(displayMode)) {
                requestRender();
            }
        }
        MethodTrace.exit(46619);
    }

    @Override
    public void setScaleMode(int mode) {
        MethodTrace.enter(46686);
        this.renderer.setScaleMode(mode);
        MethodTrace.exit(46686);
    }

    @Override
    public void setVideoBackgroundColor(int color) {
        MethodTrace.enter(46708);
        this.renderer.setVideoBackgroundColor(color);
        MethodTrace.exit(46708);
    }

    @Override
    public void setScaleMode(int mode, float scale, int ratio) {
        MethodTrace.enter(46690);
        this.renderer.setScaleMode(mode, scale, ratio);
        MethodTrace.exit(46690);
    }
}
