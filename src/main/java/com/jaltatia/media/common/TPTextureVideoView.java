/*
 * Renders video on a TextureView by passing messages through a shared queue to a GL thread.
 * TextureView callbacks and public calls queue GLMessage values: draw frame, change surface,
 * destroy or stop. GLThread.handleMessage takes one at a time, sets up EGL through EGLHelper on
 * the first surface and calls the Renderer. It keeps queuing draw frames while
 * Renderer.onDrawFrame returns true. When mUseGLThreadInternal is true the thread runs its own
 * loop and is woken through its lock; otherwise the thread is never started, and the Renderer is
 * told of each enqueue so its caller can pump handleGLMessage.
 */
package com.jaltatia.media.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

public class TPTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG;
    private static final boolean LOG_THREADS = false;
    private static final boolean LOG_TEXTURE = false;
    private static final boolean LOG_EGL = false;

    static {
        MethodTrace.begin(37370);
        TAG = TPTextureVideoView.class.getSimpleName();
        MethodTrace.end(37370);
    }

    /**
     * When true, onSurfaceTextureAvailable starts a dedicated GLThread and exec wakes it through
     * its lock; when false the GLThread is only a message handler, driven by handleGLMessage.
     */
    private boolean mUseGLThreadInternal = true;
    /**
     * Read in onDetachedFromWindow: when set and the detach is temporary, the GL thread and its
     * EGL state are left running.
     */
    private boolean mPreserveEGLContextOnTemporaryDetach;
    /**
     * GLThread.run's finally block sets this to null once the loop ends, so startGLThread creates
     * a fresh thread on the next available surface.
     */
    private GLThread mGLThread = null;
    /**
     * Written by whichever thread calls exec and drained in FIFO order by handleMessage; exec
     * empties it when DESTROY or STOP arrives while drawing is allowed.
     */
    private final LinkedBlockingQueue<GLMessage> mGLMessageQueue =
            new LinkedBlockingQueue<>();
    private Renderer mRenderer;
    private SurfaceHolderCallback mSurfaceHolderCallback;

    /**
     * startDisplay hides this view and release(ViewGroup) shows it again; both drop the reference
     * afterward, so only the first of them acts on it.
     */
    private View mBackgroundView;

    protected int mBackgroundColor = 0;
    /**
     * Set again by each real change in setVideoBackgroundColor and cleared only through
     * setIsBackgroundColorChanged.
     */
    protected boolean mIsBackgroundColorChanged = true;
    protected int mScaleMode = 0;
    protected float mDisplayRatio = 0.0f;
    protected int mVerticalOffset = 0;
    /**
     * Read on the handling thread after each onDrawFrame to decide whether buffers are swapped.
     */
    protected boolean mSwap = false;
    /**
     * Set on a size change and consumed by the next DRAW_FRAME handled, which passes mWidth and
     * mHeight to Renderer.onSurfaceChanged and then clears it.
     */
    private boolean mIsSizeChanged = false;
    /**
     * Stay -1 until a surface is set; setSurface writes them too and puts them back to -1 when the
     * surface is cleared.
     */
    private int mWidth = -1, mHeight = -1;

    protected OnVideoAreaListener mOnVideoAreaListener;

    private GetSnapshotListener mGetSnapshotListener;
    private SnapshotFinishListener mSnapshotFinishListener;
    private GetDisplayParamsListener mGetDisplayParamsListener;

    /**
     * The draw callbacks run on whichever thread handles messages; onViewAvailable runs in
     * onSurfaceTextureAvailable, and onGLMessageEnqueue runs on the thread that queued the
     * message.
     */
    public interface Renderer {

        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        /**
         * Returning true queues another DRAW_FRAME at once, so drawing continues until this
         * returns false.
         */
        boolean onDrawFrame();

        void onGLMessageEnqueue();

        /**
         * Consulted only in external mode; returning false while no GLThread exists makes
         * onSurfaceTextureAvailable return without queuing anything.
         */
        boolean onViewAvailable();
    }

    /**
     * For CHANGE_SURFACE, arg1 and arg2 carry width and height and obj carries the SurfaceTexture;
     * priority is always derived from id.
     */
    public static class GLMessage {

        public static final int INVALID = -1;
        public static final int DRAW_FRAME = 0;
        public static final int CHANGE_SURFACE = 1;
        public static final int DESTROY = 2;
        public static final int STOP = 3;

        public static final int PRIORITY_INVALID = 0;
        public static final int PRIORITY_DRAW_FRAME = 1;
        public static final int PRIORITY_CREATE = 2;
        public static final int PRIORITY_DESTROY = 3;
        public static final int PRIORITY_STOP = 4;

        public int id;
        public int priority;
        public int arg1;
        public int arg2;
        public Object obj;

        public GLMessage(int id) {
            MethodTrace.begin(36363);
            this.id = id;
            this.priority = getPriority(this.id);
            MethodTrace.end(36363);
        }

        /**
         * Maps DRAW_FRAME 0 to 1, CHANGE_SURFACE 1 to 2, DESTROY 2 to 3 and STOP 3 to 4; any other
         * id, such as INVALID -1, maps to PRIORITY_INVALID 0.
         */
        public static int getPriority(int id) {
            int priority = 1;
            if (id != 0) {
                if (id == 1) {
                    priority = 2;
                } else if (id == 2) {
                    priority = 3;
                } else if (id != 3) {
                    priority = 0;
                } else {
                    priority = 4;
                }
            }
            return priority;
        }

        /**
         * Recomputes priority so that it keeps matching the new id.
         */
        public void setId(int id) {
            MethodTrace.begin(36368);
            this.id = id;
            this.priority = getPriority(this.id);
            MethodTrace.end(36368);
        }
    }

    public interface SurfaceHolderCallback {

        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();

        void surfaceUpdated();
    }

    public TPTextureVideoView(Context context) {
        this(context, null);
    }

    /**
     * Registers itself as its own SurfaceTextureListener so that the surface callbacks below drive
     * the GL thread, and assigns a generated view id.
     */
    public TPTextureVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        MethodTrace.begin(36448);
        this.setSurfaceTextureListener(this);
        this.mSurfaceHolderCallback = null;
        this.mBackgroundView = null;
        setId(generateViewId());
        MethodTrace.end(36448);
    }

    /**
     * A thread that has ended has already set mGLThread to null; the isInterrupted check also
     * replaces one whose interrupt flag is set. The texture given here is replaced by the one in
     * the CHANGE_SURFACE that follows.
     */
    private void startGLThread() {
        MethodTrace.begin(37349);
        if (this.mGLThread == null || this.mGLThread.isInterrupted()) {
            this.mGLThread = new GLThread(getSurfaceTexture());
            this.mGLThread.start();
        }
        MethodTrace.end(37349);
    }

    /**
     * Read when the surface becomes available and on every exec, so it should be set before the
     * surface appears.
     */
    public void setUseGLThreadInternal(boolean useGLThreadInternal) {
        this.mUseGLThreadInternal = useGLThreadInternal;
    }

    public void setPreserveEGLContextOnTemporaryDetach(boolean preserve) {
        this.mPreserveEGLContextOnTemporaryDetach = preserve;
    }

    public void start() {
    }

    /**
     * Queues STOP and returns false when a GL thread exists, and returns true when there is
     * nothing to stop; the STOP is handled later, so the thread may still be running on return.
     */
    public boolean stop() {
        MethodTrace.begin(36449);
        if (this.mGLThread != null) {
            this.mGLThread.exec(3);
            MethodTrace.end(36449);
            return false;
        }
        MethodTrace.end(36449);
        return true;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.begin(37338);
        try {
            stop();
        } finally {
            super.finalize();
            MethodTrace.end(37338);
        }
    }

    /**
     * Marks the GL thread exited and wakes any caller blocked in requestExitAndWait, without
     * queuing a message.
     */
    public void release() {
        MethodTrace.begin(36450);
        if (this.mGLThread != null) {
            this.mGLThread.setExited();
        }
        MethodTrace.end(36450);
    }

    public void setSurfaceHolderCallback(SurfaceHolderCallback surfaceHolderCallback) {
        this.mSurfaceHolderCallback = surfaceHolderCallback;
    }

    public void setRenderer(Renderer renderer) {
        this.mRenderer = renderer;
    }

    /**
     * Does nothing before a GL thread exists; exec also discards DRAW_FRAME until the first
     * surface has set up EGL.
     */
    public void requestRender() {
        MethodTrace.begin(37341);
        if (this.mGLThread != null) {
            this.mGLThread.exec(0);
        }
        MethodTrace.end(37341);
    }

    /**
     * In external mode the GLThread is created but never started, and only if onViewAvailable
     * agrees; an existing one is reused. In both modes a CHANGE_SURFACE carrying the new texture
     * and size is queued before surfaceCreated is reported.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MethodTrace.begin(37321);
        if (this.mUseGLThreadInternal) {
            startGLThread();
        } else {
            boolean viewAvailable = this.mRenderer.onViewAvailable();
            TPLog.d(TAG, "onSurfaceTextureAvailable: " + viewAvailable);
            if (this.mGLThread == null) {
                if (viewAvailable) {
                    this.mGLThread = new GLThread(surfaceTexture);
                } else {
                    MethodTrace.end(37321);
                    return;
                }
            }
        }
        // For example, width 1920 and height 1080 go into arg1 and arg2, become mWidth and mHeight
        // through setSurface, and reach Renderer.onSurfaceChanged.
        GLMessage message = new GLMessage(1);
        message.arg1 = width;
        message.arg2 = height;
        message.obj = surfaceTexture;
        if (this.mGLThread != null) {
            this.mGLThread.exec(message);
        }
        if (this.mSurfaceHolderCallback != null) {
            this.mSurfaceHolderCallback.surfaceCreated();
        }
        MethodTrace.end(37321);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The new size is only recorded here and applied by the next DRAW_FRAME handled. A frame
        // is requested only when the queue is empty; otherwise the flag waits for a DRAW_FRAME
        // already queued or queued later.
        MethodTrace.begin(37324);
        this.mWidth = width;
        this.mHeight = height;
        this.mIsSizeChanged = true;
        if (this.mGLMessageQueue.isEmpty()) {
            requestRender();
        }
        if (this.mSurfaceHolderCallback != null) {
            this.mSurfaceHolderCallback.surfaceChanged();
        }
        MethodTrace.end(37324);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        MethodTrace.begin(37327);
        if (this.mSurfaceHolderCallback != null) {
            this.mSurfaceHolderCallback.surfaceDestroyed();
        }
        MethodTrace.end(37327);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        MethodTrace.begin(37330);
        if (this.mSurfaceHolderCallback != null) {
            this.mSurfaceHolderCallback.surfaceUpdated();
        }
        MethodTrace.end(37330);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTrace.begin(37333);
        // Skipped when the EGL context is preserved across a temporary detach. Otherwise the UI
        // thread blocks until mExited is set, by run's finally in internal mode, or in external
        // mode once handleGLMessage handles the DESTROY or release() is called.
        if (this.mGLThread != null && !(mPreserveEGLContextOnTemporaryDetach && isTemporarilyDetached())) {
            this.mGLThread.requestExitAndWait();
        }
        super.onDetachedFromWindow();
        MethodTrace.end(37333);
    }

    /**
     * Entry point for external mode: handles at most one queued message on the caller's thread and
     * returns its id. Returns -1 when the queue is empty, when no thread exists or when the
     * internal thread is in use.
     */
    public int handleGLMessage() {
        MethodTrace.begin(37346);
        if (this.mUseGLThreadInternal) {
            MethodTrace.end(37346);
            return -1;
        } else if (this.mGLThread != null) {
            int handleMessage = this.mGLThread.handleMessage();
            MethodTrace.end(37346);
            return handleMessage;
        } else {
            MethodTrace.end(37346);
            return -1;
        }
    }

    /**
     * Runnables run on the handling thread during the next DRAW_FRAME that draws, before
     * onDrawFrame; when no GL thread exists yet they are not kept.
     */
    public void queueEvent(Runnable runnable) {
        MethodTrace.begin(37342);
        if (this.mGLThread != null) {
            this.mGLThread.queueEvent(runnable);
        }
        MethodTrace.end(37342);
    }

    /**
     * True when no GL message is pending; Runnables queued through queueEvent are not counted.
     */
    public boolean isIdle() {
        MethodTrace.begin(37343);
        boolean isEmpty = this.mGLMessageQueue.isEmpty();
        MethodTrace.end(37343);
        return isEmpty;
    }

    public void setMainRatio(float ratio) {
    }

    public void setRatioAdvisorEnabled(boolean enabled) {
    }

    /**
     * Only stores the values and requests no render, so they take effect when the renderer next
     * reads them.
     */
    public void setScaleMode(int scaleMode, float displayRatio, int verticalOffset) {
        this.mScaleMode = scaleMode;
        this.mDisplayRatio = displayRatio;
        this.mVerticalOffset = verticalOffset;
    }

    public void setScaleMode(int scaleMode) {
        this.mScaleMode = scaleMode;
    }

    public int getScaleMode() {
        return this.mScaleMode;
    }

    /**
     * An identical color is ignored, so repeated calls queue no extra frames.
     */
    public void setVideoBackgroundColor(int color) {
        MethodTrace.begin(37282);
        if (color != this.mBackgroundColor) {
            this.mBackgroundColor = color;
            this.mIsBackgroundColorChanged = true;
            requestRender();
        }
        MethodTrace.end(37282);
    }

    public int getVideoBackgroundColor() {
        return this.mBackgroundColor;
    }

    public boolean isBackgroundColorChanged() {
        return this.mIsBackgroundColorChanged;
    }

    public void setIsBackgroundColorChanged(boolean changed) {
        this.mIsBackgroundColorChanged = changed;
    }

    /**
     * Without a listener every point counts as outside the video area.
     */
    public boolean isInVideoArea(float x, float y) {
        MethodTrace.begin(37289);
        if (this.mOnVideoAreaListener != null) {
            boolean isInVideoArea = this.mOnVideoAreaListener.isInVideoArea(x, y);
            MethodTrace.end(37289);
            return isInVideoArea;
        }
        MethodTrace.end(37289);
        return false;
    }

    public float getDisplayRatio() {
        return this.mDisplayRatio;
    }

    public int getVerticalOffset() {
        return this.mVerticalOffset;
    }

    public void setSwap(boolean swap) {
        this.mSwap = swap;
    }

    /**
     * Owns the EGL state and the current SurfaceTexture. mLock serves both to wake the loop when a
     * message arrives and to hand mExited over to requestExitAndWait.
     */
    public class GLThread extends Thread {

        private final String TAG = TPTextureVideoView.class.getSimpleName();
        /**
         * Guarded by synchronizing on the list itself, because queueEvent runs on other threads.
         */
        private final ArrayList<Runnable> mEventQueue = new ArrayList<>();
        private EGLHelper mEglHelper;
        private SurfaceTexture mSurfaceTexture;
        /**
         * Becomes true when EGL is first created for a surface and false when DESTROY or STOP
         * arrives; while it is false, exec discards DRAW_FRAME.
         */
        private boolean mAllowDrawFrame = false;
        /**
         * Volatile and also written under mLock, so a waiter in requestExitAndWait sees the change
         * after notifyAll.
         */
        private volatile boolean mExited = false;
        private final Object mLock = new Object();

        public GLThread(SurfaceTexture surfaceTexture) {
            MethodTrace.begin(36376);
            this.mSurfaceTexture = surfaceTexture;
            MethodTrace.end(36376);
        }

        /**
         * Queues DESTROY, then waits on mLock; an interrupt does not end the wait, because the
         * flag is restored and the loop keeps waiting for mExited.
         */
        public void requestExitAndWait() {
            MethodTrace.begin(36382);
            exec(2);
            synchronized (this.mLock) {
                while (!this.mExited) {
                    try {
                        this.mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            MethodTrace.end(36382);
        }

        public void setExited() {
            MethodTrace.begin(36386);
            synchronized (this.mLock) {
                this.mExited = true;
                this.mLock.notifyAll();
            }
            MethodTrace.end(36386);
        }

        public void exec(int id) {
            MethodTrace.begin(36397);
            exec(new GLMessage(id));
            MethodTrace.end(36397);
        }

        /**
         * Runs on the caller's thread. A DESTROY or STOP arriving while drawing is allowed empties
         * the queue first, so the teardown message becomes the only one pending; the thread is
         * then woken, or in external mode the Renderer is notified.
         */
        public void exec(GLMessage message) {
            MethodTrace.begin(36406);
            if (!this.mAllowDrawFrame && message.id == 0) {
                MethodTrace.end(36406);
                return;
            }
            if (message.id == 2 || message.id == 3) {
                if (this.mAllowDrawFrame) {
                    this.mAllowDrawFrame = false;
                    TPTextureVideoView.this.mGLMessageQueue.clear();
                }
            }
            try {
                // If adding fails, the queue is emptied and the message added again, keeping the
                // newest message at the cost of the pending ones.
                TPTextureVideoView.this.mGLMessageQueue.add(message);
            } catch (Exception e) {
                TPLog.e(this.TAG, "GLMessageQueue full!");
                TPTextureVideoView.this.mGLMessageQueue.clear();
                TPTextureVideoView.this.mGLMessageQueue.add(message);
            }
            if (TPTextureVideoView.this.mUseGLThreadInternal) {
                // Notifying under mLock pairs with run's wait loop, which rechecks the queue under
                // the same lock.
                synchronized (this.mLock) {
                    this.mLock.notifyAll();
                }
            } else {
                TPTextureVideoView.this.mRenderer.onGLMessageEnqueue();
            }
            MethodTrace.end(36406);
        }

        public void queueEvent(Runnable runnable) {
            MethodTrace.begin(36395);
            // Null is rejected here, before it can fail later when the event is run on the
            // handling thread.
            if (runnable == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Runnable must not be null");
                MethodTrace.end(36395);
                throw illegalArgumentException;
            }
            synchronized (this.mEventQueue) {
                this.mEventQueue.add(runnable);
            }
            MethodTrace.end(36395);
        }

        /**
         * Loops until a DESTROY or STOP has been handled or the thread is interrupted. The exit
         * after teardown throws InterruptedException so that it takes the same catch and finally
         * path; finally marks the thread exited, clears the view's mGLThread and wakes waiters.
         */
        @Override
        public void run() {
            MethodTrace.begin(36420);
            try {
                while (!Thread.interrupted()) {
                    int handleMessage = handleMessage();
                    if (handleMessage != -1) {
                        if (handleMessage == 2 || handleMessage == 3) {
                            InterruptedException interruptedException = new InterruptedException();
                            MethodTrace.end(36420);
                            throw interruptedException;
                        }
                        // Pauses 1 ms after each handled message, for example between consecutive
                        // DRAW_FRAMEs.
                        Thread.sleep(1);
                        continue;
                    }
                    // Nothing to handle: sleep until a message is queued
                    synchronized (this.mLock) {
                        // The loop guards against spurious wakeups; because exec adds the message
                        // before notifying, a wakeup cannot be lost.
                        while (TPTextureVideoView.this.mGLMessageQueue.isEmpty()) {
                            this.mLock.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                Log.e(this.TAG, "Interrupted!");
            } finally {
                synchronized (this.mLock) {
                    this.mExited = true;
                    // Clearing the view's reference lets startGLThread create a new thread, and
                    // makes requestRender, stop and queueEvent do nothing until then.
                    TPTextureVideoView.this.mGLThread = null;
                    this.mLock.notifyAll();
                }
                MethodTrace.end(36420);
            }
        }

        /**
         * Handles one message and returns its id, or -1 when nothing was taken. A CHANGE_SURFACE
         * with a texture, and a DRAW_FRAME whose renderer asks for more, each queue a new
         * DRAW_FRAME at the end, which keeps drawing going.
         */
        public int handleMessage() {
            MethodTrace.begin(36429);
            if (TPTextureVideoView.this.mGLMessageQueue.isEmpty()) {
                MethodTrace.end(36429);
                return -1;
            }
            GLMessage message;
            try {
                // The emptiness check and the remove are separate steps, so another caller may
                // empty the queue between them; the exception is then treated as an empty queue.
                message = TPTextureVideoView.this.mGLMessageQueue.remove();
            } catch (NoSuchElementException e) {
                MethodTrace.end(36429);
                return -1;
            }
            int id = message.id;
            boolean requestNextFrame = true;
            if (id != 0) {
                if (id == 1) {
                    // setSurface records arg1 and arg2 as the view size, so onSurfaceChanged below
                    // receives them.
                    setSurface((SurfaceTexture) message.obj, message.arg1, message.arg2);
                    if (this.mSurfaceTexture != null) {
                        // EGL is created once per thread; later CHANGE_SURFACE messages only build
                        // a new window surface on the existing context.
                        if (this.mEglHelper == null) {
                            this.mEglHelper = new EGLHelper();
                            this.mEglHelper.initEgl();
                            this.mAllowDrawFrame = true;
                        }
                        this.mEglHelper.createWindowSurface(this.mSurfaceTexture);
                        if (TPTextureVideoView.this.mRenderer != null) {
                            TPTextureVideoView.this.mRenderer.onSurfaceCreated();
                            TPTextureVideoView.this.mRenderer.onSurfaceChanged(TPTextureVideoView.this.mWidth, TPTextureVideoView.this.mHeight);
                        }
                        // Clears a previous exit so that a later requestExitAndWait waits again.
                        this.mExited = false;
                    } else {
                        // A null texture destroys only the window surface and keeps the EGL
                        // context for a later surface; setSurface has already released the old
                        // texture.
                        if (this.mEglHelper != null) {
                            this.mEglHelper.destroySurface();
                        }
                        requestNextFrame = false;
                    }
                } else {
                    if (id == 2 || id == 3) {
                        // STOP leaves the view-owned SurfaceTexture alive; only the reference is dropped.
                        if (id == 3) {
                            this.mSurfaceTexture = null;
                        }
                        // For DESTROY this releases the held SurfaceTexture; both ids reset the
                        // size to -1 and tear EGL down.
                        setSurface(null, -1, -1);
                        if (this.mEglHelper != null) {
                            this.mEglHelper.deinitEgl();
                            this.mEglHelper = null;
                        }
                        // In external mode no run loop exists to set mExited, so it is set here to
                        // free requestExitAndWait.
                        if (!TPTextureVideoView.this.mUseGLThreadInternal) {
                            setExited();
                        }
                    }
                    // Teardown and unknown ids never queue a further frame.
                    requestNextFrame = false;
                }
            } else if (this.mEglHelper == null || !this.mAllowDrawFrame) {
                requestNextFrame = false;
            } else {
                // The window surface is made current first, so the events and the renderer draw
                // into it.
                this.mEglHelper.bindCurrenrtSurface();
                if (TPTextureVideoView.this.mIsSizeChanged) {
                    if (TPTextureVideoView.this.mRenderer != null) {
                        TPTextureVideoView.this.mRenderer.onSurfaceChanged(TPTextureVideoView.this.mWidth, TPTextureVideoView.this.mHeight);
                    }
                    TPTextureVideoView.this.mIsSizeChanged = false;
                }
                // Each event is removed under the lock but run outside it, so a Runnable may queue
                // more events, which run in this same pass.
                while (true) {
                    Runnable event;
                    synchronized (this.mEventQueue) {
                        if (this.mEventQueue.isEmpty()) {
                            break;
                        }
                        event = this.mEventQueue.remove(0);
                    }
                    event.run();
                }
                requestNextFrame = TPTextureVideoView.this.mRenderer != null ? TPTextureVideoView.this.mRenderer.onDrawFrame() : false;
                // Buffers are swapped only after setSwap(true).
                if (this.mEglHelper != null && TPTextureVideoView.this.mSwap) {
                    this.mEglHelper.swapBuffers();
                }
            }
            if (requestNextFrame) {
                exec(0);
            }
            int result = message.id;
            MethodTrace.end(36429);
            return result;
        }

        /**
         * Releases the held SurfaceTexture only when clearing to null, and always writes the size
         * into the view's mWidth and mHeight.
         */
        private void setSurface(SurfaceTexture surfaceTexture, int width, int height) {
            MethodTrace.begin(36391);
            if (surfaceTexture == null && this.mSurfaceTexture != null) {
                this.mSurfaceTexture.release();
            }
            this.mSurfaceTexture = surfaceTexture;
            TPTextureVideoView.this.mWidth = width;
            TPTextureVideoView.this.mHeight = height;
            MethodTrace.end(36391);
        }

        @Override
        public void finalize() throws Throwable {
            MethodTrace.begin(36408);
            super.finalize();
            MethodTrace.end(36408);
        }
    }

    public void setOnVideoAreaListener(OnVideoAreaListener onVideoAreaListener) {
        this.mOnVideoAreaListener = onVideoAreaListener;
    }

    public void setGetSnapshotListener(GetSnapshotListener getSnapshotListener) {
        this.mGetSnapshotListener = getSnapshotListener;
    }

    /**
     * Returns false when no listener is set; otherwise returns the listener's answer.
     */
    public boolean reqGetBitmapOfSnapshot() {
        MethodTrace.begin(37301);
        if (this.mGetSnapshotListener != null) {
            boolean reqGetBitmapOfSnapshot = this.mGetSnapshotListener.reqGetBitmapOfSnapshot();
            MethodTrace.end(37301);
            return reqGetBitmapOfSnapshot;
        }
        MethodTrace.end(37301);
        return false;
    }

    /**
     * The bitmap is dropped when no finish listener is set.
     */
    public void onGetBitmapOfSnapshot(Bitmap bitmap) {
        MethodTrace.begin(37303);
        if (this.mSnapshotFinishListener != null) {
            this.mSnapshotFinishListener.onGetBitmap(bitmap);
        }
        MethodTrace.end(37303);
    }

    public void setSnapshotFinishListener(SnapshotFinishListener snapshotFinishListener) {
        this.mSnapshotFinishListener = snapshotFinishListener;
    }

    public void onGetDisplayParams(float x, float y, float width, float height) {
        MethodTrace.begin(37313);
        if (this.mGetDisplayParamsListener != null) {
            this.mGetDisplayParamsListener.onGetDisplayParams(x, y, width, height);
        }
        MethodTrace.end(37313);
    }

    public void setGetDisplayParamsListener(GetDisplayParamsListener getDisplayParamsListener) {
        this.mGetDisplayParamsListener = getDisplayParamsListener;
    }

    public void setBackgroundView(View view) {
        this.mBackgroundView = view;
    }

    /**
     * Reads and discards a leading int, then four doubles taken as x, y, width and height, each
     * narrowed to float; Java evaluates the arguments left to right, so this order holds. A null
     * buffer or a missing listener skips all reads.
     */
    public void onGetDisplayParams(TPByteArrayJNI byteArray) {
        MethodTrace.begin(37310);
        if (this.mGetDisplayParamsListener != null && byteArray != null) {
            byteArray.getInt();
            this.mGetDisplayParamsListener.onGetDisplayParams((float) byteArray.getDouble(), (float) byteArray.getDouble(), (float) byteArray.getDouble(), (float) byteArray.getDouble());
        }
        MethodTrace.end(37310);
    }

    /**
     * The hide is posted to the UI thread, and the background view is checked again there because
     * release(ViewGroup) may have cleared it first.
     */
    public void startDisplay() {
        MethodTrace.begin(37298);
        if (this.mBackgroundView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(36359);
                    if (TPTextureVideoView.this.mBackgroundView != null) {
                        // 8 is View.GONE; the reference is dropped so the view is hidden only
                        // once.
                        TPTextureVideoView.this.mBackgroundView.setVisibility(8);
                        TPTextureVideoView.this.mBackgroundView = null;
                    }
                    MethodTrace.end(36359);
                }
            });
        }
        MethodTrace.end(37298);
    }

    /**
     * Shows the background view again (0 is View.VISIBLE) and detaches this view only if the given
     * group is its current parent; if the view was attached, removal leads to
     * onDetachedFromWindow.
     */
    public void release(ViewGroup viewGroup) {
        MethodTrace.begin(37294);
        if (this.mBackgroundView != null) {
            this.mBackgroundView.setVisibility(0);
            this.mBackgroundView = null;
        }
        if (viewGroup != null && viewGroup == getParent()) {
            viewGroup.removeView(this);
        }
        MethodTrace.end(37294);
    }

    /**
     * Receives the bitmap passed to onGetBitmapOfSnapshot.
     */
    public interface SnapshotFinishListener {
        void onGetBitmap(Bitmap bitmap);
    }

    public interface GetSnapshotListener {
        boolean reqGetBitmapOfSnapshot();
    }

    public interface GetDisplayParamsListener {
        void onGetDisplayParams(float x, float y, float width, float height);
    }

    /**
     * Answers isInVideoArea; without it every point is outside.
     */
    public interface OnVideoAreaListener {
        boolean isInVideoArea(float x, float y);
    }
}
