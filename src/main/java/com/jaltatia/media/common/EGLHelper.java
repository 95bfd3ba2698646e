/*
 * Sets up EGL through the EGL10 interface so a thread can render with OpenGL ES 2: a display, a
 * config matched to the stored colour, depth, render-type and optional multisample settings, a
 * context, and one surface at a time. The expected order is config if needed, then initEgl, then
 * createPbufferSurface or createWindowSurface, which also makes the context current on the calling
 * thread; bindCurrenrtSurface and swapBuffers then act on that surface. destroySurface drops only
 * the surface, while deinitEgl also destroys the context and terminates the display. initEgl
 * reports an unmatched config as a return code instead of throwing.
 */
package com.jaltatia.media.common;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES31;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import tracelog.MethodTrace;

/**
 * EGL及其关联数据初始化工具类
 */
public class EGLHelper {

    /**
     * Return codes of initEgl: OK on success, CONFIG_NOT_SUPPORT when eglChooseConfig finds no
     * config matching the requested attributes.
     */
    public final static int EGLHELPER_EC_OK = 0;
    public final static int EGLHELPER_EC_CONFIG_NOT_SUPPORT = -1;

    // pbuffer类型的surface
    private final static int EGLHELPER_SURFACE_TYPE_PBUFFER = 1;
    // pixmap类型的surface
    private final static int EGLHELPER_SURFACE_TYPE_PIXMAP = 2;
    // window类型的surface
    private final static int EGLHELPER_SURFACE_TYPE_WINDOW = 3;

    // MSAA最大采样级别
    private final static int MSAA_MAX_SAMPLE = 4;

    /**
     * Shared state set by initEgl and createSurface; each public method passes these objects
     * straight to EGL.
     */
    private EGL10 mEgl;
    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;

    // EGL配置选项
    private int mRedSize;
    private int mGreenSize;
    private int mBlueSize;
    private int mAlphaSize;
    private int mDepthSize;
    private int mRenderType;

    /**
     * Defaults request RGBA 8888 with a 16-bit depth buffer and ES 2 renderability; config can
     * change them before initEgl.
     */
    public EGLHelper(){

        // 默认EGL配置选项
        mRedSize = 8;
        mGreenSize = 8;
        mBlueSize = 8;
        mAlphaSize = 8;
        mDepthSize = 16;
        mRenderType = EGL14.EGL_OPENGL_ES2_BIT;
    }

    /**
     * surface初始化
     * @param type surface类型
     * @param win window类型必须传入窗口句柄，pbuffer和pixmap则无需传入
     * @param width 宽
     * @param height 高
     * @return 初始化结果
     */
    private boolean createSurface(int type, Object win, int width, int height){
        MethodTrace.enter(48424);
        // Each check throws rather than returning false: mEglConfig, for example, stays null when
        // initEgl returned CONFIG_NOT_SUPPORT, so creating a surface after that fails here instead
        // of inside EGL.
        if (mEgl == null) {
            MethodTrace.exit(48424);
            throw new RuntimeException("egl not initialized");
        }
        if (mEglDisplay == null) {
            MethodTrace.exit(48424);
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (mEglConfig == null) {
            MethodTrace.exit(48424);
            throw new RuntimeException("mEglConfig not initialized");
        }

        // 销毁旧的surface
        destroySurfaceImp();

        // 创建新的surface
        int[] attrib_list = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };

        // Pbuffer and pixmap surfaces take the width and height attributes; a window surface takes
        // its size from the native window and gets no attribute list; an unknown type falls back
        // to a pbuffer.
        switch (type){
            case EGLHELPER_SURFACE_TYPE_PBUFFER:
                mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attrib_list);
                break;
            case EGLHELPER_SURFACE_TYPE_PIXMAP:
                mEglSurface = mEgl.eglCreatePixmapSurface(mEglDisplay, mEglConfig, win, attrib_list);
                break;
            case EGLHELPER_SURFACE_TYPE_WINDOW:
                mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, win, null);
                break;
            default:
                mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attrib_list);
                break;
        }

        // 创建失败，获取错误码
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            // eglGetError is read right after the failed create so the code belongs to that call;
            // only a bad native window is logged, but every failure returns false.
            int error = mEgl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            MethodTrace.exit(48424);
            return false;
        }

        // 将EGL依赖数据与surface进行关联
        boolean result = mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);


        MethodTrace.exit(48424);
        return result;
    }

    /**
     * The context is unbound before the surface is destroyed so the surface is no longer current
     * when it goes; with no live surface nothing happens, so repeated calls are harmless.
     */
    private void destroySurfaceImp(){
        MethodTrace.enter(48430);
        if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglSurface = null;
        }
        MethodTrace.exit(48430);
    }

    /**
     * 线程绑定EGL上下文
     * @return 绑定结果
     */
    public boolean bindCurrenrtSurface(){
        MethodTrace.enter(48435);
        // Needs initEgl and a created surface, since the stored display, surface and context go
        // straight to eglMakeCurrent for the calling thread.
        boolean result = mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        MethodTrace.exit(48435);
        return result;
    }

    /**
     * 修改EGL配置选项
     * @param r R通道位宽
     * @param g G通道位宽
     * @param b B通道位宽
     * @param a Alpha通道位宽
     * @param d 深度位宽
     * @param renderType 渲染类型
     */
    public void config(int r, int g, int b, int a, int d, int renderType){
        // Only stored; the values take effect at the next initEgl, which builds its attribute list
        // from these fields.
        mRedSize = r;
        mGreenSize = g;
        mBlueSize = b;
        mAlphaSize = a;
        mDepthSize = d;
        mRenderType = renderType;
    }

    /**
     * 创建pbuffer类型的surface
     * @param width surface宽
     * @param height surface高
     * @return 创建结果
     */
    public boolean createPbufferSurface(int width, int height){
        MethodTrace.enter(48392);

        // pbuffer类型的surface与window句柄无关，因此这里放空
        boolean result = createSurface(EGLHELPER_SURFACE_TYPE_PBUFFER, null, width, height);

        MethodTrace.exit(48392);
        return result;
    }

    /**
     * 创建基于window的surface
     * @param win 窗口句柄
     * @return 创建结果
     */
    public boolean createWindowSurface(Object win){
        MethodTrace.enter(48388);

        // window类型默认尺寸和实际窗口一致，不需要输入width和height
        boolean result = createSurface(EGLHELPER_SURFACE_TYPE_WINDOW, win, -1, -1);

        MethodTrace.exit(48388);
        return result;
    }

    /**
     * 反初始化
     */
    public void deinitEgl(){
        MethodTrace.enter(48385);

        // The surface is unbound and destroyed before the context, and the display is terminated
        // last; the fields keep their old references, so initEgl has to run again before the
        // helper is reused.
        destroySurfaceImp();
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);

        MethodTrace.exit(48385);
    }

    /**
     * 销毁当前surface
     */
    public void destroySurface(){
        MethodTrace.enter(48395);

        destroySurfaceImp();

        MethodTrace.exit(48395);
    }

    /**
     * EGL初始化
     * @return 初始化结果
     */
    public int initEgl(){
        MethodTrace.enter(48329);
        // Single-sample setup: no sample buffers are requested.
        int result = initEgl(false);

        MethodTrace.exit(48329);
        return result;
    }

    public void swapBuffers(){
        MethodTrace.enter(48438);
        // Presents the back buffer of the stored surface; for a pbuffer surface EGL makes the swap
        // a no-op.
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        MethodTrace.exit(48438);
    }

    /**
     * EGL初始化
     * @param supportMultisample 是否开启多重采样
     * @return 初始化结果
     */
    public int initEgl(boolean supportMultisample){
        MethodTrace.enter(48381);
        // Each call fetches and initializes the default display again; version receives the EGL
        // major and minor numbers.
        mEgl = (EGL10) EGLContext.getEGL();

        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // 版本初始化，获取版本号到version
        int[] version = new int[2];
        mEgl.eglInitialize(mEglDisplay, version);

        // 获取最大可用OpenGL ES样本数
        int[] tmp = new int[1];
        // This GL query runs before any context is current here, so the value read may not reflect
        // the device; a zero read falls back to MSAA_MAX_SAMPLE, and the min caps it at 4 either way.
        GLES20.glGetIntegerv(GLES31.GL_MAX_SAMPLES, tmp, 0);
        int max_samples = tmp[0] > 0 ? tmp[0] : MSAA_MAX_SAMPLE;

        // 配置列表
        int[] attrib_list = new int[]{
                EGL10.EGL_RED_SIZE, mRedSize,
                EGL10.EGL_GREEN_SIZE, mGreenSize,
                EGL10.EGL_BLUE_SIZE, mBlueSize,
                EGL10.EGL_ALPHA_SIZE, mAlphaSize,
                EGL10.EGL_DEPTH_SIZE, mDepthSize,
                EGL14.EGL_RENDERABLE_TYPE, mRenderType,
                // 是否开启多重采样
                EGL10.EGL_SAMPLE_BUFFERS, supportMultisample ? 1 : 0,
                // MSAA采样级别
                EGL10.EGL_SAMPLES, supportMultisample ? Math.min(max_samples, MSAA_MAX_SAMPLE) : 0,
                EGL10.EGL_NONE
        };

        // 配置初始化
        int num_configs[] = new int[1];
        // The first eglChooseConfig call passes no array and only fills num_configs with the match
        // count; the second fills an array of that size. Example: with 3 matches, configs gets
        // length 3 and the first, which EGL ranks best, is kept.
        mEgl.eglChooseConfig(mEglDisplay, attrib_list, null, 0, num_configs);

        int numConfigs = num_configs[0];

        // No match leaves mEglConfig as it was, null on a first call; multisample settings the
        // device lacks are one way to reach this.
        if (numConfigs == 0){
            MethodTrace.exit(48381);
            return EGLHELPER_EC_CONFIG_NOT_SUPPORT;
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        mEgl.eglChooseConfig(mEglDisplay, attrib_list, configs, numConfigs, num_configs);

        mEglConfig = configs[0];


        // 上下文初始化
        int[] ctx_attrib_list = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        // Client version 2 matches the ES 2 renderable bit requested by default; EGL_NO_CONTEXT
        // means this context shares no objects with any other.
        mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT,
                ctx_attrib_list);

        // No surface exists after init; one of the create methods has to build it before binding
        // or swapping.
        mEglSurface = null;

        MethodTrace.exit(48381);
        return EGLHELPER_EC_OK;
    }
}
